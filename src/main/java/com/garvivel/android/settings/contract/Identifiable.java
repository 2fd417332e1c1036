/*
 * Contract for objects that expose a numeric identity through getId.
 */
package com.garvivel.android.settings.contract;

public interface Identifiable {
    long getId();
}
