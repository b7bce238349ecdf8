/*
 * Handles each window-layout update by working out the fold posture and storing it in shared
 * Constants and on the activity. It then either re-measures the screen or saves its side lengths.
 * When the posture changes on the preview fragment, or on playback when the last two statuses
 * differ, it posts MessageFoldingScreen after 500 ms.
 */
package com.taltalia.eye.main.ui.view

import androidx.window.layout.WindowLayoutInfo
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.event.MessageFoldingScreen
import com.taltalia.eye.publico.util.RxJavaUtils
import com.taltalia.eye.publico.util.ScreenUtils
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.Utils
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

class MainActivity2FoldingScreenCollector(
    private val activity: MainActivity2
) : FlowCollector<WindowLayoutInfo> {
    override suspend fun emit(value: WindowLayoutInfo) {
        // The parity of foldNum picks which of the two foldMap slots this update writes.
        Constants.foldNum++
        if (value.displayFeatures.isNotEmpty()) {
            val displayFeature =
                value.displayFeatures[0]
            // The posture is read from the feature's toString text; any other state keeps the old
            // foldingScreenState but still marks the screen open.
            if (displayFeature.toString().contains("state=FLAT")) {
                // 表示展开
                Constants.foldingScreenState = 1
            } else if (displayFeature.toString().contains("state=HALF_OPENED")) {
                // 合拢一半
                Constants.foldingScreenState = 2
            }
            activity.foldStatus = "FOLD_OPEN"
            Constants.isFoldingScreen = true
        } else {
            Constants.foldingScreenState = 0
            Constants.isFoldingScreen = false
            activity.foldStatus = "FOLD_CLOSE"
        }
        activity.foldBuilder.append(activity.foldStatus).append(",")
        // Example: updates 3 and 4 write slots 1 and 0, so the slots hold the last two statuses.
        Constants.foldMap[Constants.foldNum % 2] = activity.foldStatus
        // A pending add-button click uses up this update, so no measurement runs.
        if (Constants.clickAddButton) {
            Constants.clickAddButton = false
        } else if (Constants.isFoldingScreen) {
            // The work is queued on rlMainView, and the calculation is handed to hideNavigationBar
            // as a callback.
            activity.binding!!.rlMainView.post {
                activity.hideNavigationBar { Utils.calculateScreenSideOpen(activity.binding!!.rlMainView) }
            }

        } else {
            SpUtil.getInstance()
                .setScreenLongSideLength(ScreenUtils.getScreenH(activity))
            SpUtil.getInstance()
                .setScreenShortSideLength(ScreenUtils.getScreenW(activity))
        }
        if (Constants.isLastFoldingScreenState != Constants.foldingScreenState) {
            Constants.isLastFoldingScreenState = Constants.foldingScreenState
            // && binds tighter than ||, so the foldMap check applies only to the playback tag.
            if (activity.mCurrentFragmentTag == activity.FRAGMENT_TAG_PREVIEW || activity.mCurrentFragmentTag == activity.FRAGMENT_TAG_PLAYBACK && Constants.foldMap[0] != Constants.foldMap[1]) {
                // A pending rotate click absorbs one posture change.
                if (Constants.clickRotate) {
                    Constants.clickRotate = false
                } else {
                    // 延迟 500ms 发送折叠屏事件
                    RxJavaUtils.Wait(
                        500,
                    ){
                        EventBus.getDefault().post(
                            MessageFoldingScreen(),
                        )
                    }
                }
            }
        }
    }
}
