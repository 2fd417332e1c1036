/*
 * Scrolls the DragRecyclerView by scrollStep pixels every 25 ms, with upward scrolling taking
 * precedence over downward, and reposts itself until both flags are off or the handler is cleared.
 */
package com.garvivel.ui;

class AutoScroller implements Runnable {

    final DragRecyclerView recyclerView;

    AutoScroller(DragRecyclerView v) {
        this.recyclerView = v;
    }

    @Override
    public void run() {
        if( recyclerView.scrollHandler==null) return;

        if(recyclerView.scrollingUp) {
            recyclerView.scrollBy(0, -recyclerView.scrollStep);
            recyclerView.scrollHandler.postDelayed(this, 25);
        }
        else
        if(recyclerView.scrollingDown) {
            recyclerView.scrollBy(0, recyclerView.scrollStep);
            recyclerView.scrollHandler.postDelayed(this, 25);
        }
    }
}
