package com.taltalia.eye.alarm.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmEvent;

/** Rows of selectable event types; a tap toggles the row's check, then tells the listener. */
public class AlarmFilterEventTypeAdapter extends BaseQuickAdapter<AlarmEvent, BaseViewHolder> {

    public interface OnTimeClickListener {
        void onClick(AlarmEvent bean);
    }

    private OnTimeClickListener clickListener;

    public AlarmFilterEventTypeAdapter() {
        super(R.layout.alarm_item_filter_event_type, null);
    }

    public void setClickListener(OnTimeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AlarmEvent item) {
        TextView name = helper.getView(R.id.tv_event_name);
        ImageView check = helper.getView(R.id.iv_event_check);
        name.setText(item.getName());
        check.setImageResource(item.isCheck() ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
        helper.itemView.setOnClickListener(v -> {
            item.setCheck(!item.isCheck());
            notifyItemChanged(helper.getAdapterPosition());
            if (clickListener != null) {
                clickListener.onClick(item);
            }
        });
    }
}
