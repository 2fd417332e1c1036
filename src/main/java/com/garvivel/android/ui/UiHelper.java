/*
 * Static helpers that build custom short toasts, convert dp to pixels, classify the screen, and
 * handle list views and the soft keyboard. Every makeToast overload resolves resource ids to
 * strings, turning a zero id into null, and ends in makeToastLayout with Layouts.toast. Each
 * method works only from the Context or view passed in.
 */
package com.garvivel.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.DeviceType;
import app.core.resource.ids.Attrs;
import app.core.resource.ids.Layouts;

/**
 * Helpers to create toasts and to handle views and the keyboard.
 */
public final class UiHelper {

	public static Toast makeToast(Context context, int resTextId) {
		return makeToast(context, context.getResources().getString(resTextId));
	}

	/**
	 * smallestScreenWidthDp ignores rotation, so a 411dp wide phone stays PHONE in landscape; 600
	 * or more gives TABLET.
	 */
	public static DeviceType getDeviceType(Context context) {
		int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
		if (smallestWidthDp < 600) {
			return DeviceType.PHONE;
		} else {
			return DeviceType.TABLET;
		}
	}

	/**
	 * Returns the bucket above the screen's density, so 240 gives 320 and 160 gives 240. Densities
	 * at or above xxhigh, or below low, come back unchanged, so 640 stays 640.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	public static int getDensityBucket(Context context) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		int densityDpi = m.densityDpi;
		int densityBucket;

		if (densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
			densityBucket = densityDpi;
		} else if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
			densityBucket = DisplayMetrics.DENSITY_XXHIGH;
		} else if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
			densityBucket = DisplayMetrics.DENSITY_XHIGH;
		} else if (densityDpi >= DisplayMetrics.DENSITY_MEDIUM) {
			densityBucket = DisplayMetrics.DENSITY_HIGH;
		} else if (densityDpi >= DisplayMetrics.DENSITY_LOW) {
			densityBucket = DisplayMetrics.DENSITY_MEDIUM;
		} else {
			densityBucket = densityDpi;
		}
		return densityBucket;
	}

	/**
	 * A zero id becomes null; a null title hides the title view, and a null body shows empty text.
	 */
	public static Toast makeToast(Context context, int resTitleId, int resTextId) {
		return makeToast(context, resTitleId != 0 ? context.getResources().getString(resTitleId) : null,
				resTextId != 0 ? context.getResources().getString(resTextId) : null);
	}

	public static Toast makeToast(Context context, String text) {
		return makeToast(context, null, text);
	}

	public static Toast makeToast(Context context, String title, String body) {
		return makeToastLayout(context, Layouts.toast, title, body);
	}

	/**
	 * Inflates layoutId without a parent, using text1 as the optional title and text2 as the body;
	 * text2 must exist in the layout, while text1 may be missing. A null title sets text1 to GONE
	 * so it takes no space.
	 */
	public static Toast makeToastLayout(Context context, int layoutId, String title, String body) {
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(layoutId, null);
		TextView titleView = v.findViewById(android.R.id.text1);
		TextView bodyView = v.findViewById(android.R.id.text2);
		if (title != null) {
			if (titleView != null) {
				titleView.setText(title);
			}
		} else {
			if (titleView != null) {
				titleView.setVisibility(View.GONE);
			}
		}
		bodyView.setText(body);
		toast.setView(v);
		return toast;
	}

	/**
	 * Like the four-argument form, but subTitle fills text2 and body fills android.R.id.message,
	 * which must also exist.
	 */
	public static Toast makeToastLayout(Context context, int layoutId, String title, String subTitle, String body) {
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(layoutId, null);
		TextView titleView = v.findViewById(android.R.id.text1);
		TextView bodyView = v.findViewById(android.R.id.text2);
		TextView messageView = v.findViewById(android.R.id.message);
		if (title != null) {
			if (titleView != null) {
				titleView.setText(title);
			}
		} else {
			if (titleView != null) {
				titleView.setVisibility(View.GONE);
			}
		}
		bodyView.setText(subTitle);
		messageView.setText(body);
		toast.setView(v);
		return toast;
	}

	/**
	 * Set a fix size for the given Drawable in DP.
	 */
	public static void setDpBounds(Drawable d, float dpSize, Context context) {
		if (d != null) {
			// Bounds are square and start at the origin: 24dp at density 2.0 gives 48 by 48
			// pixels.
			final int sizePx = dpToPx(dpSize, context);
			d.setBounds(0, 0, sizePx, sizePx);
		}
	}

	public static int dpToPx(float dpSize, Context context) {
		return dpToPx(dpSize, context.getResources().getDisplayMetrics());
	}

	/**
	 * Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, giving 5.
	 */
	public static int dpToPx(float dpSize, DisplayMetrics displayMetrics) {
		return Math.round(dpSize * displayMetrics.density);
	}

	/**
	 * Converts the theme's action bar size to pixels; returns 0 if the theme or attribute is
	 * missing.
	 */
	public static int getActionBarHeight(Context context) {
		int actionBarHeight = 0;
		final Resources.Theme theme = context.getTheme();
		if (theme != null) {
			final TypedArray styleAttributes = theme.obtainStyledAttributes(new int[] { Attrs.actionBarSize });
			if (styleAttributes != null) {
				actionBarHeight = (int) styleAttributes.getDimension(0, 0);
				styleAttributes.recycle();
			}
		}
		return actionBarHeight;
	}

	// Views

	@SuppressWarnings("deprecation")
	public static void clearCacheColorHint(ListView list) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			list.setCacheColorHint(0);
		}
	}

	/**
	 * Only direct children change; deeper descendants keep their state.
	 */
	public static void setChildrenEnabled(ViewGroup v, boolean enabled) {
		final int count = v.getChildCount();
		for (int i = 0; i < count; i++) {
			v.getChildAt(i).setEnabled(enabled);
		}
	}

	// Keyboard

	private static boolean isEnterKey(KeyEvent event, int actionToPerform) {
		// Only the first, uncancelled Enter event of the requested action counts, so holding the
		// key fires once; a null event gives false.
		return event != null && !event.isCanceled() && event.getAction() == actionToPerform
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getRepeatCount() == 0;
	}

	public static boolean isImeDoneAction(int actionId, KeyEvent event) {
		return actionId == EditorInfo.IME_ACTION_DONE || isEnterKey(event, KeyEvent.ACTION_DOWN);
	}

	public static void hideKeyboard(final Activity activity) {
		final View focusView = activity.getCurrentFocus();
		if (focusView != null) {
			// Posted to the view's queue so focus is cleared and the keyboard hidden after the
			// current event is handled; nothing happens when no view has focus.
			focusView.post(() -> {
				focusView.clearFocus();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			});
		}
	}
}
