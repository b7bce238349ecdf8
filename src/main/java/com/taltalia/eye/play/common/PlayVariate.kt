package com.taltalia.eye.play.common

import com.taltalia.eye.play.entity.PlayWindow
import com.taltalia.eye.play.entity.VideoPlayer

/** Hands the play grid's state from the playback screen to the channel pickers it opens. */
class PlayVariate {
    companion object {
        var playWindow: PlayWindow? = null
        var videoPlayer: VideoPlayer? = null
    }
}
