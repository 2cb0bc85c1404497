/*
 * Array adapter for spinners that keeps its last item out of the list it shows.
 */
package com.ai.mustvote.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {
    public SpinnerAdapter(Context context, int textViewResourceId, String[] items) {
        super(context, textViewResourceId, items);
    }

    public SpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        // For example, 4 items give a count of 3, 1 item gives 1, and 0 items give 0. Only the
        // count changes; the hidden item stays in the adapter's data.
        int size = super.getCount();
        // Leaves out the last item unless it is the only one
        return (size == 1) ? 1 : (size > 0) ? size - 1 : size;
    }
}
