package com.garvivel.android.settings;

/**
 * Constant names must match the upper-cased stored text, since lookups use valueOf.
 */
@SuppressWarnings("unused")
public enum SubscriptionType {
    /** Indicates that the value is not set. */
    NONE,
    /** Trial version. */
    TRIAL,
    /** Premium version. */
    PREMIUM,
    /** Free version. */
    FREE
}
