/*
 * Layout of keyboard buttons that feeds key presses into an EditCode. On its first attach to a
 * window, it walks its whole view tree and gives every Button and ImageButton one shared
 * KeyboardClickListener. The listener reads the package-visible editCode field at click time, so
 * setEditCode can be called before or after the keyboard is shown.
 */
package com.garvivel.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class EditCodeKeyboard extends LinearLayout {
    /**
     * One listener instance is shared by all buttons. It holds this keyboard so that it reaches
     * whichever EditCode is current at click time.
     */
    private final View.OnClickListener clickListener = new KeyboardClickListener(this);
    EditCode editCode;
    /**
     * Prevents wiring the listeners again when the view is detached and reattached.
     */
    private boolean attached;

    @SuppressWarnings("unused")
    public EditCodeKeyboard(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public EditCodeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public EditCodeKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("unused")
    public EditCodeKeyboard(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Recurses into nested groups, so buttons at any depth get the listener. Other views that are
     * not groups are left untouched.
     */
    private void attachListeners(ViewGroup parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof Button || child instanceof ImageButton) {
                child.setOnClickListener(clickListener);
            } else if (child instanceof ViewGroup) {
                attachListeners((ViewGroup) child);
            }
        }
    }

    public EditCode getEditCode() {
        return editCode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attached) {
            return;
        }

        // Only children present at the first attach are wired. Buttons added later get no
        // listener.
        attachListeners(this);

        attached = true;
    }

    public void setEditCode(EditCode editCode) {
        this.editCode = editCode;
    }

}
