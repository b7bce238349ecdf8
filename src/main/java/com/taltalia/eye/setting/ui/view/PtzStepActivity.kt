/*
 * Lets the user pick a PTZ step from ten labels, "1" to "10"; SettingChoiceActivity shows them and
 * calls choose, which stores the pick one higher than its index and returns RESULT_OK.
 */
package com.taltalia.eye.setting.ui.view

import android.app.Activity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R

/** PTZ step (1..10): the pick is stored as SpUtil's cloudStep. */
class PtzStepActivity : SettingChoiceActivity() {
    override val titleId = R.string.setting_ptz_step
    override val labels = (1..10).map { it.toString() }
    /**
     * A stored step of 1..10 gives index 0..9; a stored value outside that range, such as 0, gives
     * an index that matches no button, so nothing is checked.
     */
    override val checkedIndex get() = SpUtil.getInstance().cloudStep - 1

    override fun choose(index: Int) {
        // Index 0 stores 1 and index 9 stores 10.
        SpUtil.getInstance().cloudStep = index + 1
        setResult(Activity.RESULT_OK)
        finish()
    }
}
