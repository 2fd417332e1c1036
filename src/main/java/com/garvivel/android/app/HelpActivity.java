package com.garvivel.android.app;

import androidx.appcompat.app.o;

/**
 * Adds no behaviour of its own; everything comes from the superclass.
 */
public class HelpActivity extends o {
}
