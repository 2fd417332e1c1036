package com.garvivel.android.blocker.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;

import app.resource.ids.IntegerIds;

import java.util.List;

/**
 * Reports the task that comes to the foreground, by the first detection method the device
 * supports: the accessibility service's events, or polling the recent tasks or the running apps
 * every activity_monitor_sleep ms.
 */
public abstract class ActivityMonitor {

	public enum DetectionMethod {
		ACCESSIBILITY_SERVICE,
		GET_RECENT_TASKS,
		GET_RUNNING_APPS
	}

	public interface Listener {
		void onEvent(TaskInfo task);
	}

	final Listener listener;

	ActivityMonitor(Listener listener) {
		this.listener = listener;
	}

	public abstract void start();

	public abstract void stop();

	/**
	 * The first of the given methods this device supports, or null. The task lists only show other
	 * apps before Lollipop (recent tasks) and Lollipop MR1 (running apps).
	 */
	public static DetectionMethod selectMonitorType(Context context, DetectionMethod... methods) {
		for (DetectionMethod method : methods) {
			if (method == DetectionMethod.ACCESSIBILITY_SERVICE ? context.getSystemService(Context.ACCESSIBILITY_SERVICE) != null
					: Build.VERSION.SDK_INT < (method == DetectionMethod.GET_RECENT_TASKS ? Build.VERSION_CODES.LOLLIPOP : Build.VERSION_CODES.LOLLIPOP_MR1)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Null when the device supports none of the methods.
	 */
	public static ActivityMonitor create(Listener listener, Context context, DetectionMethod[] methods) {
		final DetectionMethod method = selectMonitorType(context, methods);
		if (method == null) {
			return null;
		}
		return method == DetectionMethod.ACCESSIBILITY_SERVICE ? new ServiceMonitor(listener)
				: new PollingMonitor(listener, context, method);
	}

	/**
	 * Turns the accessibility service's window and click events into tasks; keys pass.
	 */
	static class ServiceMonitor extends ActivityMonitor implements ActivityMonitorService.EventListener {
		ServiceMonitor(Listener listener) {
			super(listener);
		}

		@Override
		public void start() {
			ActivityMonitorService.addListener(this);
		}

		@Override
		public void stop() {
			ActivityMonitorService.removeListener(this);
		}

		@Override
		public boolean onKey(KeyEvent keyEvent) {
			return false;
		}

		@Override
		public void onEvent(String pkgName, String className, List<CharSequence> text) {
			listener.onEvent(new TaskInfo(pkgName, className, text));
		}
	}

	/**
	 * Reads the foreground task on the creating thread (the blocker's) and reports it when its
	 * package changes.
	 */
	static class PollingMonitor extends ActivityMonitor implements Runnable {
		private final ActivityManager activityManager;
		private final DetectionMethod method;
		private final long sleep;
		private final Handler handler = new Handler();
		private String lastPackage;

		PollingMonitor(Listener listener, Context context, DetectionMethod method) {
			super(listener);
			this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			this.method = method;
			this.sleep = context.getResources().getInteger(IntegerIds.activity_monitor_sleep);
		}

		@Override
		public void start() {
			handler.post(this);
		}

		@Override
		public void stop() {
			handler.removeCallbacks(this);
			lastPackage = null;
		}

		@Override
		public void run() {
			final TaskInfo task = method == DetectionMethod.GET_RECENT_TASKS ? recentTask() : foregroundApp();
			if (task != null && task.getPackageName() != null && !task.getPackageName().equals(lastPackage)) {
				lastPackage = task.getPackageName();
				listener.onEvent(task);
			}
			handler.postDelayed(this, sleep);
		}

		private TaskInfo recentTask() {
			final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			return tasks == null || tasks.isEmpty() ? null : new TaskInfo(tasks.get(0));
		}

		private TaskInfo foregroundApp() {
			final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return new TaskInfo(info);
					}
				}
			}
			return null;
		}
	}
}
