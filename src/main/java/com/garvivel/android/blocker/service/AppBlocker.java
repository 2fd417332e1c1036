package com.garvivel.android.blocker.service;

import android.content.Context;
import android.os.Handler;

import app.content.ScreenStateMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class AppBlocker<Ty> {

	final List<Registration<Ty>> registrations = new ArrayList<>();
	/**
	 * Bound to the constructing thread's looper. Registrations are only changed in tasks posted
	 * here.
	 */
	final Handler handler = new Handler();
	private final Context context;
	private final String packageName;
	private ScreenStateMonitor monitorTask;
	private volatile ChangeCallback callback;
	private ActivityMonitor source;

	protected AppBlocker(Context context) {
		this.context = context.getApplicationContext();
		packageName = context.getPackageName().toLowerCase(Locale.US);
	}

	public void clearRegistrations() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!registrations.isEmpty()) {
					for (Registration registration : registrations) {
						registration.rule.detach(handler);
					}
					registrations.clear();
					updateMonitoring();
				}
			}
		});
	}

	/**
	 * Keeps monitorTask present exactly while registrations exist, so isScreenOn below is never
	 * called on null.
	 */
	final void updateMonitoring() {
		if (!registrations.isEmpty() && monitorTask == null) {
			monitorTask = new UpdateTask(this, context);
			monitorTask.register();
		} else if (registrations.isEmpty() && monitorTask != null) {
			monitorTask.unregister();
			monitorTask = null;
		}
		if (!registrations.isEmpty() && monitorTask.isScreenOn()) {
			startSource(false);
		} else {
			// A non-null callback means a source was started. Clearing it makes pending
			// ChangeCallback events drop.
			if (callback != null) {
				onStop();
				if (source != null) {
					source.stop();
					source = null;
				}
				callback = null;
			}
		}
	}

	protected Context getContext() {
		return context;
	}

	public void registerWithPriority(final BlockRule<Ty> rule, final int priority) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				registrations.add(new Registration<Ty>(rule, priority));
				// Highest priority comes first. The sort is stable, so equal priorities keep their
				// registration order: 0, 5, 5 becomes 5, 5, 0.
				Collections.sort(registrations, new Comparator<Registration>() {
					@Override
					public int compare(Registration lhs, Registration rhs) {
						return rhs.priority - lhs.priority;
					}
				});
				rule.attach(handler);
				updateMonitoring();
			}
		});
	}

	protected void startSource(boolean forceStart) {
		// forceStart replaces the callback, which silences events still queued from the previous
		// one.
		if (callback == null || forceStart) {
			callback = new ChangeCallback();
			source = createSource(callback);
			if (source != null) {
				source.start();
			}
			onStart();
		}
	}

	/**
	 * Called when we create a change callback source.
	 */
	protected void onStart(){
	}

	/**
	 * Called when we stop a change callback source.
	 */
	protected void onStop() {
	}

	public void unregister(BlockRule<Ty> rule) {
		handler.post(new RemoveListenerTask(this, rule));
	}

	protected void dispatchTask(TaskInfo task) {
		final String pkgName = task.getPackageName();
		// This app and the package installer are never matched. Of the rest, the first matching
		// rule in priority order wins.
		if (packageName.equalsIgnoreCase(pkgName) || "com.android.packageinstaller".equals(pkgName)) {
			return;
		}
		for (Registration<Ty> registration : registrations) {
			final Ty result = registration.rule.match(task);
			if (result != null) {
				onRuleMatched(task, result, context);
				return;
			}
		}
	}

	protected abstract void onRuleMatched(TaskInfo task, Ty result, Context context);

	public void register(BlockRule<Ty> rule) {
		registerWithPriority(rule, 0);
	}

	/**
	 * Connect a change listener to the activity source.
	 */
	protected abstract ActivityMonitor createSource(ActivityMonitor.Listener listener);

	static class Registration<Ty> {
		public final BlockRule<Ty> rule;
		public final int priority;

		private Registration(BlockRule<Ty> rule, int priority) {
			this.rule = rule;
			this.priority = priority;
		}
	}

	private class ChangeCallback implements ActivityMonitor.Listener {
		@Override
		public void onEvent(final TaskInfo task) {
			// Events move to the handler thread and are dropped if this callback is no longer
			// current.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (callback == ChangeCallback.this) {
						dispatchTask(task);
					}
				}
			});
		}
	}

}
