package lib.core.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvivel.kids.QuitAwareActivity;

/**
 * Headless fragment that an activity which can't extend QuitAwareActivity adds under a tag; the
 * activity implements {@link RestartListener}. On the local quit broadcast the activity is told
 * through onClose, then finished. When the activity comes back from the background, it is asked
 * to restart the app, unless it marked its detail visible again since (a page it opened itself
 * and came back from in time).
 */
public class ActivityHelper extends Fragment {

    public interface RestartListener {
        void restart();

        void onClose(int closeMode);
    }

    /** The closeMode given when the app quits. */
    public static final int CLOSE_QUIT = 1;

    private boolean stopped;
    private boolean detailVisible;

    private final BroadcastReceiver quitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((RestartListener) getActivity()).onClose(CLOSE_QUIT);
            getActivity().finish();
        }
    };

    public static ActivityHelper create(FragmentActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ActivityHelper helper = (ActivityHelper) fm.findFragmentByTag(tag);
        if (helper == null) {
            helper = new ActivityHelper();
            fm.beginTransaction().add(helper, tag).commit();
        }
        return helper;
    }

    /** Called on the way back to the activity: true keeps it instead of restarting the app. */
    public void setDetailVisible(boolean visible) {
        detailVisible = visible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(quitReceiver, new IntentFilter(QuitAwareActivity.ACTION_QUIT));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(quitReceiver);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = !getActivity().isChangingConfigurations();
        detailVisible = false;
    }

    /** Runs after the activity's and the panels' onStart, where setDetailVisible is called. */
    @Override
    public void onResume() {
        super.onResume();
        if (stopped && !detailVisible)
            ((RestartListener) getActivity()).restart();
        stopped = false;
    }
}
