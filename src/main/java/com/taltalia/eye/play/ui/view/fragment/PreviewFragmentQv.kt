package com.taltalia.eye.play.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taltalia.eye.device.manage.entity.card.ChannelCard

/**
 * The live preview page (route "/play/preview"): it names
 * the channels in its "devicelist" argument. Live video comes from the devices, which aren't here.
 */
class PreviewFragmentQv : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val cards = arguments?.getParcelableArrayList<ChannelCard>("devicelist").orEmpty()
        return TextView(inflater.context).apply {
            text = cards.joinToString("\n") { "${it.cid} #${it.channelNo}" }
        }
    }
}
