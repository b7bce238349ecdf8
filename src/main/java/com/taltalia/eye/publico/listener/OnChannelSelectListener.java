package com.taltalia.eye.publico.listener;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

/** Told when a channel is ticked or unticked in a multiple-choice list. */
public interface OnChannelSelectListener {

    /** @return false to refuse the channel (the tick is taken back) */
    boolean onChannelSelected(SubChannel channel);

    void onChannelUnselected(SubChannel channel);
}
