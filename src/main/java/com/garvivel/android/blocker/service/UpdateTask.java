package com.garvivel.android.blocker.service;

import android.content.Context;

import app.content.ScreenStateMonitor;

/**
 * Re-evaluates monitoring on every screen state change, so the source follows the screen.
 */
class UpdateTask extends ScreenStateMonitor {

	final AppBlocker owner;

	UpdateTask(AppBlocker owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onScreenStateChanged() {
		owner.updateMonitoring();
	}
}
