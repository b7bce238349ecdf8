package com.taltalia.eye.device.manage.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

/** Light, parcelable reference to one channel (device uid + channel number), passed between screens. */
public class ChannelCard implements Parcelable {

    private final String cid;
    private final int channelNo;
    private final String name;
    private final boolean fishEyeEnable;

    public ChannelCard(Channel channel) {
        this(channel.getCid(), channel.getChannelNo(), channel.getName(), channel.isFishEyeEnable);
    }

    public ChannelCard(SubChannel subChannel) {
        this(subChannel.getCid(), subChannel.getId(), subChannel.getName(), subChannel.isFishEyeEnable);
    }

    private ChannelCard(String cid, int channelNo, String name, boolean fishEyeEnable) {
        this.cid = cid;
        this.channelNo = channelNo;
        this.name = name;
        this.fishEyeEnable = fishEyeEnable;
    }

    protected ChannelCard(Parcel in) {
        cid = in.readString();
        channelNo = in.readInt();
        name = in.readString();
        fishEyeEnable = in.readByte() != 0;
    }

    public String getCid() {
        return cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getName() {
        return name;
    }

    public boolean isFishEyeEnable() {
        return fishEyeEnable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeInt(channelNo);
        dest.writeString(name);
        dest.writeByte((byte) (fishEyeEnable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelCard> CREATOR = new Creator<ChannelCard>() {
        @Override
        public ChannelCard createFromParcel(Parcel in) {
            return new ChannelCard(in);
        }

        @Override
        public ChannelCard[] newArray(int size) {
            return new ChannelCard[size];
        }
    };
}
