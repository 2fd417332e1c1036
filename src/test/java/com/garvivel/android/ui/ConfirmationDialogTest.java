package com.garvivel.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationDialogTest {

    @Test
    public void okAndCancelReachTheTargetFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        Target target = new Target();
        fm.beginTransaction().add(target, "target").commitNow();

        ConfirmationDialog dialog = show(fm, target, 7);
        assertEquals("Remove?", ((TextView) dialog.getDialog().findViewById(android.R.id.title)).getText().toString());
        dialog.getDialog().findViewById(android.R.id.button1).performClick();
        show(fm, target, 8).getDialog().findViewById(android.R.id.button2).performClick();
        fm.executePendingTransactions();

        assertEquals("[7:" + Activity.RESULT_OK + ", 8:" + Activity.RESULT_CANCELED + "]", target.results.toString());
        assertEquals(null, fm.findFragmentByTag("confirm"));
    }

    private static ConfirmationDialog show(FragmentManager fm, Fragment target, int requestCode) {
        ConfirmationDialog dialog = ConfirmationDialog.newInstance("Remove?", 0, "It goes for good.", 0, true, requestCode);
        dialog.setTargetFragment(target, 0);
        dialog.show(fm, "confirm");
        fm.executePendingTransactions();
        return dialog;
    }

    public static class Target extends Fragment implements ConfirmationDialog.ResultCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onResult(int requestCode, int result) {
            results.add(requestCode + ":" + result);
        }
    }
}
