/*
 * Builds its page in code: a title and a RadioGroup with one button per label. Subclasses supply
 * titleId, labels, checkedIndex and choose. A change of the checked button calls choose with that
 * button's index; the subclass stores the pick and closes.
 */
package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.base.SimpleIPresenter

/** A page of radio choices; picking one calls [choose] with its index. */
abstract class SettingChoiceActivity : BaseActivity<ViewBinding, IPresenter>() {
    protected abstract val titleId: Int
    protected abstract val labels: List<String>
    protected abstract val checkedIndex: Int
    protected abstract fun choose(index: Int)

    lateinit var group: RadioGroup

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding(): ViewBinding {
        // The group and its buttons are built in getViewBinding, so labels and checkedIndex are
        // read once, when the page is made.
        group = RadioGroup(this)
        labels.forEachIndexed { i, label ->
            group.addView(RadioButton(this).apply {
                // Ids start at 1 so that every real button has an id above 0, which the listener
                // tests; index 2 gets id 3.
                id = i + 1
                text = label
                // The preset check is applied before the listener is attached, so it does not call
                // choose.
                isChecked = i == checkedIndex
            })
        }
        // Only ids above 0 are passed on, and id 3 gives choose(2).
        group.setOnCheckedChangeListener { _, id -> if (id > 0) choose(id - 1) }
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(titleId) })
            addView(group)
        }
        // The binding's root is the page built above.
        return ViewBinding { page }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(titleId)
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }
}
