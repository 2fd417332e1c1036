/*
 * Base class for app-list entries. The icon is loaded on first request and then cached. It can be
 * loaded for the device density bucket, and it is merged with a pressed-state image when one is
 * given. Equality and hash codes depend only on the label, so two items with equal labels are
 * treated as the same entry. Every such item returns section -10 and a shared section title.
 */
package com.garvivel.kids.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.logging.Logger;

import com.google.common.base.Objects;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.android.ui.apps.ListItem;
import com.garvivel.kids.StringResources;

public abstract class AppListItem extends ListItem {
	protected Context context;
	protected Drawable icon;
	/**
	 * When true, icons are loaded with getDrawableForDensity for the device density bucket instead
	 * of the default resource lookup.
	 */
	protected boolean useDensity;
	
	protected AppListItem(long id, Context context, boolean useDensity) {
		super(id);
		this.context = context;
		this.useDensity = useDensity;
	}
	
	/**
	 * Returns the cached icon after the first successful call. An idPressed of 0 means there is no
	 * pressed image. If loading runs out of memory, or yields null, the icon falls back to the
	 * package manager's default activity icon, so the result is never left null.
	 */
	protected Drawable loadIcon(int id, int idPressed) {
		if (icon == null) {
			try {
				if (useDensity) {
					icon = context.getResources().getDrawableForDensity(id, UiHelper.getDensityBucket(context));
					if (idPressed != 0) {
						Drawable pressed = context.getResources().getDrawableForDensity(idPressed, UiHelper.getDensityBucket(context));
						icon = buildStateIcon(icon, pressed);
					}
				} else {
					icon = context.getResources().getDrawable(id);
					if (idPressed != 0) {
						Drawable pressed = context.getResources().getDrawable(idPressed);
						icon = buildStateIcon(icon, pressed);
					}
				}
			} catch (OutOfMemoryError e) {
				Logger.debug(e, "Not enough memory to load all application icons!");
			} 
			
			if (icon == null) {
				icon = context.getPackageManager().getDefaultActivityIcon();
			}
		}
		return icon;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AppListItem))
			return false;
		
		return Objects.equal(getLabel(), ((AppListItem) o).getLabel());
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(getLabel());
	}
	
	public String getSectionTitle() {
		return context.getString(StringResources.garvivel_apps_settings);
	}
	
	/**
	 * StateListDrawable uses the first state that matches, so the pressed state has to come before
	 * the enabled one. Otherwise an enabled item that is pressed would still show the normal icon.
	 */
	private StateListDrawable buildStateIcon(Drawable icon, Drawable iconPressed) {
		StateListDrawable dr = new StateListDrawable();
		dr.addState(new int[] {android.R.attr.state_pressed}, iconPressed);
		dr.addState(new int[] {android.R.attr.state_enabled}, icon);
		return dr;
	}

	@Override
	public int getSection() {
		return -10;
	}
}
