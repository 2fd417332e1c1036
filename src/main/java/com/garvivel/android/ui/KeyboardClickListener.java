/*
 * Click handler that turns a keyboard button's tag into a digit entry or a deletion on the
 * keyboard's EditCode.
 */
package com.garvivel.android.ui;

import android.view.View;

class KeyboardClickListener implements View.OnClickListener {
    final EditCodeKeyboard keyboard;

    KeyboardClickListener(EditCodeKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View view) {
        if (keyboard.editCode == null) {
            return;
        }

        // Each button's tag must be a numeric string. For example, tag "7" appends 7, and a
        // negative tag such as "-1" deletes the last digit.
        final int digit = Integer.parseInt((String) view.getTag());
        if (digit >= 0) {
            // Checking isFull first avoids the IllegalArgumentException that appendDigit throws on
            // a full code.
            if (!keyboard.editCode.isFull()) {
                keyboard.editCode.appendDigit(digit);
            }
        } else {
            keyboard.editCode.deleteDigit();
        }
    }
}
