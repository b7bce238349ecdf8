package com.taltalia.eye.device.manage.common;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.util.ArrayList;
import java.util.List;

/** Conversions of device-list objects. */
public final class DeviceManagerHelper {

    private DeviceManagerHelper() {
    }

    /** One card per channel, in order; a null list gives an empty one. */
    public static List<ChannelCard> convertToChanelCardList(List<SubChannel> channels) {
        ArrayList<ChannelCard> cards = new ArrayList<>();
        if (channels != null) {
            for (SubChannel channel : channels) {
                cards.add(new ChannelCard(channel));
            }
        }
        return cards;
    }
}
