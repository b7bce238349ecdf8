/*
 * Lets the user pick which alarm event types a filter request should keep, then hands the updated
 * request back to the host activity. initView reads an AlarmInfoRequest from the arguments, and
 * processLogic loads its event list from QvAlarmCoreApi. setListener builds the adapter and wires
 * item clicks, the master checkbox and the confirm button. Each AlarmEvent's isCheck flag holds
 * the selection, while currentState and the request's check_type_state_event or
 * check_type_state_call codes track whether none, some or all items are checked. On the call tab,
 * incoming calls and motion or sound detection are kept from being checked together, and
 * confirming turns the checks into eventTypes and ringEventStatus.
 */
package com.taltalia.eye.alarm.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.eye.alarm.R
import com.taltalia.eye.alarm.databinding.AlarmFragmentFilterTypeBinding
import com.taltalia.eye.alarm.entity.AlarmEvent
import com.taltalia.eye.alarm.entity.AlarmInfoRequest
import com.taltalia.eye.alarm.iInterface.OnRefreshInfoListener
import com.taltalia.eye.alarm.ui.adapter.AlarmFilterEventTypeAdapter
import com.taltalia.eye.alarm.ui.contract.AlarmFilterTypeContract
import com.taltalia.eye.alarm.ui.model.AlarmFilterTypeModel
import com.taltalia.eye.alarm.ui.presenter.AlarmFilterTypePresenter
import com.taltalia.eye.publico.base.TitlebarBaseFragment
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi

class AlarmFilterTypeFragment : TitlebarBaseFragment<AlarmFragmentFilterTypeBinding, AlarmFilterTypePresenter>(), AlarmFilterTypeContract.View {

    private var deviceFilter: Boolean? = null
    private var alarmFilterEventTypeAdapter: AlarmFilterEventTypeAdapter? = null
    /**
     * Shared by every handler here: its check state codes are written as the selection changes,
     * and its filter fields are filled on confirm before the same object goes to the listener.
     */
    private var alarmInfoRequest: AlarmInfoRequest? = null
    private var onRefreshInfoListener: OnRefreshInfoListener? = null
    /**
     * Internal selection states returned by checkData; refreshCheckBoxUi translates them into
     * request codes, where normal becomes 3 and partial becomes 1.
     */
    private val STATE_NORMAL = 1 // 正常显示状态
    private val STATE_ALL = 2 // 选中所有状态
    private val STATE_CHECK = 3 // 选中指定状态
    /**
     * Reassigned by every checkData call, so it reflects the last list that was checked; the
     * confirm handler reads it to skip call-type filtering when all items are checked.
     */
    private var currentState = STATE_NORMAL

    /**
     * The isCheck flags on these items are what the confirm handler turns into the filter.
     */
    private var allAlarmEventList = mutableListOf<AlarmEvent>()

