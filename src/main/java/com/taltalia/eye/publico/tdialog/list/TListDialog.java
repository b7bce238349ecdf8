/*
 * The builder creates the dialog up front and writes its fields directly; create() returns that
 * same instance, and TDialog.show() displays it. When the fragment builds its view, the list
 * layout is inflated and the RecyclerView gets a linear layout manager in the chosen orientation.
 * The adapter then learns its dialog and is attached, and bindClicks wires the registered ids. The
 * dialog is sized in onStart from the aspects the builder stored.
 */
package com.taltalia.eye.publico.tdialog.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.tdialog.TDialog;
import com.taltalia.eye.publico.tdialog.base.TBaseAdapter;

/**
 * A dialog showing a list: its layout must hold a RecyclerView with the id tdialog_rv_list; the
 * adapter's rows report taps with this dialog.
 */
public class TListDialog extends TDialog {

    private int listLayoutRes;
    private int orientation = RecyclerView.VERTICAL;
    private TBaseAdapter<?> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(listLayoutRes, container, false);
        // If the layout lacks this id, list is null and the next line throws NullPointerException.
        RecyclerView list = root.findViewById(R.id.tdialog_rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        if (adapter != null) {
            // Set before the adapter is attached, so row taps report this dialog rather than null.
            adapter.setTDialog(this);
            list.setAdapter(adapter);
        }
        // Only views present in the layout now are found; list rows don't exist yet, so their taps
        // go through the adapter's listener instead.
        bindClicks(root);
        return root;
    }

    public static class Builder {
        /**
         * A single instance: every setter changes it and create returns it, so calling create
         * twice gives the same dialog, and setters called after create still change it.
         */
        private final TListDialog dialog = new TListDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        /** Width as this fraction of the screen width. */
        public Builder setScreenWidthAspect(Activity activity, float aspect) {
            // Pixel width captured now from the activity's display metrics; onStart multiplies it
            // by the aspect.
            dialog.screenWidth = metrics(activity).widthPixels;
            dialog.widthAspect = aspect;
            return this;
        }

        /** Height as this fraction of the screen height. */
        public Builder setScreenHeightAspect(Activity activity, float aspect) {
            dialog.screenHeight = metrics(activity).heightPixels;
            dialog.heightAspect = aspect;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        /** The dialog's layout and its list's orientation (RecyclerView.VERTICAL is 1). */
        public Builder setListLayoutRes(@LayoutRes int layoutRes, int orientation) {
            dialog.listLayoutRes = layoutRes;
            // Passed straight to LinearLayoutManager; RecyclerView.HORIZONTAL, 0, is the other
            // value it takes.
            dialog.orientation = orientation;
            return this;
        }

        /** Views whose clicks go to the OnViewClickListener. */
        public Builder addOnClickListener(int... ids) {
            // Replaces any ids from an earlier call instead of adding to them; a call with no ids
            // leaves an empty array.
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        public Builder setAdapter(TBaseAdapter<?> adapter) {
            dialog.adapter = adapter;
            return this;
        }

        public <T> Builder setOnAdapterItemClickListener(TBaseAdapter.OnAdapterItemClickListener<T> listener) {
            // Depends on order: setAdapter must come first, otherwise the listener is dropped
            // without notice.
            if (dialog.adapter != null) {
                dialog.adapter.setOnAdapterItemClickListener(listener);
            }
            return this;
        }

        public TListDialog create() {
            // Returns the dialog without showing it; call show() on the result.
            return dialog;
        }
    }
}
