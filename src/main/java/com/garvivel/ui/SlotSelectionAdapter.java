package com.garvivel.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Generic slot‐selection logic for RecyclerView adapters.
 *
 * <p>Handles:
 * <ul>
 *   <li>Per‐item selection via {@link #setSelected(int, boolean, boolean)} and {@link #isSelected(int)}</li>
 *   <li>Range selection via {@link #selectRange(int, int, int, int, boolean)}</li>
 *   <li>Hover state reported to the {@link SelectionListener} during range selection</li>
 * </ul>
 *
 * @param <VH> ViewHolder type
 */
public abstract class SlotSelectionAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Shared with the caller, so writes here change the caller's array directly.
     */
    private boolean[] selected;
    private boolean dragging;
    /**
     * Selection as it was before the current drag. Cells the drag leaves go back to these values.
     */
    private boolean[] snapshot;
    /**
     * Bounding box of every cell touched since reset(). The sentinels let the first min and max
     * take real values.
     */
    private int minColumn = Integer.MAX_VALUE;
    private int maxColumn = Integer.MIN_VALUE;
    private int minRow = Integer.MAX_VALUE;
    private int maxRow = Integer.MIN_VALUE;

    private int anchorRow = -1;
    private int anchorColumn = -1;


    /**
     * Listener called whenever a slot's selection is set.
     */
    public interface SelectionListener {
        /**
         * Called when a slot's selection or hover state is set.
         *
         * @param position the adapter position of the slot
         * @param selected current selection state
         * @param hovered  current hover state
         */
        void onSlotSelected(int position, boolean selected, boolean hovered);
    }

    private SelectionListener listener;

    /**
     * Constructs adapter with a boolean backing array for selection states.
     *
     * @param selected boolean array where index corresponds to slot position
     */
    protected SlotSelectionAdapter(boolean[] selected) {
        this.selected = selected;
        this.snapshot = new boolean[this.selected.length];
    }

    protected SlotSelectionAdapter() {}


    public void setListener(SelectionListener l) {
        listener = l;
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setTag(holder);
    }


    /**
     * Refreshes all visible items.
     */
    public void refresh() {
        notifyDataSetChanged();
    }



    /** Reset selection counters before fresh selection */
    public void reset() {
        // Call before each new drag so the snapshot holds the state from before the drag.
        minColumn = Integer.MAX_VALUE;
        maxColumn = Integer.MIN_VALUE;
        minRow = Integer.MAX_VALUE;
        maxRow = Integer.MIN_VALUE;
        System.arraycopy(selected, 0, snapshot, 0, selected.length);
    }

    /** Smallest of the values, never below 0 */
    private int min(int ...values) {
        int min = values[0];
        for(int i=1; i<values.length; i++)
            if(min>values[i]) min = values[i];
        // A negative position such as -1 gives column -1, which is clamped to 0 here.
        return min>0 ? min : 0;
    }

    private int max(int ...values) {
        int max = values[0];
        for(int i=1; i<values.length; i++)
            if(max<values[i]) max = values[i];
        return max;
    }


    /** Subclasses can override to disable some slots */
    protected boolean isSelectable(int pos) {
        return true; // default: all
    }


    /** Select/deselect a single cell */
    public final void setSelected(int position, boolean sel, boolean hovered) {
        // Slots that cannot be selected are always stored as false. The listener is notified even
        // when the value is unchanged.
        if (!isSelectable(position)) sel = false;

        selected[position] = sel;
        if (listener != null)
            listener.onSlotSelected(position, sel, hovered);
    }


    /** @return true if the element is selected and false otherwise */
    public final boolean isSelected(int position) {
        return selected[position];
    }


    /** Rubber band selection for a range of cells */
    public final void selectRange(int position, int anchor, int lastPosition, int lastAnchor, boolean selected) {
        // In this method, selected is the parameter, not the backing array.
        dragging = selected;

        // Split positions into grid coordinates using 7 columns: position 23 is row 3, column 2.
        int anchorY = anchor / 7;
        int curY = position / 7;
        int anchorX = anchor - anchorY * 7;
        int curX = position - curY * 7;

        // x, y in drag rect coords
        int x1 = min(anchorX, curX);
        int x2 = max(anchorX, curX);
        int y1 = min(anchorY, curY);
        int y2 = max(anchorY, curY);

        int lastY = lastPosition / 7;
        int lastAnchorY = lastAnchor / 7;
        int lastX = lastPosition - lastY * 7;
        int lastAnchorX = lastAnchor - lastAnchorY * 7;

        // grow the rect of all cells touched so far
        minColumn = min(minColumn, x1, lastX, lastAnchorX);
        maxColumn = max(maxColumn, x2, lastX, lastAnchorX);
        minRow = min(minRow, y1, lastY, lastAnchorY);
        maxRow = max(maxRow, y2, lastY, lastAnchorY);

        boolean dragged;
        for (int col = minColumn; col <= maxColumn; col++)
            for (int row = minRow; row <= maxRow; row++) {
                int p = col + row * 7;

                dragged = col >= x1 && col <= x2 && row >= y1 && row <= y2;

                if (dragged) {
                    setSelected(p, selected, true);
                } else {
                    // Outside the current rectangle, the cell reverts to its state from before the
                    // drag.
                    setSelected(p, snapshot[p], false);
                }
            }
    }
}
