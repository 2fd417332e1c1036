package com.garvivel.android.blocker.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Forwards window changes, clicks and key events from the accessibility service to the static
 * listeners.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityMonitorService extends AccessibilityService {

	/**
	 * Static, so every service instance shares the same listeners. The list is synchronized for
	 * add and remove.
	 */
	private static final List<EventListener> LISTENERS = Collections.synchronizedList(new ArrayList<EventListener>());
	private String lastPackage;
	private String lastClassName;

	/**
	 * True when any enabled accessibility service belongs to this app's package, not necessarily
	 * this class. An empty package name or a missing manager gives false.
	 */
	public static boolean isAccessibilityServiceEnabled(Context context) {
		final String pkgName = context.getPackageName();
		if (!TextUtils.isEmpty(pkgName)) {
			final AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
			if(am != null) {
				List<AccessibilityServiceInfo> elist = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
				for (AccessibilityServiceInfo info : elist) {
					if (pkgName.equals(info.getResolveInfo().serviceInfo.packageName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void removeListener(EventListener listener) {
		LISTENERS.remove(listener);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event == null) {
			return;
		}
		final int eventType = event.getEventType();
		switch (eventType) {
			case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
				handleWindowStateChanged(event);
				break;
			case AccessibilityEvent.TYPE_VIEW_CLICKED:
				dispatchViewEvent(event);
				break;
		}
	}

	@Override
	public void onInterrupt() {
		Logger.log("========= Accessibility service stopped");
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		boolean usedEvent = false;
		// Every listener sees the key, even after an earlier one has used it. The result is true
		// if any listener returned true, which consumes the key.
		for (EventListener listener : LISTENERS) {
			usedEvent |= listener.onKey(event);
		}
		return usedEvent;
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		Logger.log("========= Accessibility service started");
	}

	private void handleWindowStateChanged(AccessibilityEvent accessibilityEvent) {
		final CharSequence pkgName = accessibilityEvent.getPackageName();
		final CharSequence className = accessibilityEvent.getClassName();
		if (TextUtils.isEmpty(pkgName)) {
			return;
		}
		final String pkgString_ = pkgName.toString();
		final String className_ = TextUtils.isEmpty(className) ? null : className.toString();
		final List<CharSequence> texts = accessibilityEvent.getText();
		// Dispatches only when the package and a non-empty class both differ from the last
		// dispatched pair. A new activity inside the same package is not reported.
		if(!pkgString_.equals(lastPackage) && !TextUtils.isEmpty(className_) && !className_.equals(lastClassName)) {
			lastPackage = pkgString_;
			lastClassName = className_;
			for (EventListener listener : LISTENERS) {
				listener.onEvent(pkgString_, className_, texts);
			}
		}
	}

	public static void addListener(EventListener listener) {
        LISTENERS.add(listener);
	}

	private void dispatchViewEvent(AccessibilityEvent accessibilityEvent) {
		// Dropped only when package, class and text are all empty. Unlike window changes, clicks
		// are never deduplicated.
		if (TextUtils.isEmpty(accessibilityEvent.getPackageName())
				&& TextUtils.isEmpty(accessibilityEvent.getClassName())
				&& accessibilityEvent.getText().isEmpty()) {
			return;
		}
		final String pkgName = accessibilityEvent.getPackageName().toString();
		final String className = TextUtils.isEmpty(accessibilityEvent.getClassName()) ? null :
				accessibilityEvent.getClassName().toString();
		final List<CharSequence> text = accessibilityEvent.getText();
		for (EventListener listener : LISTENERS) {
            listener.onEvent(pkgName, className, text);
		}
	}


	public interface EventListener {
		boolean onKey(KeyEvent keyEvent);

		void onEvent(String pkgName, String className, List<CharSequence> text);
	}

}
