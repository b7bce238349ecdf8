/*
 * Builds its page in getViewBinding: a warning text above a delete button. A click calls the cloud
 * deleteAccount. Only when it returns RET_OK does the screen log out through UserHelper, with no
 * callback, and close. On any other result nothing happens and the screen stays.
 */
package com.taltalia.eye.account.ui.view

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.qvweb.userauth.QvUserAuthApi

/** Deletes the signed-in account for good, then signs out. */
class PermanentDeleteAccountActivity : BaseActivity<ViewBinding, IPresenter>() {
    lateinit var deleteButton: Button

    /**
     * Returns the SimpleIPresenter object rather than building a presenter for this screen.
     */
    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding(): ViewBinding {
        deleteButton = Button(this).apply {
            setText(R.string.account_delete)
            setOnClickListener {
                if (QvUserAuthApi.getInstance().deleteAccount() == QvUserAuthApi.RET_OK) {
                    UserHelper.getInstance().logout(null)
                    finish()
                }
            }
        }
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.account_delete_tip) })
            addView(deleteButton)
        }
        // ViewBinding has a single method, so this lambda makes a binding whose getRoot returns
        // the page built above.
        return ViewBinding { page }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(R.string.account_delete)
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }
}
