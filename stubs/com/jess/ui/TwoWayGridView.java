// Stand-in for the TwoWayGridView widget (com.jess.ui, a grid that scrolls either way, not served by
// a registry): the platform's vertical GridView does the work; the layout sets the columns.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwoWayGridView extends GridView {
    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
