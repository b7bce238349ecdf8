/*
 * Holds one row layout and a data list. onCreateViewHolder inflates that layout for each row. The
 * payload overload of onBindViewHolder hands each item to the subclass's onBind and sets a tap
 * handler, which reports the holder, the current position, the item and the dialog given to
 * setTDialog.
 */
package com.taltalia.eye.publico.tdialog.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.publico.tdialog.TDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a list dialog. Rows are bound through the payload overload of onBindViewHolder, which
 * calls onBind and sets the row's click; the plain overload binds nothing, so subclasses may
 * override it freely.
 */
public abstract class TBaseAdapter<T> extends RecyclerView.Adapter<BindViewHolder> {

    /** Told which row of which dialog was tapped. */
    public interface OnAdapterItemClickListener<T> {
        void onItemClick(BindViewHolder holder, int position, T item, TDialog tDialog);
    }

    private final int layoutRes;
    private final List<T> data;
    private OnAdapterItemClickListener<T> onItemClickListener;
    private TDialog dialog;

    public TBaseAdapter(@LayoutRes int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        // The given list is kept as it is, not copied; null becomes an empty list, so getItemCount
        // returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void onBind(BindViewHolder holder, int position, T item);

    public void setTDialog(TDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<?> listener) {
        // The cast is not checked, so a listener written for another item type fails with
        // ClassCastException only when a tap delivers an item to it.
        this.onItemClickListener = (OnAdapterItemClickListener<T>) listener;
    }

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and RecyclerView attaches the
        // row itself.
        return new BindViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull BindViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView calls this overload for every bind, and its default forwards to the
        // two-argument one, so all the binding is done here.
        onBind(holder, position, data.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind time, so a row that moved
            // reports its current index; NO_POSITION, a row being removed, is ignored.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder, pos, data.get(pos), dialog);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
