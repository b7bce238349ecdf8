package com.taltalia.eye.device.manage.ui.ktx.modifyFavorite

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Route target of the favourite-channel editor: a plain screen with its title.
 */
class ModifyFavoriteChannelActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
