package com.garvivel.android.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.resource.ids.ViewIds;
import com.garvivel.kids.LayoutIds;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BasePanelActivityTest {

    @Test
    public void twoPanesShowTheDetailOfTheTappedButtonAndKeepItOnRecreation() {
        ActivityController<TwoPaneActivity> controller = Robolectric.buildActivity(TwoPaneActivity.class).setup();
        TwoPaneActivity activity = controller.get();
        assertTrue(activity.isTwoPane());
        // two panes open on the first panel
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.details) instanceof First);

        activity.findViewById(android.R.id.button2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.details) instanceof Second);

        activity = controller.recreate().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.details) instanceof Second);
        assertEquals(android.R.id.button2, activity.getMasterFragment().getSelectedItem().getId());
        assertTrue(activity.findViewById(android.R.id.button2).isSelected());
    }

    public static class TwoPaneActivity extends BasePanelActivity<Master> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        /** The master and a visible details container side by side. */
        @Override
        public void setContentView(int layoutResID) {
            LinearLayout root = new LinearLayout(this);
            FrameLayout master = new FrameLayout(this);
            master.setId(ViewIds.master);
            FrameLayout details = new FrameLayout(this);
            details.setId(ViewIds.details);
            root.addView(master, new LinearLayout.LayoutParams(0, -1, 1));
            root.addView(details, new LinearLayout.LayoutParams(0, -1, 2));
            setContentView(root);
        }

        @Override
        protected int getContentLayoutId() {
            return 0;
        }

        @Override
        protected Master createMasterFragment() {
            return new Master();
        }
    }

    /** Its two buttons, those of the alert layout, open one panel each. */
    public static class Master extends MultiPanelFragment {
        @Override
        protected int getLayoutId() {
            return LayoutIds.alert;
        }

        @Override
        protected Collection<PanelItem> createItems() {
            return Arrays.asList(new PanelItem(android.R.id.button1, First.class, 0),
                    new PanelItem(android.R.id.button2, Second.class, 0));
        }
    }

    public static class First extends Fragment {
    }

    public static class Second extends Fragment {
    }
}
