package com.garvivel.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource.ids.DrawableIds;
import core.base.ui.res.EditCodeLayouts;
import core.base.ui.res.StyleableIds;

import java.util.Locale;

/**
 * A row of digit fields filled left to right. cursor counts the entered digits and stays within
 * 0..length, where length means full.
 */
public class EditCode extends LinearLayout {
    /**
     * Set after the first attach so a re-attach does not add the digit views a second time.
     */
    private boolean initialized;
    private final DigitConfig config;
    private int cursor;
    /**
     * Created in createConfig, before any view exists; the views are inflated on the first attach.
     */
    private DigitField<?>[] digitFields;
    private OnEnterCodeListener listener;

    @SuppressWarnings("unused")
    public EditCode(Context context) {
        super(context);
        config = createConfig(context, null, 0, 0);
    }

    @SuppressWarnings("unused")
    public EditCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = createConfig(context, attrs, 0, 0);
    }

    @SuppressWarnings("unused")
    public EditCode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = createConfig(context, attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("unused")
    public EditCode(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        config = createConfig(context, attrs, defStyleAttr, defStyleRes);
    }

    private DigitConfig createConfig(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        boolean password = false;
        // Four digits is the default, and it also applies when no attributes are given.
        int length = 4;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.EditCode,
                    defStyleAttr, defStyleRes);
            password = a.getBoolean(StyleableIds.EditCode_password, false);
            length = a.getInt(StyleableIds.EditCode_length, 4);
            a.recycle();
            // Rejects 0 or a negative length from XML; the path without attributes keeps 4.
            if (length <= 0) {
                throw new IllegalArgumentException("length must be positive");
            }
        }
        digitFields = new DigitField[length];
        for (int i = 0; i < length; i++) {
            // Password mode shows a dot per digit instead of the digit's text.
            digitFields[i] = password ? new ImageDigitField() : new TextDigitField();
        }
        return new DigitConfig(length, password);
    }

    // <editor-fold desc="States">
    private void setCursor(int newCursor) {
        // newCursor equal to length is allowed and means the code is complete.
        if (newCursor > config.length || newCursor < 0) {
            throw new IndexOutOfBoundsException("cursor position out of range");
        }
        cursor = newCursor;
    }
    // </editor-fold>


    // <editor-fold desc="Lifecycle">
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) {
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Values set before attach are kept in the fields and shown once inflate creates each
        // view.
        for (int i = 0; i < config.length; i++) {
            final View digitField = digitFields[i].inflate(inflater, this);
            // The first field drops its left margin so the row starts flush; later fields keep the
            // margin from the layout.
            if (i == 0) {
                final LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) digitField.getLayoutParams();
                lp.leftMargin = 0;
            }
            addView(digitField);
        }
        initialized = true;
    }
    // </editor-fold>

    // <editor-fold desc="Getters">

    /**
     * @return true if the code is completed
     */
    public boolean isFull() {
        return cursor == config.length;
    }

    /**
     * Clears all the digits.
     */
    public void clearDigits() {
        setCursor(0);
        for (DigitField<?> field : digitFields) {
            field.setValue(-1);
        }
    }

    /**
     * Only entered digits count, so 1,2 entered into four fields gives 12, and 0,0,1,2 also gives
     * 12. More than 9 digits can exceed the int range.
     */
    public int getCode() {
        int result = 0;
        for (int i = 0; i < cursor; ++i) {
            result = result * 10 + digitFields[i].getValue();
        }
        return result;
    }

    public String getCodeString() {
        // Pads with zeros to the full length, e.g. length 4 with 0,0,1,2 gives "0012"; a partial
        // 1,2 also gives "0012".
        final String format = "%0" + config.length + "d";
        return String.format(Locale.US, format, getCode());
    }

    public int getLength() {
        return config.length;
    }

    public OnEnterCodeListener getOnEnterCodeListener() {
        return listener;
    }

    /**
     * Cursor goes in the high 32 bits and the code in the low bits, e.g. cursor 3 and code 125
     * give 3·2^32 + 125 = 12884902013. setState splits the value the same way.
     */
    public long getState() {
        return getCode() + ((long) cursor << 32);
    }
    // </editor-fold>

    // <editor-fold desc="Setters">

    /**
     * Sets the full code and dispatches {@link OnEnterCodeListener#onCodeEntered(int)}.
     *
     * @param code The code.
     */
    public void setCode(int code) {
        // Only the last length digits are shown, e.g. 12345 with length 4 shows 2345.
        applyCode(code, config.length, true);
    }

    public void setOnEnterCodeListener(OnEnterCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Applies an unsigned long as the edit code state. This is useful if the edit code state needs
     * to be persisted.
     *
     * @param state The code state
     */
    public void setState(long state) {
        // Splitting an unsigned long to cursor & code
        applyCode((int) state, (int) (state >> 32), false);
    }
    // </editor-fold>

    // <editor-fold desc="Indicating Digits">

    /**
     * Applies code to the edit code.
     *
     * @param code     The code
     * @param cursor   The code length
     * @param callback Whether to trigger {@link #listener}
     */
    private void applyCode(int code, int cursor, boolean callback) {
        // cursor here is the number of trailing digits of code to show.
        if (cursor > config.length) {
            throw new IllegalArgumentException("Invalid code size");
        }

        // Clears every field first so positions past the new cursor show nothing.
        clearDigits();
        this.cursor = cursor;
        // Fills from the rightmost field using the lowest digit first, e.g. code 42 with cursor 2
        // sets fields to 4 and 2.
        for (int i = cursor - 1; i >= 0; i--) {
            final int digit = code % 10;
            digitFields[i].setValue(digit);
            code /= 10;
        }

        // The listener fires only when the applied code fills every field.
        if (callback && isFull() && listener != null) {
            listener.onCodeEntered(getCode());
        }
    }
    // </editor-fold>

    // <editor-fold desc="Enter and Delete Digits">

    /**
     * Appends a digit to the edit code.
     *
     * @param digit The digit.
     * @throws IllegalArgumentException If the edit code is already full.
     */
    public void appendDigit(int digit) {
        // Callers must check isFull first; KeyboardClickListener does so before appending.
        if (cursor == config.length) {
            throw new IllegalArgumentException("Can't append more digit");
        }

        // digit is stored as given. A negative value displays as cleared, but the cursor still
        // advances.
        digitFields[cursor].setValue(digit);
        setCursor(cursor + 1);
        // Fires once, on the append that fills the last field.
        if (cursor == config.length && listener != null) {
            listener.onCodeEntered(getCode());
        }
    }

    /**
     * Deletes the last entered digit.
     */
    public void deleteDigit() {
        // Does nothing when no digit has been entered.
        if (cursor > 0) {
            setCursor(cursor - 1);
            // After the decrement, cursor points at the digit being removed.
            digitFields[cursor].setValue(-1);
        }
    }
    // </editor-fold>

    /**
     * The callback of code input completion.
     */
    public interface OnEnterCodeListener {
        /**
         * @param code The code that is just entered.
         */
        void onCodeEntered(int code);
    }

    /**
     * Holds the value apart from the view so values set before inflation survive it; -1 means
     * cleared.
     */
    private static abstract class DigitField<V extends View> {
        private int value = -1;
        private V view;

        /**
         * Sets the value.
         *
         * @param value A negative value means a cleared state.
         */
        final void setValue(int value) {
            // Before inflation only the value is stored; inflate shows it later.
            this.value = value;
            if (view != null) {
                if (value >= 0) {
                    showValue(value);
                } else {
                    clear();
                }
            }
        }

        final int getValue() {
            return value;
        }

        /**
         * @return The underlying view.
         */
        public V getView() {
            return view;
        }

        /**
         * Inflates the view for a digit.
         *
         * @param inflater The layout inflater.
         * @param parent   The parent that provides the layout params.
         * @return The new view
         */
        final V inflate(LayoutInflater inflater, ViewGroup parent) {
            // Applies the stored value to the new view.
            final V view = this.view = createView(inflater, parent);
            setValue(value);
            return view;
        }

        abstract void clear();

        abstract V createView(LayoutInflater inflater, ViewGroup parent);

        /**
         * Shows a value in the view. The callee can safely assume that value is a valid one.
         *
         * @param value Should be non negative
         */
        abstract void showValue(int value);
    }

    private static final class DigitConfig {
        public final int length;
        public final boolean password;

        private DigitConfig(int length, boolean password) {
            this.length = length;
            this.password = password;
        }
    }

    private static class ImageDigitField extends DigitField<ImageView> {
        @Override
        void clear() {
            // Resource id 0 removes the image.
            getView().setImageResource(0);
        }

        @Override
        protected ImageView createView(LayoutInflater inflater, ViewGroup parent) {
            return (ImageView) inflater.inflate(EditCodeLayouts.editcode_field_pwd, parent, false);
        }

        @Override
        void showValue(int value) {
            // Every digit shows the same dot, so the value never reaches the screen.
            getView().setImageResource(DrawableIds.dot);
        }
    }

    private static class TextDigitField extends DigitField<TextView> {
        @Override
        void clear() {
            getView().setText("");
        }

        @Override
        TextView createView(LayoutInflater inflater, ViewGroup parent) {
            return (TextView) inflater.inflate(EditCodeLayouts.editcode_field_clear, parent, false);
        }

        @Override
        void showValue(int value) {
            getView().setText(String.valueOf(value));
        }
    }
}
