package com.garvivel.android.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds no behaviour of its own; everything comes from the superclass.
 */
public class HelpActivity extends AppCompatActivity {
}
