/*
 * Describes the video entry in the settings app list: a fixed label and section value, normal and
 * pressed icons, a localized title, and an intent that opens the video list inside this app's own
 * package.
 */
package com.garvivel.kids.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.settings.AppListItem;

/**
 * Implmentation of {@link AppListItem} for the video application.
 */
public class VideoAppEntry extends AppListItem {

	public VideoAppEntry(Context context, boolean useDensity) {
		super(-1737097214L, context, useDensity);
	}

	@Override
	public String getLabel() {
		return "com.garvivel.media.video";
	}

	@Override
	public Drawable getIcon() {
		return loadIcon(DrawableResources.ic_videos,
				DrawableResources.ic_videos_pressed);
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(
				StringResources.video_app_name);
	}

	@Override
	public int getSection() {
		return -70;
	}

	@Override
	public Intent getIntent(Context context) {
		final Intent intent = new Intent("com.garvivel.video.SHOW_LIST");
		intent.setPackage(context.getPackageName());
		// The shared trial flag is read and cleared here, so it affects only the next launch. When
		// it was set, FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing
		// video list instead of adding another copy.
		if (KidsApplication.getInstance().isTrial()) {
			KidsApplication.getInstance().setTrial(false);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return intent;
	}
}
