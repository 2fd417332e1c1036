/*
 * Binds a boolean slot array to grid cells: each cell's selected state mirrors its array entry, a
 * tap toggles that entry in place, and a long press is forwarded to the listener to start a drag.
 * The same array goes to SlotSelectionAdapter, so single-cell and range changes made there show
 * here too, and the enabled flag applies to every cell at once.
 */
package com.garvivel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.ViewIds;

public class RangeAdapter extends SlotSelectionAdapter<RangeAdapter.SlotViewHolder> {

    private final LongPressListener longPressListener;
    private final boolean[] selectedSlots;
    private boolean enabled = true;
    private final int slotCount;

    protected RangeAdapter(LongPressListener listener, boolean[] selectedSlots) {
        super(selectedSlots);
        this.longPressListener = listener;
        this.selectedSlots = selectedSlots;
        // The item count is fixed by the array length at construction, which is 126 for the time
        // range editor.
        slotCount = selectedSlots.length;
    }

    @Override
    public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.range_view_item, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlotViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // State is read from the shared array on each bind, so rebinding reflects changes written
        // directly to it.
        holder.itemView.setSelected(isSelected(position));
        holder.itemView.setEnabled(enabled);
        holder.itemView.setHovered(false);
    }

    @Override
    protected boolean isSelectable(int pos) {
        return true; // default: all
    }

    @Override
    public int getItemCount() {
        return slotCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The first seven positions, which form the top grid row, get their own view type, though
        // onCreateViewHolder inflates the same layout for both types.
        if(position<7) return 0; else return 1;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    public class SlotViewHolder extends RecyclerView.ViewHolder
            implements View.OnLongClickListener {
        public final TextView label;

        public SlotViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(ViewIds.label);

            this.itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // Ignores taps on a view that is no longer tied to a position.
                if (pos == RecyclerView.NO_POSITION) return;
                // Toggles the shared array directly, so unlike setSelected it makes no
                // SelectionListener call.
                selectedSlots[pos] = !selectedSlots[pos];  // toggle state
                itemView.setSelected(selectedSlots[pos]);   // update view
            });

            this.itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (longPressListener != null) {
                longPressListener.onLongPress(getAdapterPosition());
            }
            // Returning true consumes the long press, so the click toggle does not also fire.
            return true;
        }
    }

    /**
     * Listener notified when a slot is long-pressed.
     */
    public interface LongPressListener {
        void onLongPress(int position);
    }
}
