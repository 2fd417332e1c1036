/*
 * Lets an activity subclass close itself on an in-app quit signal. onCreate registers one
 * QuitReceiver with LocalBroadcastManager for ACTION_QUIT, and onDestroy removes it. When the
 * action arrives, QuitReceiver calls finish() on this activity.
 */
package com.garvivel.kids;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Activity which finishes itself when a local quit broadcast is received
 */
public abstract class QuitAwareActivity extends AppCompatActivity
{
	/**
	 * Any local broadcast with this action reaches every instance that is between onCreate and
	 * onDestroy, so one send closes all of them at once.
	 */
	public static final String ACTION_QUIT = "com.garvivel.action.QUIT";
	/**
	 * Each activity instance owns its own receiver, and it holds that activity. onDestroy must
	 * unregister this same object, or the manager would keep a reference to a destroyed activity.
	 */
	private BroadcastReceiver quitReceiver = new QuitReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter f = new IntentFilter(ACTION_QUIT);
		// Registration stays in place from onCreate to onDestroy, so a quit is acted on even while
		// the activity is stopped. Subclasses that override onCreate must call super, or they
		// never receive it.
		LocalBroadcastManager.getInstance(this).registerReceiver(quitReceiver, f);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This undoes the registration made in onCreate; a subclass overriding onDestroy must
		// still call super for it to run.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(quitReceiver);
	}
}
