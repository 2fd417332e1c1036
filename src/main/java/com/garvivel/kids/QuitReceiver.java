/*
 * Finishes the QuitAwareActivity it was built with whenever onReceive runs, ignoring the context
 * and intent.
 */
package com.garvivel.kids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QuitReceiver extends BroadcastReceiver {
   final QuitAwareActivity owner;

   QuitReceiver(QuitAwareActivity activity) {
      this.owner = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      this.owner.finish();
   }
}
