/*
 * Reads the launch extras and builds an expandable list of the account's devices, with the
 * caller's chosen channels pre-checked. It later turns the checked children back into ChannelCard
 * results. onCreate configures the adapter and layout before loading the groups. It registers the
 * expand-all observer before updateGroups so that the first load already opens every group.
 * returnChecked walks the adapter's own tree, so it sees the checks the user changed.
 */
package com.taltalia.eye.play.ui.view;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.core.ui.adapter.DeviceExpandListAdapter;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback's channel picker (request 100 of PlaybackFragmentQv): the plain host of DeviceExpandListAdapter over the account's devices. Extras in:
 * "choiceMode", "isPicMode", "selectDevs" (channels already chosen) and "searchDate"
 * (yyyy-MM-dd). Single choice shows the channel grid, where a tap returns result 201 with that
 * channel under "selectedDevices" (playback keeps the window's own search); multiple choice shows
 * the list with check boxes and returns 200 with the checked channels on confirm, and the day to
 * search them over as "searchDate" (yyyy-MM-dd HH:mm) and "endTime" (yyyy-MM-dd HH:mm:ss). Back
 * returns 203 (no change).
 */
public class SelectDeviceChannelActivity extends AppCompatActivity {

    /**
     * These are result codes read by the caller. RESULT_ONE is public for the single-choice path;
     * this class itself sets only RESULT_MANY and RESULT_NO_CHANGE.
     */
    public static final int RESULT_MANY = 200;
    public static final int RESULT_ONE = 201;
    public static final int RESULT_NO_CHANGE = 203;

    private DeviceExpandListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.key_select_channel);
        Intent in = getIntent();
        // A missing choiceMode extra falls back to single choice, which the layout below treats as
        // the grid with no confirm button.
        ChoiceMode choiceMode = (ChoiceMode) in.getSerializableExtra("choiceMode");
        if (choiceMode == null) {
            choiceMode = ChoiceMode.SINGLE;
        }
        // This is null when the caller passes no prior selection; isChosen treats that as nothing
        // chosen.
        List<ChannelCard> chosen = in.getParcelableArrayListExtra("selectDevs");

        adapter = new DeviceExpandListAdapter(this, 0, choiceMode, 0, false);
        adapter.setPicMode(in.getBooleanExtra("isPicMode", false));
        // Single choice gets thumbnails; any other mode gets the simple list.
        adapter.updateShowMode(choiceMode == ChoiceMode.SINGLE
                ? DeviceExpandListAdapter.THUMBNAIL_MODE : DeviceExpandListAdapter.SIMPLE_LIST_MODE);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ExpandableListView list = new ExpandableListView(this);
        list.setGroupIndicator(null);
        list.setAdapter(adapter);
        // Zero height with weight 1 lets the list fill whatever space the confirm button leaves.
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (choiceMode == ChoiceMode.MULTIPLE) {
            Button confirm = new Button(this);
            confirm.setText(R.string.key_confirm);
            confirm.setOnClickListener(v -> returnChecked());
            page.addView(confirm);
        }
        setContentView(page);

        // Every data change re-expands all groups, because ExpandableListView starts them
        // collapsed.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    list.expandGroup(i);
                }
            }
        });
        List<Group> groups = new ArrayList<>();
        for (Device device : DeviceManager.getDeviceList()) {
            Group group = Group.of(device);
            for (int i = 0; i < group.getChildCount(); i++) {
                Child child = group.getChildItem(i);
                // Previously chosen channels are checked before the groups reach the adapter, so
                // confirm starts from the caller's selection.
                if (isChosen(child, chosen)) {
                    child.setChecked(true, true);
                }
            }
            groups.add(group);
        }
        adapter.updateGroups(groups);
    }

    private static boolean isChosen(Child child, List<ChannelCard> chosen) {
        if (chosen == null) {
            return false;
        }
        for (ChannelCard card : chosen) {
            // A child counts as chosen only when both the device cid and the channel number match.
            if (card.getCid().equals(child.getSubChannel().getCid())
                    && card.getChannelNo() == child.getSubChannel().getId()) {
                return true;
            }
        }
        return false;
    }

    public DeviceExpandListAdapter getAdapter() {
        return adapter;
    }

    private void returnChecked() {
        ArrayList<ChannelCard> cards = new ArrayList<>();
        // Order of the result follows device order, then channel order within each device.
        for (Group group : adapter.getTreeNode()) {
            for (int i = 0; i < group.getChildCount(); i++) {
                Child child = group.getChildItem(i);
                if (child.isChecked()) {
                    cards.add(new ChannelCard(child.getSubChannel()));
                }
            }
        }
        Intent result = new Intent().putParcelableArrayListExtra("selectedDevices", cards);
        String day = getIntent().getStringExtra("searchDate");
        if (day != null) {
            // The bare day is widened to whole-day bounds: "D" becomes "D 00:00" through "D
            // 23:59:59". Without the extra, neither key is set.
            result.putExtra("searchDate", day + " 00:00").putExtra("endTime", day + " 23:59:59");
        }
        setResult(RESULT_MANY, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super, which finishes the activity and fixes the result
        // the caller receives.
        setResult(RESULT_NO_CHANGE);
        super.onBackPressed();
    }
}
