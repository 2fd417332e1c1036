/*
 * Table indexed by DefaultLauncher.Status ordinal that gives each status a fixed small number,
 * filled once when the class loads.
 */
package com.garvivel.kids.setup;

import com.garvivel.android.app.DefaultLauncher;

/**
 * Maps {@link DefaultLauncher.Status} constants to switch case indices.
 */
class SetupSwitchMap {
    static final int[] $SwitchMap$com$garvivel$android$app$DefaultLauncher$Status = new int[DefaultLauncher.Status.values().length];

    static {
        // Each entry has its own try, so a status constant missing at run time throws
        // NoSuchFieldError, leaves only its own slot at 0, and the other entries are still set.
        try {
            $SwitchMap$com$garvivel$android$app$DefaultLauncher$Status[DefaultLauncher.Status.SELF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garvivel$android$app$DefaultLauncher$Status[DefaultLauncher.Status.OTHER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garvivel$android$app$DefaultLauncher$Status[DefaultLauncher.Status.UNDEFINED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
