// Stand-in for BaseRecyclerViewAdapterHelper's view holder (BaseViewHolder, obfuscated as a.a.e):
// the library is not served by any registry.
package com.chad.library.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder that caches the views it finds and offers chained setters.
 */
public class e extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public e(View itemView) {
        super(itemView);
    }

    /** Finds a view of the row by id, once. */
    @SuppressWarnings("unchecked")
    public <V extends View> V d(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /** Sets the text of a TextView. */
    public e a(int viewId, CharSequence value) {
        TextView view = d(viewId);
        view.setText(value);
        return this;
    }

    /** Shows the view, or makes it invisible (it keeps its space). */
    public e b(int viewId, boolean visible) {
        View view = d(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Sets the image of an ImageView. */
    public e b(int viewId, int imageResId) {
        ImageView view = d(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** Routes clicks on a child view to the adapter's child click listener. */
    public e a(int viewId, c_2.b_2 listener) {
        listener.holder = this;
        d(viewId).setOnClickListener(listener);
        return this;
    }
}