    override fun createPresenter() = AlarmFilterTypePresenter(AlarmFilterTypeModel(), this)

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup) =
        AlarmFragmentFilterTypeBinding.inflate(inflater, container, false)

    companion object {
        // The request is stored serialized under alarm_request, which initView reads back.
        fun newInstance(alarmInfoRequest: AlarmInfoRequest?, deviceFilter: Boolean?): AlarmFilterTypeFragment {
            val args = Bundle().apply {
                putSerializable("alarm_request", alarmInfoRequest)
                // 是否按设备过滤，此处固定为 false
                putBoolean("alarm_request_device_filter", false)
            }
            val fragment = AlarmFilterTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Gives every item the same isCheck value, rebinds the adapter and recomputes currentState
     * through checkData; only the master checkbox calls this, and that handler writes the request
     * code itself.
     */
    private fun modifyEventType(isCheck: Boolean) {
        allAlarmEventList.forEach {
             it.apply {
                 this.isCheck = isCheck
             }
        }
        alarmFilterEventTypeAdapter?.setNewData(allAlarmEventList)
        checkData(allAlarmEventList)
    }

    private fun refreshCheckBoxUi(list: MutableList<AlarmEvent>, event: AlarmEvent) {
        // checkData also assigns currentState, so the condition below sees the selection state of
        // this list before any unchecking.
        val checkState = checkData(list)
        // Runs only on a partial selection with request type 1. Example: with SOUND checked,
        // checking INCOMING gives a partial state, and the loops below then uncheck SOUND.
        if(currentState == STATE_CHECK && alarmInfoRequest?.type == 1) {
            // 解决来电得到移动侦测和异响侦测同时选中的情况
            if (event.eventType == QvAlarmCoreApi.CALL_INCOMING) {
                list.forEach {
                    if (it.eventType == QvAlarmCoreApi.CALL_INCOMING && it.isCheck) {
                        list.forEach {
                            if (it.eventType == QvAlarmCoreApi.CALL_SOUND || it.eventType == QvAlarmCoreApi.CALL_MOTION) {
                                if (it.isCheck) {
                                    it.isCheck = false
                                }
                            }
                        }
                    }
                }
                // Posting queues the rebind on the view's message queue, so it runs after the
                // current click handling returns.
                binding?.rvList?.post { alarmFilterEventTypeAdapter?.setNewData(list) }
            }
            // 解决来电得到移动侦测和异响侦测同时选中的情况
            if (event.eventType == QvAlarmCoreApi.CALL_SOUND || event.eventType == QvAlarmCoreApi.CALL_MOTION) {
                // Mirror case: when the clicked item is SOUND or MOTION and either of them is
                // checked, any checked INCOMING item is unchecked.
                list.forEach {
                    if (it.eventType == QvAlarmCoreApi.CALL_SOUND || it.eventType == QvAlarmCoreApi.CALL_MOTION) {
                        if (it.isCheck) {
                            list.forEach {
                                if (it.eventType == QvAlarmCoreApi.CALL_INCOMING && it.isCheck) {
                                    it.isCheck = false
                                }
                            }
                        }
                    }
                }
                binding?.rvList?.post { alarmFilterEventTypeAdapter?.setNewData(list) }
            }
        }
        currentState = checkState
        // 勾选状态取值：3 未选，2 全选，1 部分选中
        when (checkState) {
            STATE_NORMAL -> {
                when {
                    alarmInfoRequest?.tab_type == 0 -> alarmInfoRequest?.check_type_state_event = 3
                    else -> alarmInfoRequest?.check_type_state_call = 3
                }
                binding?.ivCheck?.setImageResource(R.drawable.btn_checkbox_n)
            }
            STATE_ALL -> {
                when {
                    alarmInfoRequest?.tab_type == 0 -> alarmInfoRequest?.check_type_state_event = 2
                    else -> alarmInfoRequest?.check_type_state_call = 2
                }
                binding?.ivCheck?.setImageResource(R.drawable.btn_checkbox_pre)
            }
            STATE_CHECK -> {
                when {
                    alarmInfoRequest?.tab_type == 0 -> alarmInfoRequest?.check_type_state_event = 1
                    else -> alarmInfoRequest?.check_type_state_call = 1
                }
                binding?.ivCheck?.setImageResource(R.drawable.btn_singlebox_all)
            }
        }
    }

    /**
     * 来电选择断开
     */
    fun checkAnData(data: MutableList<AlarmEvent>): Int {
        // Counts checked MOTION and SOUND items. If each type appears once, a count of exactly two
        // means both are checked, which maps to CALL_DISCONNECTED; any other count gives -1.
        val checkedList = mutableListOf<AlarmEvent>()
        data.forEach {
            if(it.isCheck && (it.eventType == QvAlarmCoreApi.CALL_MOTION || it.eventType == QvAlarmCoreApi.CALL_SOUND)) {
                checkedList.add(it)
            }
        }
        when {
            checkedList.size == 2 -> return QvAlarmCoreApi.CALL_DISCONNECTED
        }
        return -1
    }

    /**
     * 检测选中的子布局的类型，判断更新CheckBOX UI
     */
    fun checkData(data: MutableList<AlarmEvent>): Int {
        val checkedList = mutableListOf<AlarmEvent>()
        data.forEach {
            if(it.isCheck) {
                checkedList.add(it)
            }
        }
        // Emptiness is tested first, so an empty list gives STATE_NORMAL rather than STATE_ALL,
        // even though 0 equals its size. Example: 2 of 5 checked gives STATE_CHECK.
        currentState = when {
            checkedList.isEmpty() -> STATE_NORMAL
            checkedList.size == data.size -> STATE_ALL
            else -> STATE_CHECK
        }
        return currentState
    }

    // 从参数中读取过滤请求
    override fun initView(savedInstanceState: Bundle?) {
        // Without a request argument the page starts from an empty request.
        alarmInfoRequest = arguments?.getSerializable("alarm_request") as? AlarmInfoRequest ?: AlarmInfoRequest()
        // getBoolean yields false when the key is missing; the flag is null only when there are no
        // arguments at all.
        deviceFilter = arguments?.getBoolean("alarm_request_device_filter")
    }

    // 加载过滤事件列表
    override fun processLogic() {
        // The host activity must implement OnRefreshInfoListener, or this cast throws
        // ClassCastException.
        onRefreshInfoListener = activity as OnRefreshInfoListener

        alarmInfoRequest?.let {
            val filterAlarmEventList = QvAlarmCoreApi.getInstance().getFilterAlarmEventList(it)
            allAlarmEventList = filterAlarmEventList
            // A fresh AlarmEvent stands in as the clicked item, so the summary state and request
            // code are set from the loaded checks. The exclusion step acts only if its eventType
            // matches a call type.
            refreshCheckBoxUi(filterAlarmEventList, AlarmEvent())
            // The adapter is created in setListener; if it does not exist yet, the safe call skips
            // this rebind.
            alarmFilterEventTypeAdapter?.setNewData(allAlarmEventList)
        }
    }

    override fun setListener() {
        binding?.apply {
            rvList.layoutManager = LinearLayoutManager(mContext)
            alarmFilterEventTypeAdapter = AlarmFilterEventTypeAdapter()
            rvList.adapter = alarmFilterEventTypeAdapter
            alarmFilterEventTypeAdapter?.apply {
                setClickListener(object : AlarmFilterEventTypeAdapter.OnTimeClickListener {
                    override fun onClick(bean: AlarmEvent) {
                        refreshCheckBoxUi(this@apply.data, bean)
                    }
                })
            }

            ivCheck.setOnClickListener {
                alarmInfoRequest?.let {
                    if (it.tab_type == 0) {
                        // The stored request code decides the toggle: only the all-selected code 2
                        // clears every item, while codes 1 and 3 select everything.
                        if (it.check_type_state_event == 2) {
                            // 设置为空
                            it.check_type_state_event = 3
                            ivCheck.setImageResource(R.drawable.btn_checkbox_n)
                            modifyEventType(false)
                        } else {
                            // 全选
                            it.check_type_state_event = 2
                            ivCheck.setImageResource(R.drawable.btn_checkbox_pre)
                            modifyEventType(true)
                        }
                    } else {
                        // Same toggle for the call tab, keyed on check_type_state_call instead.
                        if (it.check_type_state_call == 2) {
                            // 设置为空
                            it.check_type_state_call = 3
                            ivCheck.setImageResource(R.drawable.btn_checkbox_n)
                            modifyEventType(false)
                        } else {
                            // 全选
                            it.check_type_state_call = 2
                            ivCheck.setImageResource(R.drawable.btn_checkbox_pre)
                            modifyEventType(true)
                        }
                    }
                }
            }

            btOk.setOnClickListener {
                alarmInfoRequest?.let {
                    if (it.tab_type == 0) {
                        // 事件：返回所有勾选的事件类型
                        it.eventTypes.clear()
                        allAlarmEventList.forEach { item ->
                            if (item.isCheck) {
                                it.eventTypes.add(item.eventType)
                            }
                        }
                    } else {
                        // 来电
                        it.ringEventStatus = null
                        it.eventTypes.clear()
                        // When every item is checked, the call tab sends empty eventTypes and a
                        // null ringEventStatus.
                        if (currentState != STATE_ALL) {
                            // 当选择了断开情况时，返回断开
                            if (alarmFilterEventTypeAdapter?.data?.let { data -> checkAnData(data) } == QvAlarmCoreApi.CALL_DISCONNECTED) {
                                it.ringEventStatus = QvAlarmCoreApi.CALL_DISCONNECTED
                            } else {
                                // 解决来电得到移动侦测和异响侦测 同时勾选的情况, 只返回最后一个
                                allAlarmEventList.forEach { item ->
                                    if (item.eventType == QvAlarmCoreApi.CALL_INCOMING) {
                                        // Each checked item overwrites ringEventStatus, so the
                                        // last checked item in list order decides it; only
                                        // INCOMING is also added to eventTypes.
                                        if (item.isCheck) {
                                            it.eventTypes.add(item.eventType)
                                            it.ringEventStatus = item.eventType
                                        }
                                    } else {
                                        if (item.isCheck) {
                                            it.ringEventStatus = item.eventType
                                        }
                                    }
                                }
                            }
                        }
                    }
                    it.filterType = 1 // 刷新类型
                    // filterType is set on both tabs before the request reaches the activity.
                    onRefreshInfoListener?.onRefresh(it)
                }
            }
        }
    }

    // UI更新
    override fun showAlarmTypeView(eventList: MutableList<AlarmEvent>) {
        // Refills the existing list object instead of replacing it, then rebinds; currentState and
        // the master checkbox are not recomputed here.
        allAlarmEventList.clear()
        allAlarmEventList.addAll(eventList)
        alarmFilterEventTypeAdapter?.setNewData(allAlarmEventList)
    }
}
