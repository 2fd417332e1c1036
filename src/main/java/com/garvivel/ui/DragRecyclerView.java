package com.garvivel.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid of slots where a long press starts a drag: the rectangle between the pressed slot (the
 * anchor) and the slot under the finger takes the opposite of the anchor's state. Near the top or
 * bottom edge the grid scrolls by itself, through AutoScroller.
 */
public class DragRecyclerView extends RecyclerView {

    Handler scrollHandler;
    boolean scrollingUp;
    boolean scrollingDown;
    final int scrollStep;

    private final AutoScroller autoScroller = new AutoScroller(this);
    private boolean dragging;
    private boolean selecting;
    private int anchor;
    private int lastPosition;

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollStep = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setDragging(boolean dragging, int anchorPos) {
        SlotSelectionAdapter<?> adapter = (SlotSelectionAdapter<?>) getAdapter();
        this.dragging = dragging;
        if (dragging) {
            anchor = lastPosition = anchorPos;
            selecting = !adapter.isSelected(anchorPos);
            adapter.reset();
            adapter.selectRange(anchorPos, anchorPos, anchorPos, anchorPos, selecting);
            scrollHandler = new Handler();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            scrollingUp = scrollingDown = false;
            scrollHandler = null;
            // rebinding clears the hover marks of the drag
            adapter.refresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return dragging || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
                if (position != NO_POSITION && position != lastPosition) {
                    ((SlotSelectionAdapter<?>) getAdapter()).selectRange(position, anchor, lastPosition, anchor, selecting);
                    lastPosition = position;
                }
                boolean wasScrolling = scrollingUp || scrollingDown;
                int edge = getHeight() / 8;
                scrollingUp = e.getY() < edge;
                scrollingDown = e.getY() > getHeight() - edge;
                if (!wasScrolling && (scrollingUp || scrollingDown)) {
                    scrollHandler.removeCallbacks(autoScroller);
                    scrollHandler.post(autoScroller);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragging(false, anchor);
                break;
        }
        return true;
    }
}
