package com.taltalia.eye.play.entity.pagedchannelgrid;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

/** A channel as the channel picker shows it, with its marks from the play grid. */
public class ChannelItem {

    private final SubChannel channel;
    private final boolean currentWindowChannel;
    private final boolean playing;

    public ChannelItem(SubChannel channel, boolean isCurrentWindowChannel, boolean isPlaying) {
        this.channel = channel;
        this.currentWindowChannel = isCurrentWindowChannel;
        this.playing = isPlaying;
    }

    public SubChannel getChannel() {
        return channel;
    }

    /** The channel of the selected play window. */
    public boolean isCurrentWindowChannel() {
        return currentWindowChannel;
    }

    /** Shown in some visible play window. */
    public boolean isPlaying() {
        return playing;
    }
}
