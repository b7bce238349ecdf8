package com.taltalia.eye.play.common

import com.taltalia.eye.play.entity.PlayWindow
import com.taltalia.eye.play.entity.VideoPlayer

/** The playback grid's state, handed from the playback screen to the channel pickers. */
class PlayVariate {
    companion object {
        var playWindow: PlayWindow? = null
        var videoPlayer: VideoPlayer? = null
    }
}
