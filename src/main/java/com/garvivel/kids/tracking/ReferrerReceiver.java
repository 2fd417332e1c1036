/*
 * Handles the install-referrer broadcast only once: the first such intent goes to UtmParser, then
 * a flag in the private config preferences blocks later ones.
 */
package com.garvivel.kids.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * ReferrerReceiver receives the play store referer parameters: cf. UtmParser,
 **/
public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final SharedPreferences cfg = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        if ("com.android.vending.INSTALL_REFERRER".equals(action) && !cfg.getBoolean("has-already-sent-utm", false)) {
            UtmParser.captureReferrerUtm(context, intent);

            // The flag is set even when the intent carried no referrer extra, so any later
            // broadcast is still ignored.
            cfg.edit().putBoolean("has-already-sent-utm", true).apply();

        }
    }
}
