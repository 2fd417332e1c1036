/*
 * Runs the break lock screen, made of two system windows. One is a full-screen overlay, the other
 * a strip as tall as the status bar; both are added once in onCreate, removed in onDestroy, and
 * shown or hidden only through handler posts. The blocker state in ProviderPreferences drives
 * everything: applyBreakState reads it on each start, startBreak and endBreak write 0 or 1 before
 * posting their tasks, and cancelBreak(true) returns it to -1. Call events from CallStateMonitor
 * and pause/resume events from the DinnerTimeSettings unlock screen arrive over the app EventBus
 * and hide, pause or restore the overlay. The overlay's content area switches between the break
 * info layout and an emergency dialer.
 */
package com.garvivel.kids.dinnertime;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.monitor.NetworkUtils;
import app.phone.PhoneMonitor;
import app.phone.PhoneUtils;
import app.core.StringUtils;

import com.google.common.eventbus.Subscribe;
import com.garvivel.android.settings.ProviderPreferences;
import com.garvivel.android.ui.UiHelper;
import com.garvivel.android.ui.text.FontUtils;
import com.garvivel.kids.DrawableRes;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.phone.CallDialer;
import com.garvivel.kids.wallpaper.WallpaperLoader;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DinnerTimeService extends Service {

    /**
     * Created in onCreate only after the overlay is set up, so nothing reached from setupRootView
     * may read it; it is replaced with a fresh instance on every onStartCommand.
     */
    ProviderPreferences settingsStore;
    /**
     * Both tasks are built with this service and only ever run through mainHandler posts from
     * startBreak and endBreak.
     */
    private Runnable startBreakTask = new DinnerTimeStartTask(this);
    private Runnable endBreakTask = new DinnerTimeElapsedTask(this);
    private View toolbar;
    private View barView;
    ViewGroup rootView;
    /**
     * Both handlers are made on the thread running onCreate; every visibility change goes through
     * them, and posts are silently dropped while they are still null.
     */
    private Handler mainHandler;
    private Handler overlayHandler;
    TextView withinCountView;
    TextView elapsedCountView;
    /**
     * Stays null on devices without the telephony feature, which is why the dialer's back handler
     * checks it first.
     */
    CallStateMonitor callStateMonitor;
    private CallDialer callDialer;
    private View statusBarSpacer;

    /**
     * Explicit call intent from findCallIntent, or null; its data is overwritten with each dialed
     * number.
     */
    private Intent callIntent;
    /**
     * Package-private; cancelBreak cancels whatever timer is stored here, and WithinTimer and
     * ElapsedTimer below are the subclasses that fit it.
     */
    TimerBase countDownTimer;
    private TextView messageView;
    private ImageView iconView;
    private TextView labelView;
    private View emergencyButton;
    private View settingsButton;

    /**
     * Maps the stored blocker state to an action. -1 starts a break. 0 with a positive end time
     * compares the time left against one minute: an end 30 seconds away starts the break, an end
     * 10 minutes away runs endBreak instead. 0 with an end time of zero or less does nothing. 1
     * always runs endBreak, and any other value does nothing.
     */
    private void applyBreakState() {
        final int breakState = settingsStore.getDinnerTimeBlockerState();

        if (breakState == -1) {
            // Start dinner time.
            startBreak();
        } else if (breakState == 0) {
            final long endMillis = settingsStore.getDinnerTimeEndTime();
            if (endMillis > 0) {
                // Less than a minute remaining: start the break.
                final long MIN_TIME_REMAINING = TimeUnit.MINUTES.toMillis(1);
                final long millisRemain = endMillis - System.currentTimeMillis();
                if( millisRemain < MIN_TIME_REMAINING) {
                    startBreak();
                } else {
                    endBreak();
                }
            }
        } else if (breakState == 1) {
            endBreak();
        }

    }

    /**
     * A no-op before the overlay exists or when the current layout lacks the fl_action area.
     */
    final void clearActionView() {
        if (rootView != null) {
            final ViewGroup actionView = (ViewGroup) rootView.findViewById(ViewIds.fl_action);
            if (actionView != null) {
                actionView.removeAllViews();
            }
        }
    }

    /**
     * Type 1 picks the bed-time string, 0 the dinner string, 2 the work string; any other type, 3
     * included, gets the default coming message.
     */
    final void showBreakComingMessage() {
        final int type = settingsStore.getDinnerTimeType();
        int resId;
        switch (type) {
            case 1:
                resId = StringResources.break_bed_time_comming_msg;
                break;
            case 0:
                resId = StringResources.break_dinner_time_comming_msg;
                break;
            case 2:
                resId = StringResources.break_work_time_comming_msg;
                break;
            default:
                resId = StringResources.break_default_comming_msg;
                break;
        }
        showMessage(resId);
    }

    /**
     * Hides the overlay and cancels the timer but keeps the stored state and end time, so
     * applyBreakState or onSettingsPaused can bring the break back.
     */
    private void pauseBreak() {

        cancelBreak(false);
    }

    /**
     * Hides the overlay, cancels the timer and also resets the stored state to -1 and clears the
     * stored break time.
     */
    private void stopBreak() {
        cancelBreak(true);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // setupRootView creates mainHandler itself just before its own hide post, so it must run
        // before anything else here that shows or hides the overlay.
        setupRootView();
        setupStatusBarSpacer();
        callDialer = new CallDialer(this);
        callIntent = findCallIntent();

        settingsStore = new ProviderPreferences(this);

        // Ensure that the phone is actually present.
        if (hasTelephony()) {
            // The monitor is attached only here; without telephony no listener is added and
            // callStateMonitor stays null.
            callStateMonitor = new CallStateMonitor(KidsApplication.getInstance().getEventBus());
            KidsApplication.getInstance().getPhoneMonitor().addListener(callStateMonitor);
        }

        // Registration makes the @Subscribe methods below receive CallEvent and the settings
        // ResumeEvent and PauseEvent.
        KidsApplication.getInstance().getEventBus().register(this);


    }

    @Override
    public void onDestroy() {
        // Resets the stored state to -1, so the next onStartCommand takes the -1 branch and starts
        // a new break.
        cancelBreak(true);
        setStatusBarVisible(false);

        KidsApplication.getInstance().getEventBus().unregister(this);
        KidsApplication.getInstance().getPhoneMonitor().removeListener(callStateMonitor);

        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // getWindowToken is non-null only while the view is attached to a window, so removeView is
        // called only for views actually added.
        if (rootView != null && rootView.getWindowToken() != null) {
            windowManager.removeView(rootView);
        }
        if (statusBarSpacer != null && statusBarSpacer.getWindowToken() != null) {
            windowManager.removeView(statusBarSpacer);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        settingsStore = new ProviderPreferences(this);
        applyBreakState();

        // START_STICKY lets the system recreate the service after it is killed; onStartCommand
        // then runs again and reapplies the stored state.
        return START_STICKY;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * True when an end time is stored (-1 means none) and it still lies ahead of the current
     * clock.
     */
    private static boolean isBreakActive(final Context context) {
        final ProviderPreferences store = new ProviderPreferences(context);
        final long time = store.getDinnerTimeEndTime();
        return time != -1 && time > System.currentTimeMillis();
    }

    /**
     * Shows the lock overlay, or hides it: the button of the break-coming screen lets the kid go
     * on until the break starts.
     */
    final void setLockerVisible(final boolean visible) {
        setRootVisible(visible);
    }

    /**
     * Shows or hides the action area under the break message, which holds the button of the
     * break-coming screen.
     */
    final void hideLockerBtn(final boolean hide) {
        if (rootView != null) {
            final View actionView = rootView.findViewById(ViewIds.fl_action);
            if (actionView != null) {
                actionView.setVisibility(hide ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Puts the break info back in place of whatever the content shows (the dialer), with the
     * lock controls.
     */
    final void resetBreakView(final ViewGroup root) {
        // Does nothing when the given root has no fl_content container.
        final ViewGroup flContent = (ViewGroup) root.findViewById(ViewIds.fl_content);
        if (flContent != null) {
            inflateBreakInfo(flContent);
            setControlsVisible(true);
        }
    }

    private void setRootVisible(final boolean visible) {
        // Posting applies the change on the thread that created mainHandler, whatever thread calls
        // this; before mainHandler exists the call is lost.
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null) {
                        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Asks the package manager which activities handle ACTION_CALL for a sample tel: number, and
     * takes the first whose package starts with com.android. or is the Google dialer. The result
     * is an explicit intent with FLAG_ACTIVITY_NEW_TASK, which a service context needs to start an
     * activity. It returns null when no such activity exists, and the dialer then shows the
     * contact message instead of calling.
     */
    private Intent findCallIntent() {

        PackageManager pm = getPackageManager();
        List<ResolveInfo> packages = pm.queryIntentActivities(new Intent(Intent.ACTION_CALL, Uri.parse("tel:123")), 0);
        for (ResolveInfo res : packages) {
            String pkg = res.activityInfo.packageName;
            if (pkg.startsWith("com.android.") || ("com.google.android.dialer".equals(pkg))) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.setComponent(new ComponentName(pkg, res.activityInfo.name));
                return callIntent;
            }
        }

        return null;
    }

    /**
     * resetState true also clears the stored break so applyBreakState starts from -1; false only
     * hides the overlay and stops the timer.
     */
    private void cancelBreak(final boolean resetState) {
        setRootVisible(false);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (resetState) {

            settingsStore.setDinnerTimeBlockerState(-1);
            settingsStore.resetDinnerTime();

        }
    }

    /**
     * Decodes the raw alert_bg resource through WallpaperLoader and sets it on the overlay's root
     * layout; nothing changes when decoding returns null.
     */
    private void loadBackground() {
        if (rootView != null) {
            final View root = rootView.findViewById(ViewIds.rl_dinner_time_root);
            final InputStream is = getResources().openRawResource(DrawableRes.alert_bg);
            final BitmapDrawable drawable = WallpaperLoader.decodeWallpaper(this, null, is);
            if (drawable != null) {
                // setBackground exists from API 16; older releases only offer
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    root.setBackground(drawable);
                } else {

                    root.setBackgroundDrawable(drawable);
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void setupRootView() {

        // Inflated without a parent because the WindowManager becomes its parent; the matching
        // lint warning is suppressed above.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(LayoutIds.dinner_time, null, false);

        // Buttons and text views are bound before the window is added, so later show/hide calls
        // find them.
        setupControls(rootView);
        showBreakMessage(rootView);
        bindToolbar();

        loadBackground();

        final WindowManager.LayoutParams params;
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Point size = new Point();
        final Display display = windowManager.getDefaultDisplay();
        display.getSize(size);

        // A full-screen TYPE_SYSTEM_ERROR window draws above ordinary apps. FLAG_NOT_FOCUSABLE
        // keeps it from taking key focus, so the dialer is driven only by its on-screen buttons.
        // FLAG_NOT_TOUCH_MODAL passes touches outside its bounds to windows behind.
        params = new WindowManager.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                FLAG_LAYOUT_IN_SCREEN | FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE
                , PixelFormat.OPAQUE);
        params.gravity = Gravity.TOP;


        windowManager.addView(rootView, params);
        // Created only after addView; since setRootVisible drops calls while this is null, the
        // hide below is the first visibility change that takes effect.
        mainHandler = new Handler();

        // The overlay stays attached but hidden until a break begins.
        setRootVisible(false);

    }

    /**
     * Adds a second system window across the top, as tall as the status bar and hidden at first;
     * it is shown only between the settings screen's resume and pause events, and hidden again on
     * destroy.
     */
    private void setupStatusBarSpacer() {

        statusBarSpacer = new View(this);

        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        int statusBarHeight = 0;
        // Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when
        // it is absent, and the 25dp fallback is used then.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            //  Fallback 25dp default
            statusBarHeight = UiHelper.dpToPx(25, this);
        }

        final WindowManager.LayoutParams params;
        params = new WindowManager.LayoutParams(
                MATCH_PARENT,
                statusBarHeight,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                FLAG_LAYOUT_IN_SCREEN | FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE
                , PixelFormat.OPAQUE);
        params.gravity = Gravity.TOP;

        windowManager.addView(statusBarSpacer, params);

        overlayHandler = new Handler();

        setStatusBarVisible(false);

    }

    /**
     * Resets the title bar to the launcher icon and the app name styled with the font at
     * action_bar_font_path; it runs again whenever the info layout is re-inflated, undoing the
     * dialer's back arrow.
     */
    private void bindToolbar() {
        if (rootView == null) return;

        toolbar = rootView.findViewById(ViewIds.toolbar);
        final ImageView icon = (ImageView) rootView.findViewById(ViewIds.iv_title_bar_icon);
        final TextView text = (TextView) rootView.findViewById(ViewIds.tv_title_bar_text);

        if (icon != null) {
            icon.setImageResource(DrawableResources.ic_launcher);
        }

        if (text != null) {
            text.setText(FontUtils.styleText(this, getString(StringResources.app_name), getString(StringResources.action_bar_font_path)));
        }

    }

    private void startBreak() {
        // The state is stored before the task is posted, so an onStartCommand arriving in between
        // takes the 0 branch.
        settingsStore.setDinnerTimeBlockerState(0);

        if (mainHandler != null) {
            mainHandler.post(startBreakTask);
        }

    }

    private boolean hasTelephony() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Start and stop both use this intent; setPackage limits resolution to this app, which Android
     * requires of service intents from API 21.
     */
    private static Intent createBreakIntent(final Context context) {
        return new Intent("com.garvivel.sfrdigitalcoach.DINNER_TIME").setPackage(context.getPackageName());
    }

    private void endBreak() {
        // Like startBreak, the state write happens even when mainHandler does not exist yet and
        // the task cannot be posted.
        settingsStore.setDinnerTimeBlockerState(1);

        if (mainHandler != null) {
            mainHandler.post(endBreakTask);
        }
    }

    /**
     * Binds widgets under the given view, then sets the info message with the same type mapping as
     * showBreakComingMessage.
     */
    private void showBreakInfo(final View view) {

        bindViews(view);

        final int type = settingsStore.getDinnerTimeType();
        int resId;
        switch (type) {
            case 1:
                resId = StringResources.break_bed_time_info_msg;
                break;
            case 0:
                resId = StringResources.break_dinner_time_info_msg;
                break;
            case 2:
                resId = StringResources.break_work_time_info_msg;
                break;
            default:
                resId = StringResources.break_default_info_msg;
                break;
        }
        showMessage(resId);

    }

    /**
     * Only binds views and shows messageView; it runs from setupRootView before settingsStore
     * exists, so it must not read settings.
     */
    private void showBreakMessage(final View view) {

        bindViews(view);

        messageView.setVisibility(View.VISIBLE);

    }

    /**
     * Switches the content area to the dialer. Controls and message are hidden, the toolbar shows
     * a back arrow, and the dialer layout is added last. The back arrow rebuilds the info layout;
     * while a call is in progress it also posts restoreBreakView to add the hang-up button. It
     * then clears its own listener, hides the toolbar and shows the controls again.
     */
    private void showDialer() {
        if (rootView != null) {
            final FrameLayout flContent = (FrameLayout) rootView.findViewById(ViewIds.fl_content);
            flContent.removeAllViews();


            setControlsVisible(false);
            messageView.setVisibility(View.GONE);

            if (toolbar == null) {
                toolbar = rootView.findViewById(ViewIds.toolbar);
            }

            toolbar.setVisibility(View.VISIBLE);

            final ImageView icon = (ImageView) rootView.findViewById(ViewIds.iv_title_bar_icon);
            if (icon != null) {
                icon.setImageResource(DrawableResources.back_arrow);
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // Go back to the break info view.
                        flContent.removeAllViews();
                        // A fresh info layout goes into the same container, and showBreakInfo
                        // rebinds the fields to its widgets.
                        final View view = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.dinner_time_info, flContent, false);
                        flContent.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                        DinnerTimeService.this.showBreakInfo(view);
                        updateBreakTitle();

                        if (callStateMonitor != null && callStateMonitor.isCallActive()) {
                            restoreBreakView();
                        }

                        // Reset everything.
                        icon.setOnClickListener(null);
                        icon.setImageResource(DrawableResources.ic_launcher);

                        toolbar.setVisibility(View.GONE);
                        setControlsVisible(true);
                    }
                });
            }
            final View v = LayoutInflater.from(this).inflate(LayoutIds.dinner_time_dialer, flContent, false);
            final TextView tv = (TextView) v.findViewById(ViewIds.tv_number);
            // The watcher formats the number as it is typed, which is why the call button strips
            // spaces before dialing.
            tv.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

            final View delete = v.findViewById(ViewIds.iv_delete);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (tv.length() > 0) {
                        // Removes only the last character; an empty field is left alone.
                        tv.setText(new StringBuilder(tv.getText()).deleteCharAt(tv.length() - 1));
                    }
                }
            });
            // Looks up btn_dial_0 to btn_dial_12 by resource name; names that do not exist give 0
            // and are skipped. Each button appends its own label, so the label text is what gets
            // dialed.
            for (int i = 0; i < 13; i++) {
                final int id = getResources().getIdentifier(String.format(Locale.getDefault(), "btn_dial_%d", i), "id", getPackageName());
                if (id != 0) {
                    final View button = v.findViewById(id);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            tv.setText(new StringBuilder(tv.getText()).append(((TextView) v).getText()));
                        }
                    });
                }
            }

            final View call = v.findViewById(ViewIds.btn_start_call);
            call.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View ignored) {

                    // Empty input does nothing; otherwise the message line under the keypad is
                    // made visible whichever branch follows.
                    if (!StringUtils.isEmpty(tv.getText())) {
                        final String phone = tv.getText().toString().replace(" ", "");
                        final TextView tvMessage = (TextView) v.findViewById(ViewIds.tv_dialer_chooser_msg);
                        tvMessage.setVisibility(View.VISIBLE);
                        // A call needs both a resolved call activity and CallDialer's approval of
                        // the number; otherwise the line shows dinner_time_dialer_contact and
                        // nothing is dialed.
                        if (callIntent != null && isCallable(phone)) {
                            final Uri uri = Uri.parse("tel:" + phone);
                            // callIntent is a shared field, so each call replaces the number from
                            // the previous one.
                            callIntent.setData(uri);

                            DinnerTimeService.this.startActivity(callIntent);
                        } else {
                            tvMessage.setText(StringResources.dinner_time_dialer_contact);
                        }
                    }
                }
            });
            flContent.addView(v, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));


        }

    }

    @Subscribe
    public void onSettingsResumed(final DinnerTimeSettings.ResumeEvent event) {
        pauseBreak();
        setStatusBarVisible(true);
    }

    private void bindButtons(View view) {
        /**
         *  Dialer Button.
         */
        emergencyButton = view.findViewById(ViewIds.btn_emergency_call);
        emergencyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                showDialer();
            }
        });

        /**
         *  Settings button.
         */
        settingsButton = view.findViewById(ViewIds.btn_settings);
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context; launched_time carries the moment the button was pressed.
                final Intent intent = new Intent(getBaseContext(), DinnerTimeSettings.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("launched_time", System.currentTimeMillis());
                startActivity(intent);
            }
        });

        barView = view.findViewById(ViewIds.btn_bar);
    }

    private void setupControls(final View overlay) {

        bindButtons(overlay);
        setControlsVisible(true);
    }

    @Subscribe
    public void onSettingsPaused(final DinnerTimeSettings.PauseEvent event) {
        final int state = settingsStore.getDinnerTimeBlockerState();

        if (state == -1) {
            // Do nothing.
        } else if (isBreakActive(this)) {
            endBreak();
        }

        setStatusBarVisible(false);
    }

    /**
     * findViewById searches only the given subtree, so any field whose id is missing there becomes
     * null, and the setters that use these fields skip null views.
     */
    private void bindViews(final View view) {
        withinCountView = (TextView) view.findViewById(ViewIds.tv_count);
        elapsedCountView = (TextView) view.findViewById(ViewIds.tv_count_2);
        messageView = (TextView) view.findViewById(ViewIds.tv_message);
        iconView = (ImageView) view.findViewById(ViewIds.iv_dinner_time_icon);
        labelView = (TextView) view.findViewById(ViewIds.tv_dinner_time_label);
    }

    private void setStatusBarVisible(final boolean visible) {
        // Same posting rule as setRootVisible, but on overlayHandler and for the status-bar strip.
        if (overlayHandler != null) {
            overlayHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusBarSpacer != null) {
                        statusBarSpacer.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }

    }

    /**
     * CountDownTimer with a 1 ms tick interval, so onTick runs as often as its handler can
     * deliver. running becomes true at the first tick and false at finish; cancel does not call
     * onFinish, so a cancelled timer keeps its last value.
     */
    static class TimerBase extends CountDownTimer {
        private boolean running;

        protected TimerBase(final long time) {
            super(time, 1);

        }

        public boolean isRunning() {
            return running;
        }


        @Override
        public void onFinish() {

            running = false;
        }

        @Override
        public void onTick(final long l) {

            running = true;
        }
    }

    /**
     * Type 3 takes the custom message stored in settings with its own icon; any unknown type falls
     * back to the dinner title and icon.
     */
    final void updateBreakTitle() {


        final int type = settingsStore.getDinnerTimeType();

        String msg;
        int iconId;

        switch (type) {
            case 1:
                msg = getString(StringResources.break_bed_time_title);
                iconId = DrawableResources.ic_atable_audodo_big;
                break;
            case 0:
                msg = getString(StringResources.break_dinner_time_title);
                iconId = DrawableResources.ic_atable_atable_big;
                break;
            case 2:
                msg = getString(StringResources.break_work_time_title);
                iconId = DrawableResources.ic_atable_auboulot_big;
                break;
            case 3:
                msg = settingsStore.getDinnerTimeMessage();
                iconId = DrawableResources.ic_atable_faisunepause;
                break;
            default:
                msg = getString(StringResources.break_dinner_time_title);
                iconId = DrawableResources.ic_atable_atable_big;
                break;

        }


        setBreakHeader(msg, iconId);

    }

    /**
     * One-minute countdown: each tick writes the time left into the within counter, and at zero
     * endBreak moves the state to 1.
     */
    class WithinTimer extends TimerBase {

        WithinTimer() {
            super(TimeUnit.MINUTES.toMillis(1));
        }

        @Override
        public void onFinish() {
            endBreak();
            super.onFinish();

        }

        @Override
        public void onTick(final long millis) {
            super.onTick(millis);
            if (withinCountView != null) {
                withinCountView.setText(formatElapsed(getString(StringResources.dinner_time_time_within), millis));
            }
        }
    }

    /**
     * Counts down the given duration into the elapsed counter; at zero stopBreak hides the overlay
     * and clears the stored break.
     */
    class ElapsedTimer extends TimerBase {

        ElapsedTimer(final long time) {
            super(time);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopBreak();
        }


        @Override
        public void onTick(final long millis) {
            super.onTick(millis);
            if (elapsedCountView != null) {
                elapsedCountView.setText(formatElapsed(getString(StringResources.dinner_time_time_elapsed), millis));
            }
        }

    }

    /**
     * Starts the service only when the feature is globally enabled and a stored end time is still
     * ahead; otherwise the call does nothing.
     */
    public static void startBreakService(final Context context, final int type, final String message) {
        final ProviderPreferences store = new ProviderPreferences(context);

        if (store.isGlobalEnabled() && isBreakActive(context)) {


            final Intent intent = createBreakIntent(context);
            intent.putExtra("break-type", type);
            intent.putExtra("break-message", message);
            context.startService(intent);
        }
    }

    /**
     * Posted to mainHandler. It rebuilds the break info in the content area, shows the controls,
     * and puts the hang-up button into the new action area. Without a content container it only
     * rebinds from messageView and sets the info message.
     */
    final void restoreBreakView() {

        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null) {
                        final FrameLayout flContent = (FrameLayout) rootView.findViewById(ViewIds.fl_content);
                        if (flContent != null) {
                            final ViewGroup actionView = inflateBreakInfo(flContent);
                            DinnerTimeService.this.setControlsVisible(true);
                            if (actionView != null) {
                                bindHangout(actionView);
                            }
                        } else {
                            showBreakInfo(messageView);
                        }
                    }
                }
            });
        }

    }

    /**
     * Replaces the container's children with a fresh info layout, then rebinds the toolbar and
     * every info field from rootView so they point at the new widgets. It returns the new layout's
     * action area, or null if it has none.
     */
    private ViewGroup inflateBreakInfo(final ViewGroup flContent) {

        flContent.removeAllViews();
        final View view = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.dinner_time_info, flContent, false);
        flContent.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        bindToolbar();

        showBreakInfo(rootView);

        return (ViewGroup) flContent.findViewById(ViewIds.fl_action);
    }

    public static void stopBreakService(final Context context) {

        // Uses the same package-limited intent as the start path, so it addresses this same
        // service.
        context.stopService(createBreakIntent(context));

    }

    private void showMessage(final int resId) {
        if (messageView != null) {
            messageView.setText(resId);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes two numbers to format: hours and minutes when at least an hour is left, otherwise
     * minutes and seconds. For 3,725,000 ms, hours is 1 and minutes 62, so it passes 1 and 62 - 60
     * = 2. For 90,000 ms, hours is 0, minutes 1 and seconds 90 - 60 = 30, so it passes 1 and 30.
     * In the first case the variable named seconds holds minutes.
     */
    private static String formatElapsed(final String format, final long val) {
        final long hours = TimeUnit.MILLISECONDS.toHours(val);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(val);
        final long seconds;

        if (hours != 0) {
            seconds = minutes - (60 * hours);
        } else {
            seconds = TimeUnit.MILLISECONDS.toSeconds(val) - (60 * minutes);
        }

        return String.format(format, hours != 0 ? hours : minutes, seconds);
    }

    @Subscribe
    public void onCallStateChanged(final CallEvent event) {
        final int state = settingsStore.getDinnerTimeBlockerState();

        switch (event.getState()) {
            case OFF_HOOK: {
                if (state == 1) {
                    endBreak();
                    restoreBreakView();
                }
                break;
            }
            case START_CALL: {
                if (state == 1) {

                    if (event.isAnswered()) {
                        pauseBreak();

                    } else {
                        restoreBreakView();
                    }

                } else if (state == 0) {
                    setRootVisible(false);
                }

                break;
            }
            case END_CALL: {
                if (state == 1) {
                    endBreak();
                }
                break;
            }
            default:
                break;
        }
    }

    private boolean isCallable(final String phone) {
        // checkNumber returning null means the outgoing number is allowed; any non-null result
        // blocks the call.
        return callDialer.checkNumber(phone, PhoneMonitor.CallDirection.Outgoing) == null;
    }

    /**
     * The emergency button needs both visible and some way to call: the telephony feature, a SIM
     * serial or a network connection. The settings button and the bar follow visible alone.
     */
    private void setControlsVisible(final boolean visible) {
        if (emergencyButton != null) {
            final boolean canDial = hasTelephony() || PhoneUtils.getSimSerialNumber(this) != null || NetworkUtils.isNetworkConnected(this);

            emergencyButton.setVisibility(visible && canDial ? View.VISIBLE : View.GONE);
        }

        if (settingsButton != null) {
            settingsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        barView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setBreakHeader(final String msg, final int iconId) {
        if (iconView != null) {
            iconView.setImageResource(iconId);
        }

        if (labelView != null) {
            labelView.setText(msg);
        }
    }

    /**
     * Replaces whatever is in the action area with a hang-up button; tapping it ends the current
     * call through PhoneUtils and removes the button.
     */
    private void bindHangout(final ViewGroup action) {
        action.removeAllViews();
        final View view = LayoutInflater.from(this).inflate(LayoutIds.dinner_time_hangout, action, false);
        view.findViewById(ViewIds.btn_hangout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                PhoneUtils.endCall(getApplicationContext(), true);
                action.removeAllViews();
            }
        });
        action.addView(view, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
    }
}
