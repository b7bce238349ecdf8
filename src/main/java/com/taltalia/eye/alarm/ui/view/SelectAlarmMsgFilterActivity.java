/*
 * Builds a filter screen in code: a radio group with "all devices" plus one entry per account
 * device, two tabs, and a container that holds an AlarmFilterTypeFragment for the chosen tab. Two
 * AlarmInfoRequest objects, one per tab, are seeded from the incoming filter and kept across tab
 * switches, so each new fragment starts from its tab's request. When the fragment reports a
 * confirmed request through onRefresh, the activity rebuilds the filter from the checked device
 * and that request, then finishes with the filter as its result.
 */
package com.taltalia.eye.alarm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.common.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmInfoRequest;
import com.taltalia.eye.alarm.iInterface.OnRefreshInfoListener;
import com.taltalia.eye.alarm.ui.view.fragment.AlarmFilterTypeFragment;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The alarm list's filter screen (request 202): one device or all, and the event types on two
 * tabs (events, calls: the checked call kinds) hosted in AlarmFilterTypeFragment. Reads the
 * current filter as the Serializable extra "alarmMsgFilter"; confirming on a tab returns the new
 * filter as a Parcelable extra of the same name with RESULT_OK.
 */
public class SelectAlarmMsgFilterActivity extends AppCompatActivity implements OnRefreshInfoListener {

    /** Alarm events that are calls: the call tab filters on them. */
    public static final List<Integer> CALL_EVENTS = Collections.unmodifiableList(Arrays.asList(
            AlarmHelper.EVENT_DOOR_CALL, AlarmHelper.EVENT_DOOR_OPEN, AlarmHelper.EVENT_INDOOR_CALL,
            AlarmHelper.EVENT_DOOR_CALL_2));

    /**
     * Starts as the incoming filter or a new one, and is reset and refilled in onRefresh before it
     * is returned.
     */
    private AlarmMsgFilter filter;
    /**
     * These are the per-tab requests; tab_type is 0 for events and 1 for calls, and onRefresh
     * branches on that value.
     */
    private final AlarmInfoRequest eventRequest = new AlarmInfoRequest();
    private final AlarmInfoRequest callRequest = new AlarmInfoRequest();
    private RadioGroup deviceGroup;
    private TextView tabEvent;
    private TextView tabCall;
    private int containerId;
    /**
     * Filled in buildView with every device shown; each radio button also carries its Device as
     * its tag.
     */
    private final List<Device> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable in = getIntent().getSerializableExtra("alarmMsgFilter");
        // A missing extra, or one that is not an AlarmMsgFilter, yields a fresh filter.
        filter = in instanceof AlarmMsgFilter ? (AlarmMsgFilter) in : new AlarmMsgFilter();
        eventRequest.tab_type = 0;
        callRequest.tab_type = 1;
        callRequest.type = 1;
        List<Integer> chosen = filter.getEventTypes();
        // The event tab is seeded only from a non-empty type list that holds at least one non-call
        // event. For example, a list of [EVENT_DOOR_CALL] leaves the event tab unseeded.
        if (!chosen.isEmpty() && !CALL_EVENTS.containsAll(chosen)) {
            eventRequest.eventTypes.addAll(chosen);
            eventRequest.check_type_state_event = 1;
        }
        // The call status is copied whichever tab produced the incoming filter.
        callRequest.ringEventStatus = filter.getRingEventStatus();
        setTitle(R.string.alarm_filter_title);
        setContentView(buildView());
        // The event tab is shown first; showTab needs the tab views that buildView has just
        // created.
        showTab(0);
    }

    private View buildView() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        deviceGroup = new RadioGroup(this);
        RadioButton all = new RadioButton(this);
        all.setId(View.generateViewId());
        all.setText(R.string.alarm_filter_all_devices);
        // A null tag marks the "all devices" choice; onRefresh accepts only Device tags.
        all.setTag(null);
        deviceGroup.addView(all);
        // "All devices" stays checked unless the filter names exactly one id that matches a
        // current device's cid; a filter with two ids falls back to "all devices".
        int checkedId = all.getId();
        List<String> chosenIds = filter.getQvDevIdList();
        for (Device device : DeviceManager.getDeviceList()) {
            devices.add(device);
            RadioButton b = new RadioButton(this);
            b.setId(View.generateViewId());
            b.setText(device.getDeviceName());
            b.setTag(device);
            deviceGroup.addView(b);
            if (chosenIds.size() == 1 && chosenIds.contains(device.getCid())) {
                checkedId = b.getId();
            }
        }
        deviceGroup.check(checkedId);
        page.addView(deviceGroup);

        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabEvent = tab(R.string.alarm_filter_tab_event, 0);
        tabCall = tab(R.string.alarm_filter_tab_call, 1);
        tabs.addView(tabEvent, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(tabCall, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        page.addView(tabs);

        FrameLayout container = new FrameLayout(this);
        // The generated id lets the fragment transactions in showTab target this container.
        containerId = View.generateViewId();
        container.setId(containerId);
        // A height of 0 with weight 1 gives the container the space left below the radio group and
        // the tabs.
        page.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    private TextView tab(int text, int index) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 24, 0, 24);
        t.setOnClickListener(v -> showTab(index));
        return t;
    }

    /**
     * The chosen tab gets full alpha and the other 0.5; each switch builds a new fragment from the
     * same request object for that tab.
     */
    private void showTab(int index) {
        tabEvent.setSelected(index == 0);
        tabCall.setSelected(index != 0);
        tabEvent.setAlpha(index == 0 ? 1f : 0.5f);
        tabCall.setAlpha(index != 0 ? 1f : 0.5f);
        // commitNow runs the replace synchronously, so the fragment is in place before the call
        // returns, including during onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, AlarmFilterTypeFragment.Companion.newInstance(index == 0 ? eventRequest : callRequest, false))
                .commitNow();
    }

    /** The request confirmed on a tab: the filter for the chosen device and types goes back. */
    @Override
    public void onRefresh(AlarmInfoRequest request) {
        Device device = null;
        // When nothing is checked the id is -1 and findViewById returns null, so the filter falls
        // back to all devices.
        View checked = deviceGroup.findViewById(deviceGroup.getCheckedRadioButtonId());
        if (checked != null && checked.getTag() instanceof Device) {
            device = (Device) checked.getTag();
        }
        // The filter is reset before it is refilled, so the result reflects only this
        // confirmation.
        filter.reset();
        if (device != null) {
            filter.setQvDevIdList(Collections.singletonList(device.getCid()));
            filter.setNodeName(device.getDeviceName());
        } else {
            // "All devices" is sent as the full list of P2P uids, not as an empty list.
            filter.setQvDevIdList(DeviceManager.getQvP2pDeviceUidList());
        }
        if (request.tab_type == 0) {
            // All types checked: no event filter, so events without a box of their own show too.
            if (request.check_type_state_event != 2) {
                filter.setEventTypes(request.eventTypes);
            }
        } else {
            // On the call tab the types are the four call events, and the chosen ring status
            // narrows them.
            filter.setEventTypes(CALL_EVENTS);
            filter.setRingEventStatus(request.ringEventStatus);
        }
        // The Parcelable cast selects putExtra(String, Parcelable); it throws ClassCastException
        // at runtime if AlarmMsgFilter is not Parcelable, although the incoming extra was read as
        // Serializable.
        setResult(RESULT_OK, new Intent().putExtra("alarmMsgFilter", (Parcelable) filter));
        finish();
    }
}
