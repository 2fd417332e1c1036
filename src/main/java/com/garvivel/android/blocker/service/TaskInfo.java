package com.garvivel.android.blocker.service;

import android.app.ActivityManager;

import java.util.List;

/**
 * Package and class may be null. The process constructor never sets a class, and a task without
 * topActivity sets neither.
 */
public class TaskInfo {
	private String packageName;
	private String className;
	private CharSequence[] texts;

	public TaskInfo(ActivityManager.RunningTaskInfo info) {
		if (info.topActivity != null) {
			this.packageName = info.topActivity.getPackageName();
			this.className = info.topActivity.getClassName();
		}
	}

    /**
     * Creates a new task information object.
     * @param info The process info.
     */
	public TaskInfo(ActivityManager.RunningAppProcessInfo info) {
		// The first listed package stands for the whole process; the process name is the fallback.
		if(info.pkgList != null && info.pkgList.length > 0) {
			this.packageName = info.pkgList[0];
		} else {
			this.packageName = info.processName;
		}
    }

	public TaskInfo(String packageName, String className) {
		this.packageName = packageName;
		this.className = className;
	}

	public TaskInfo(String packageName, String className, List<CharSequence> texts) {
		this.packageName = packageName;
		this.className = className;
		// An empty list is stored as null, so toString then leaves texts out.
		if (texts != null && !texts.isEmpty()) {
			this.texts = texts.toArray(new CharSequence[texts.size()]);
		}
	}

	public String getClassName() {
		return className;
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append('{');
		if (packageName != null) {
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append("pkg=").append(packageName);
			if (className != null) {
				sb.append('/').append(className);
			}
		}
		if (texts != null) {
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append("texts=").append(texts);
		}
		return sb.append('}').toString();
	}

}
