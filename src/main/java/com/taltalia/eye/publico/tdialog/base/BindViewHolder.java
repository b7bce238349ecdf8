/*
 * Wraps an inflated view so callers find or change its descendant views by id; the setters return
 * this, so calls can be chained.
 */
package com.taltalia.eye.publico.tdialog.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row (or a dialog's root) whose child views are set by id. */
public class BindViewHolder extends RecyclerView.ViewHolder {

    public BindViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(@IdRes int viewId) {
        // Searches the tree on each call, with no cache; an id that is absent returns null, and
        // setText or setVisibility on it then throws NullPointerException.
        return itemView.findViewById(viewId);
    }

    public BindViewHolder setText(@IdRes int viewId, CharSequence text) {
        // If the id names a view that is not a TextView, this assignment throws
        // ClassCastException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BindViewHolder setVisibility(@IdRes int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
