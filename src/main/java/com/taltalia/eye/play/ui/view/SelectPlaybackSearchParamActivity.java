/*
 * Lets the user pick playback search parameters (channels, record type, stream and a start/end
 * time window) and hands them back to the caller through setResult. The window is resized in
 * adjustDialogLayout into a panel: the bottom half of the screen in portrait, the left half in
 * landscape. Initial values come from the launching Intent's SearchParam and channel cards, or
 * only the alarm flag and choice mode from saved state. Channel and date choices are delegated to
 * other screens started for a result and merged back in onActivityResult. Picked times go to
 * mBeginTime and mEndTime, which correctStartAndEndTime keeps ordered and at most three days
 * apart; jumpToPlayback then returns a result code chosen by the entry mode.
 */
package com.taltalia.eye.play.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.common.DeviceManagerHelper;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackActivitySelectSearchParamBinding;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.ui.contract.SelectPlaybackSearchParamContract;
import com.taltalia.eye.play.ui.model.SelectPlaybackSearchParamModel;
import com.taltalia.eye.play.ui.presenter.SelectPlaybackSearchParamPresenter;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.TypeBaseItem;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.tdialog.TDialog;
import com.taltalia.eye.publico.tdialog.base.BindViewHolder;
import com.taltalia.eye.publico.tdialog.base.TBaseAdapter;
import com.taltalia.eye.publico.tdialog.list.TListDialog;
import com.taltalia.eye.publico.util.BarUtils;
import com.taltalia.eye.publico.util.PersianCalendarUtil;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.picker.DatePicker;
import com.taltalia.eye.publico.widget.picker.NumberPicker;
import com.taltalia.eye.publico.widget.picker.TimePicker;
import com.taltalia.eye.publico.widget.pickerview.helper.PickerViewHelper;
import com.taltalia.eye.publico.widget.pickerview.view.CustomTimePickerView;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click, checkbox and number-picker listener, so every callback below
 * reads and writes the same fields.
 */
public class SelectPlaybackSearchParamActivity
		extends BaseActivity<PlayPlaybackActivitySelectSearchParamBinding, SelectPlaybackSearchParamPresenter> implements SelectPlaybackSearchParamContract.View, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, NumberPicker.OnScrollListener {
	/**
	 * Same value as Activity.RESULT_OK; when the channel screen returns it, this screen finishes
	 * as well.
	 */
	public static final int RESULT_CODE_FINISH = -1;
	/** 选择回放录像通道 */
	private static final int REQUEST_CODE_SELECT_CHANNEL = 0x123;
	/**
	 * Request code for the date screen; its result is only read when it comes back as RESULT_OK.
	 */
	private static final int REQUEST_SEARCH_DATE = 0x01;
	private TListDialog.Builder typeSelectDialogBuilder;
	private TListDialog typeSelectDialog;
	private TListDialog streamSelectDialog;

	private Button btResult;

	private List<SubChannel> mIntentChannelList = new ArrayList<>();

	private TextView tvSearchType;
	// 调用自定义的时间选择器（新的）
	private CustomTimePickerView mTimePicker;

	/**
	 * Fractions of the screen that the panel occupies, set in adjustDialogLayout (portrait 1 and
	 * 0.5, landscape 0.5 and 1) and passed to the list dialogs so they cover the same area.
	 */
	private float widthAspect, heightAspect;
	/**
	 * Record type code sent as recordType and fileType. Outside alarms it is 1, 4, 2 or
	 * SearchParam.RECORD_TYPE_ALL; in alarm mode it is one of the codes 0 to 21 set in
	 * onCheckedChanged.
	 */
	private int mSelectedType;
	/**
	 * Decides whether jumpToPlayback returns 201 (SINGLE) or 200 (MULTIPLE), and is passed to the
	 * channel screen.
	 */
	private ChoiceMode mChoiceMode;
	private boolean isFromAlarm = false; //是否从告警进入
	private boolean isFromPlayBack = false;
	private boolean mIsPicMode = false; //是否是抓拍模式
	private String timeSelectedColor = "#FB6A0D";
	// 列表界面
	private RelativeLayout rlSearchType;
	public enum TimeType {
		START, END, NONE
	}
	/**
	 * Null until initView sets NONE; onClick sets START or END before the picker opens, so the
	 * picker callback knows which end it is changing.
	 */
	private TimeType timeType; // 设置的是开始时间还是结束时间

	/**
	 * Shared scratch calendar created in initTime; correctStartAndEndTime, onScrollCompleted and
	 * showPicker overwrite its fields, so it only holds meaning right after one of them sets it.
	 */
	private Calendar mCalendar;

	/**
	 * Carries search date, end time and stream; getSearchFileListParam supplies a default instance
	 * when it is null.
	 */
	private SearchParam mSearchParam;

	private DatePicker datePicker;
	private TimePicker timePicker;

	private List<Channel> selectDevices = new ArrayList<>();
	private List<SubChannel> mSelectChannelList = new ArrayList<>();

	private CheckBox cbType1;

	private CheckBox cbType2;
	private CheckBox cbType3;

	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvChannelName;
	private RelativeLayout rlType;
	private RelativeLayout rlStream;
	private RelativeLayout rlChannel;
	private TextView tvTypeName;
	private TextView tvSearchDate;
	private TextView tvStream;
	private LinearLayout llParent;
	private LinearLayout llAlarmTypes;
	private LinearLayout llTypes;
	private RelativeLayout rlPicker;
	private CheckBox cbAll;

	private CheckBox cbAlarmAll, cbMotion, cbBlind, cbLoss, cbCross, cbArea, cbIn,
			cbOut, cbFoget, cbPickup, cbMove, cbFace, cbLoitering, cbParking,
			cbGathering;

	private ImageView ivLeftIndicator;
	private ImageView ivRightIndicator;
	private TextView tvWhich;

	/**
	 * Start of the search window; it is also the date the time picker opens on for the start
	 * label.
	 */
	private Date mBeginTime;
	/**
	 * End of the search window; it is also the date the time picker opens on for the end label.
	 */
	private Date mEndTime;

	@Override
	public SelectPlaybackSearchParamPresenter createPresenter() {
		return new SelectPlaybackSearchParamPresenter(new SelectPlaybackSearchParamModel(), this);
	}

	@Override
	protected PlayPlaybackActivitySelectSearchParamBinding getViewBinding() {
		return PlayPlaybackActivitySelectSearchParamBinding.inflate(getLayoutInflater());
	}

	/**
	 * Reads and rewrites the decor view's window LayoutParams, so it has to run after the window
	 * is attached; it is called from onAttachedToWindow and again on configuration changes.
	 * Portrait example: a 1080x2340 screen gives a 1080x1170 panel at the bottom. In landscape on
	 * a pad, the status bar height is taken off the full height. The chosen transition serves both
	 * entering and finishAfterTransition.
	 */
	private void adjustDialogLayout() {
		View decorView = getWindow().getDecorView();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();
		int enterId;
		if (ScreenUtils.isPortrait(this)) {
			params.gravity = Gravity.START | Gravity.BOTTOM;
			params.x = 0;
			params.y = 0;
			params.width = ScreenUtils.getScreenWidth(this);
			int height = ScreenUtils.getScreenHeight(this) / 2;

			params.height = height;

			widthAspect = 1f;
			heightAspect = 0.5f;
			enterId = R.transition.common_transition_bottom2top;
		} else {
			params.x = 0;
			params.y = 0;
			params.gravity = Gravity.START | Gravity.BOTTOM;
			params.width = ScreenUtils.getScreenWidth(this) / 2;

			int barHeight = BarUtils.getStatusBarHeight();
			int height = ScreenUtils.getScreenHeight(this);

			params.height = AppVariate.isPadMode ? height - barHeight : height;

			widthAspect = 0.5f;
			heightAspect = 1f;
			enterId = R.transition.common_transition_start2end;
		}
		getWindowManager().updateViewLayout(decorView, params);
		Transition transition = TransitionInflater.from(this).inflateTransition(enterId);
		getWindow().setEnterTransition(transition);
		getWindow().setReturnTransition(transition);
	}

	/**
	 * Joins the channel names with ";", for example A, B, C gives "A;B;C"; an empty list gives "".
	 */
	private String getDevChannelListStr(List<SubChannel> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(";");
			}
			sb.append(list.get(i).getName());
		}
		return sb.toString();
	}

	/**
	 * 把时间字符转换成毫秒
	 * @param dateStr 时间字符
	 */
	private Long getTime(String dateStr) {
		// Turns a time label back into epoch milliseconds so onScrollCompleted can compare against
		// the other label.
		Date date = Utils.strToDate(dateStr);
		LogUtil.i("date = " + date.toLocaleString());
		return date.getTime();
	}

	/**
	 * 从设备列表 初始化设备名称栏
	 */
	private void initChannelText(ChoiceMode option, Intent intent) {
		// Channel cards arrive as a raw list and are converted to SubChannels; if the extra is
		// absent, the earlier mIntentChannelList (empty at first) is kept.
		ArrayList intentDevs = intent.getParcelableArrayListExtra("selectDevs");
		if (intentDevs != null) {
			mIntentChannelList = DeviceManager.getSubChannelListFromChannelCardList(intentDevs);
		}
		mSelectChannelList.clear();
		mSelectChannelList.addAll(mIntentChannelList);

		//限制只能选择同一台设备的通道
		if (mSelectChannelList.size() > 1) {
			String cid = mSelectChannelList.get(0).getCid();
			Iterator<SubChannel> interIt = mSelectChannelList.iterator();
			while (interIt.hasNext()) {
				SubChannel dev = interIt.next();
				if(!dev.getCid().equals(cid)) {
					interIt.remove();
				}
			}
		}

		// With no channel left the label is not touched and the row is hidden below.
		if (mSelectChannelList.size() > 1) {
			tvChannelName.setText(getDevChannelListStr(mSelectChannelList));
		} else if (mSelectChannelList.size() == 1) {
			tvChannelName.setText(mSelectChannelList.get(0).getName());
		}

		boolean isSelect = mSelectChannelList.size() > 0;
		binding.deviceRlSelectChannels.setVisibility(isSelect ? View.VISIBLE : View.GONE);
	}

	/**
	 * Creates mCalendar, so it must run before anything that moves the calendar.
	 */
	private void initTime() {
		mCalendar = Calendar.getInstance();
		// Falls back to now and three days before whenever either time is missing. The lenient
		// Calendar rolls a day below 1 into the previous month: day 2 minus 3 gives day -1, which
		// is the 27th of a preceding 28-day month.
		if (mBeginTime == null || mEndTime == null) {
			mEndTime = mCalendar.getTime();
			mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) - 3);
			mBeginTime = mCalendar.getTime();
		}
		showEndTimeView(mEndTime);
		showStartTimeView(mBeginTime);
	}

	/**
	 * 判断是否点击范围之外
	 * @param act 页面
	 * @param ev 事件
	 * @return true 是 false 否
	 */
	private boolean isOutOfBounds(Activity act, MotionEvent ev) {
		// Touch coordinates are relative to the panel's window, so values below zero or past its
		// size mean outside. A touch slop margin is allowed on each side; with a slop of 16 px, x
		// = -20 counts as outside.
		int ex = (int) ev.getX();
		int ey = (int) ev.getY();
		int slop = ViewConfiguration.get(act).getScaledWindowTouchSlop();
		View decorView = act.getWindow().getDecorView();
		return ex < -slop || ey < -slop || ex > (decorView.getWidth() + slop) || ey > (decorView.getHeight() + slop);
	}

	/**
	 * Builds the query for the days that have files. One channel sends its id as the channel mask;
	 * several send the ids of every channel on the first channel's device, because results from
	 * the channel screen with code 200 are not filtered by device. With no channel, only date and
	 * type are set.
	 */
	private void jumpToSelectPlaybackTimeView() {
		SearchFileDaysParam fileDaysParam = new SearchFileDaysParam();
		if (mSelectChannelList != null && mSelectChannelList.size() != 0) {
			//查询搜索日期
			int size = mSelectChannelList.size();
			if (size == 1) {
				SubChannel subDev = mSelectChannelList.get(0);
				fileDaysParam.setDevUid(subDev.getCid());
				fileDaysParam.setStreamType(subDev.getPlaybackStream());
				fileDaysParam.setChannelMask(subDev.getId());
			} else {
				//只取与第一个通道同一设备的通道
				SubChannel subDevFirst = mSelectChannelList.get(0);
				String cid = subDevFirst.getCid();
				List<Integer> channelMasks = new ArrayList<>();
				for (SubChannel subDev : mSelectChannelList) {
					if (subDev.getCid().equals(cid)) {
						channelMasks.add(subDev.getId());
					}
				}
				fileDaysParam.setDevUid(subDevFirst.getCid());
				fileDaysParam.setStreamType(subDevFirst.getPlaybackStream());
				fileDaysParam.setChannelMask(channelMasks);
			}
		}

		// searchDate is expected in "yyyy-MM-dd HH:mm"; fileType is 2 for picture mode and 1 for
		// video.
		fileDaysParam.setCurrentDate(getSearchFileListParam().getSearchDate(), "yyyy-MM-dd HH:mm");
		fileDaysParam.setFileType(mIsPicMode ? 2 : 1);
		fileDaysParam.setRecordType(mSelectedType);
		Intent intent = new Intent(this, ScreenUtils.isPortrait(this) ? NewSelectPlaybackTimeActivity.class : LandscapeSelectPlaybackTimeActivity.class);
		intent.putExtra("searchFileDaysParam", fileDaysParam);
		// Without it the Gregorian calendar never searches, and no day gets its recordings mark.
		intent.putExtra("refreshTimePoint", true);

		// The end time is held with seconds and cut at its last colon down to minutes, so "D
		// 23:59:59" is sent as "D 23:59".
		SearchFileDaysParam endFileDaysParam = new SearchFileDaysParam();
		String endTimeStr = getSearchFileListParam().getEndTime();
		String endTimeToMinute = endTimeStr.substring(0,endTimeStr.lastIndexOf(":"));
		endFileDaysParam.setCurrentDate(endTimeToMinute, "yyyy-MM-dd HH:mm");
		intent.putExtra("searchFileDaysParam1", endFileDaysParam);

		// The chosen window comes back in onActivityResult under REQUEST_SEARCH_DATE.
		startActivityForResult(intent, REQUEST_SEARCH_DATE);
	}

	/**
	 * Closes the inline picker: resets timeType, hides the picker and restores both labels to the
	 * neutral colour with their indicators hidden.
	 */
	private void leaveTimePicker() {
		timeType = TimeType.NONE; // 退出时间选择器，设置时间类型为无

		rlPicker.setVisibility(View.GONE);

		tvStartTime.setTextColor(getResources().getColor(R.color.desalt_textcolor));
		tvEndTime.setTextColor(getResources().getColor(R.color.desalt_textcolor));
		ivLeftIndicator.setVisibility(View.GONE);
		ivRightIndicator.setVisibility(View.GONE);
	}

	/**
	 * The four non-alarm record-type boxes, filled in initView; setChecked makes them act as one
	 * radio group.
	 */
	private List<CheckBox> cbs = new ArrayList<>();

	/**
	 * Unchecks every listed box except cb. Each uncheck fires onCheckedChanged with isChecked
	 * false, which that method ignores, so no loop results. A box not in the list leaves all four
	 * unchecked.
	 */
	private void setChecked(CheckBox cb) {
		for (CheckBox other: cbs) {
			if (cb != other){
				other.setChecked(false);
			}
		}
	}
	/**
	 * Callback of the time picker. mCalendar is first set to the picked date so adjustments count
	 * from it. Picking a start at or after the end moves the end to start + 1 minute (start 12:00
	 * with end 11:00 gives end 12:01). A span over 3 days (259,200,000 ms) pulls the end to start
	 * + 3 days. END mirrors this by moving the start back. With timeType NONE only mCalendar
	 * changes.
	 */
	public void correctStartAndEndTime(Date date) {
		mCalendar.setTime(date);
		if (timeType == TimeType.START) {
			mBeginTime = date;
			showStartTimeView(mBeginTime);

			long endTime = mEndTime.getTime();
			long beginTime = date.getTime();
			if(beginTime>= endTime){
				mCalendar.set(Calendar.MINUTE,mCalendar.get(Calendar.MINUTE)+1);
				mEndTime = mCalendar.getTime();
				showEndTimeView(mEndTime);
				return;
			}

			long distance = endTime - beginTime;
			if (distance > 3 * 24 * 60 * 60 * 1000){
				mCalendar.set(Calendar.DAY_OF_MONTH,mCalendar.get(Calendar.DAY_OF_MONTH)+3);
				mEndTime = mCalendar.getTime();
				showEndTimeView(mEndTime);
				return;
			}

		} else if (timeType == TimeType.END) {
			mEndTime = date;
			showEndTimeView(mEndTime);

			long endTime = date.getTime();
			long beginTime = mBeginTime.getTime();
			if(endTime<=beginTime){
				mCalendar.set(Calendar.MINUTE,mCalendar.get(Calendar.MINUTE)-1);
				mBeginTime = mCalendar.getTime();
				showStartTimeView(mBeginTime);
				return;
			}

			long distance = endTime - beginTime;
			if (distance > 3 * 24 * 60 * 60 * 1000){
				mCalendar.set(Calendar.DAY_OF_MONTH,mCalendar.get(Calendar.DAY_OF_MONTH)-3);
				mBeginTime = mCalendar.getTime();
				showStartTimeView(mBeginTime);
				return;
			}

		}
	}

	/**
	 * Lazily creates a default SearchParam so callers never get null from here.
	 */
	public SearchParam getSearchFileListParam() {
		if (mSearchParam == null) {
			mSearchParam = SearchParam.getDefaultInstance();
		}
		return mSearchParam;
	}


	@Override
	protected void initActivityOrientation() {
		int orientation;
		// Phones and any device on Android 8.0 (API 26) follow the sensor; pads on other versions
		// are held in user landscape.
		if (!AppVariate.isPadMode || Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
		}
		setRequestedOrientation(orientation);
	}

	@Override
	public void initTimePicker() {

		// The picker reports through correctStartAndEndTime; this runs from setListener and must
		// precede showSelectTimeDialog.
		mTimePicker = PickerViewHelper.createTimePick(mContext, (date, v) -> correctStartAndEndTime(date));

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		tvSearchType = binding.tvTypeName;
		rlSearchType = binding.rlChannelType;
		tvStartTime = binding.deviceTvStartTime;
		tvEndTime = binding.deviceTvEndTime;
		tvChannelName = binding.deviceTvSelectChannels;
		tvSearchDate = binding.playbackTvSearchDate;
		llParent = binding.playbackLlSelectSearchParam;
		rlStream = binding.playbackRlStream;
		tvStream = binding.playbackTvStream;

		// After recreation only the alarm flag and choice mode are restored. The search
		// parameters, channels and times keep their field defaults, so getSearchFileListParam
		// falls back to its default instance.
		if (savedInstanceState != null) {
			isFromAlarm = savedInstanceState.getBoolean("isFromAlarm", false);
			mChoiceMode = (ChoiceMode) savedInstanceState.getSerializable("choiceMode");
		} else {
			Intent intent = getIntent();
			if(intent.getExtras() == null) {
				LogUtil.e("savedInstanceState==null&&intent==null");
			}else{
				mChoiceMode = (ChoiceMode) intent.getExtras().get("choiceMode");
				isFromAlarm = intent.getBooleanExtra("isFromAlarm", false);
				isFromPlayBack = intent.getBooleanExtra("isFromPlayback",false);

				// The record type and both times are seeded from the passed SearchParam, or from
				// the default instance when the extra is missing.
				mSearchParam = (SearchParam) intent.getSerializableExtra("searchParam");
				mSelectedType = getSearchFileListParam().getRecordType();

				mBeginTime = QvTimeUtils.string2Date(getSearchFileListParam().getStartTime());
				mEndTime = QvTimeUtils.string2Date(getSearchFileListParam().getEndTime());

				//从告警进入时不初始化通道列表
				if (!isFromAlarm) {
					initChannelText(mChoiceMode, intent);
				}

				mIsPicMode = intent.getBooleanExtra("isPicMode", false);
				if (mIsPicMode) {
					rlSearchType.setVisibility(View.GONE);
				}
			}
		}

		cbAll = findViewById(R.id.cb_video);
		cbAll.setOnCheckedChangeListener(this);

		cbType1 = findViewById(R.id.cb_type1);
		cbType2 = findViewById(R.id.cb_type2);
		cbType3 = findViewById(R.id.cb_type3);
		cbType1.setOnCheckedChangeListener(this);
		cbType2.setOnCheckedChangeListener(this);
		cbType3.setOnCheckedChangeListener(this);

		cbs.add(cbType1);
		cbs.add(cbType2);
		cbs.add(cbType3);
		cbs.add(cbAll);

		// Ticks the box for the incoming type (1 cb_type1, 2 cb_type3, 4 cb_type2, anything else
		// cb_video). This happens while timeType is still null.
		switch (mSelectedType){
			case 1:
				cbType1.setChecked(true);
				break;
			case 2:
				cbType3.setChecked(true);
				break;
			case 4:
				cbType2.setChecked(true);
				break;
			default:
				cbAll.setChecked(true);
		}
		timeType = TimeType.NONE;

		showSearchTypeView(isFromAlarm, mIsPicMode, mSelectedType);
		// The end time is split at the space and its time part cut to minutes, so the label reads
		// "searchDate ~ HH:mm"; "D 23:59:59" gives "23:59". This needs a space and a colon in the
		// stored end time.
		String endDateTime = getSearchFileListParam().getEndTime();
		String[] parts = endDateTime.split(" ");   // 按空格分割
		String endTimeStr = parts[1];    // 获取后半部分时间
		String endTimeToMinute = endTimeStr.substring(0,endTimeStr.lastIndexOf(":"));
		showSelectedDateView(getSearchFileListParam().getSearchDate() + " ~ " + endTimeToMinute);
		initTime();
		showSearchStreamView(mIsPicMode, mSearchParam.getStream());
	}


	/**
	 * The start and end times are read back from their labels, which the time pickers and the
	 * date screen keep up to date.
	 */
	public void jumpToPlayback() {
		Intent data = new Intent();
		ArrayList deviceCards = (ArrayList) DeviceManagerHelper.convertToChanelCardList(mSelectChannelList);
		data.putParcelableArrayListExtra("selectedDevices", deviceCards);
		Bundle bundle = new Bundle();
		bundle.putInt("fileType", mSelectedType);
		bundle.putString("searchDate", getSearchFileListParam().getSearchDate());
		bundle.putString("startTime", getText(tvStartTime));
		bundle.putString("endTime", getText(tvEndTime));
		bundle.putInt("searchStream",getSearchFileListParam().getStream());
		data.putExtras(bundle);

		// 202 for alarm entry, 201 for single choice, 200 for multiple; 0 when no mode is set.
		int resultCode = 0;
		if (isFromAlarm) {
			resultCode = 202;
		} else if (mChoiceMode == ChoiceMode.SINGLE) {
			resultCode = 201;
		} else if (mChoiceMode == ChoiceMode.MULTIPLE) {
			resultCode = 200;
		}
		setResult(resultCode, data);
		finishAfterTransition();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A -1 result closes this screen too. Code 200 replaces the selection with every returned
		// channel, and code 201 keeps only the first; other codes change nothing.
		if (requestCode == REQUEST_CODE_SELECT_CHANNEL) {
			if (resultCode == RESULT_CODE_FINISH) {
				finishAfterTransition();
			} else if (data != null) {
				ArrayList channelCardList = data.getParcelableArrayListExtra("selectedDevices");
				List<SubChannel> selectDevices = DeviceManager.getSubChannelListFromChannelCardList(channelCardList);
				if (resultCode == 200) {
					mSelectChannelList.clear();
					mSelectChannelList.addAll(selectDevices);
					if (mSelectChannelList.size() > 1) {
						tvChannelName.setText(getDevChannelListStr(mSelectChannelList));
					} else if (mSelectChannelList.size() > 0) {
						tvChannelName.setText(mSelectChannelList.get(0).getName());
					} else {
						tvChannelName.setText("");
					}

					LogUtil.i("device list size=" + mSelectChannelList.size());
				} else if (resultCode == 201) { //单选通道
					mSelectChannelList.clear();
					if (selectDevices.size() > 0) {
						//只获取第一个选择的通道
						SubChannel tempChannel = selectDevices.get(0);

						tvChannelName.setText(tempChannel.getName());
						mSelectChannelList.add(tempChannel);
					}
				}
			}
		} else if(requestCode == REQUEST_SEARCH_DATE){
			if(resultCode == RESULT_OK){
				String searchTime = data.getStringExtra("searchDate");
				String endTime = data.getStringExtra("endTime");
				getSearchFileListParam().setSearchDate(searchTime);
				getSearchFileListParam().setEndTime(endTime + ":59");
				String startAndEnd = searchTime + " ~ " + endTime.split(" ")[1];
				showSelectedDateView(startAndEnd);
				mBeginTime = QvTimeUtils.string2Date(searchTime + ":00");
				mEndTime = QvTimeUtils.string2Date(endTime + ":59");
				showStartTimeView(mBeginTime);
				showEndTimeView(mEndTime);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The window is attached here, so its layout params exist and the panel can be sized.
		adjustDialogLayout();
	}

	/**
	 * 复选框监听器
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Outside alarms the record-type boxes work as radio buttons, with the mapping initView uses
		// (cb_type1 1, cb_type2 4, cb_type3 2, cb_video the rest). timeType is still null while
		// initView ticks the starting box, which must keep the given type.
		if (!isFromAlarm && isChecked && timeType != null) {
			setChecked((CheckBox) buttonView);
			mSelectedType = buttonView == cbType1 ? 1 : buttonView == cbType2 ? 4 : buttonView == cbType3 ? 2 : SearchParam.RECORD_TYPE_ALL;
			showSearchTypeView(false, mIsPicMode, mSelectedType);
		}
		// Alarm type boxes: unchecking is ignored, so one box always stays selected.
		if (isFromAlarm) {
			// Alarm codes by box: all 0, motion 2, blind 3, loss 4, cross 10, area 11, in 12, out
			// 13, foget 14, pickup 15, move 16, face 17, loitering 19, parking 20, gathering 21.
			int id = buttonView.getId();
			if (id == R.id.cb_all) {
				if (isChecked) {
					setChecked(cbAlarmAll);
					tvTypeName.setText(getText(cbAlarmAll));
					mSelectedType = 0;
				}
			} else if (id == R.id.cb_motion) {
				if (isChecked) {
					setChecked(cbMotion);
					tvTypeName.setText(getText(cbMotion));
					mSelectedType = 2;
				}
			} else if (id == R.id.cb_blind) {
				if (isChecked) {
					setChecked(cbBlind);
					tvTypeName.setText(getText(cbBlind));
					mSelectedType = 3;
				}
			} else if (id == R.id.cb_loss) {
				if (isChecked) {
					setChecked(cbLoss);
					tvTypeName.setText(getText(cbLoss));
					mSelectedType = 4;
				}
			} else if (id == R.id.cb_cross) {
				if (isChecked) {
					setChecked(cbCross);
					tvTypeName.setText(getText(cbCross));
					mSelectedType = 10;
				}
			} else if (id == R.id.cb_area) {
				if (isChecked) {
					setChecked(cbArea);
					tvTypeName.setText(getText(cbArea));
					mSelectedType = 11;
				}
			} else if (id == R.id.cb_in) {
				if (isChecked) {
					setChecked(cbIn);
					tvTypeName.setText(getText(cbIn));
					mSelectedType = 12;
				}
			} else if (id == R.id.cb_out) {
				if (isChecked) {
					setChecked(cbOut);
					tvTypeName.setText(getText(cbOut));
					mSelectedType = 13;
				}
			} else if (id == R.id.cb_foget) {
				if (isChecked) {
					setChecked(cbFoget);
					tvTypeName.setText(getText(cbFoget));
					mSelectedType = 14;
				}
			} else if (id == R.id.cb_pickup) {
				if (isChecked) {
					setChecked(cbPickup);
					tvTypeName.setText(getText(cbPickup));
					mSelectedType = 15;
				}
			} else if (id == R.id.cb_move) {
				if (isChecked) {
					setChecked(cbMove);
					tvTypeName.setText(getText(cbMove));
					mSelectedType = 16;
				}
			} else if (id == R.id.cb_face) {
				if (isChecked) {
					setChecked(cbFace);
					tvTypeName.setText(getText(cbFace));
					mSelectedType = 17;
				}
			} else if (id == R.id.cb_loitering) {
				if (isChecked) {
					setChecked(cbLoitering);
					tvTypeName.setText(getText(cbLoitering));
					mSelectedType = 19;
				}
			} else if (id == R.id.cb_parking) {
				if (isChecked) {
					setChecked(cbParking);
					tvTypeName.setText(getText(cbParking));
					mSelectedType = 20;
				}
			} else if (id == R.id.cb_gathering) {
				if (isChecked) {
					setChecked(cbGathering);
					tvTypeName.setText(getText(cbGathering));
					mSelectedType = 21;
				}
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.device_rl_select_channels) {
			selectDevice(mChoiceMode);
		} else if (id == R.id.rl_channel_type) { // 选择录像类型
			showSelectTypeDialog(isFromAlarm, mSelectedType);
		} else if (id == R.id.device_rl_start_time) { // 选择开始时间
			// timeType is set before the picker opens so its callback updates the right end.
			timeType = TimeType.START;
			showSelectTimeDialog(mBeginTime);
		} else if (id == R.id.device_rl_end_time) { // 选择结束时间
			timeType = TimeType.END;
			showSelectTimeDialog(mEndTime);
		} else if (id == R.id.to_playback) { //前往回放
			jumpToPlayback();
		} else if (id == R.id.playback_rl_search_date) { // 选择要搜索的日期
			jumpToSelectPlaybackTimeView();
		} else if (id == R.id.playback_rl_stream) { //选择码流
			showSelectStreamDialog(mSearchParam.getStream());
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The panel is resized for the new orientation, and an open type dialog is rebuilt so it
		// picks up the new widthAspect and heightAspect.
		adjustDialogLayout();
		if (typeSelectDialog != null && typeSelectDialog.isAdded()) {
			typeSelectDialog.dismiss();
			showSelectTypeDialog(isFromAlarm, mSelectedType);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which super.onCreate leads to;
		// this enables the transitions set in adjustDialogLayout.
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isFromAlarm = savedInstanceState.getBoolean("isFromAlarm", false);
		mChoiceMode = (ChoiceMode)savedInstanceState.getSerializable("choiceMode");
	}

	@Override
	protected void onResume() {
		super.onResume();
		llParent.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only these two values survive recreation; the rest is rebuilt from defaults in initView.
		outState.putBoolean("isFromAlarm", isFromAlarm);
		outState.putSerializable("choiceMode", mChoiceMode);
	}

	@Override
	public void onScrollCompleted() {
		// Each flag swallows one completion after showPicker sets the pickers in code: the first
		// completion clears isMoveDate, the second clears isMoveTime.
		if(isMoveDate){
			isMoveDate = false;
			return;
		}
		if(isMoveTime){
			isMoveTime = false;
			return;
		}
		// The date and time columns are merged into mCalendar, then the label being edited and the
		// matching global in Constants are rewritten.
		mCalendar.set(Calendar.YEAR, datePicker.getYear());
		mCalendar.set(Calendar.MONTH, datePicker.getMonth());
		mCalendar.set(Calendar.DAY_OF_MONTH, datePicker.getDay());
		mCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getHourOfDay());
		mCalendar.set(Calendar.MINUTE, timePicker.getMinute());
		Date time = mCalendar.getTime();

		if (timeType == TimeType.START) {
			LogUtil.i("tvStartTime");
			String startTime = Utils.date2Str(mCalendar.getTime());
			tvStartTime.setText(startTime);
			Constants.startTime = startTime;
			// Unlike correctStartAndEndTime, this works on the label texts. The same rules apply:
			// a start at or past the end pushes the end to the picked minute + 1, where minute 59
			// rolls over, so 10:59 gives 11:00. A span over three days pulls the end to start + 3
			// days.
			Long endTime = getTime(getText(tvEndTime));
			//校正时间
			long pickedMillis =time.getTime();
			if (pickedMillis >= endTime) {
				mCalendar.set(Calendar.MINUTE,timePicker.getMinute()+1);
				String endTimeText = Utils.date2Str(mCalendar.getTime());
				tvEndTime.setText(endTimeText);
				Constants.endTime = endTimeText;
				return;
			}
			long distance = endTime - pickedMillis;
			if (distance > 3 * 24 * 60 * 60 * 1000) {
				Calendar beginCalendar = Calendar.getInstance();
				beginCalendar.setTime(time);
				beginCalendar.set(Calendar.DAY_OF_MONTH,mCalendar.get(Calendar.DAY_OF_MONTH)+3);
				String endTimeText = Utils.date2Str(beginCalendar.getTime());
				tvEndTime.setText(endTimeText);
				Constants.endTime = endTimeText;
				return;
			}
		} else if (timeType == TimeType.END) { // 设置结束时间
			LogUtil.i("tvEndTime");
			String endTime = Utils.date2Str(mCalendar.getTime());
			tvEndTime.setText(endTime);
			Constants.endTime = endTime;
			// Mirror of the start case: an end at or before the start moves the start to the
			// picked minute − 1, and a span over three days moves it to end − 3 days.
			Long beginTime  = getTime(getText(tvStartTime));
			long pickedMillis =time.getTime();
			LogUtil.i("endTime date = " + time.toLocaleString());
			if (pickedMillis <= beginTime) {
				mCalendar.set(Calendar.MINUTE,timePicker.getMinute()-1);
				String beginTimeText = Utils.date2Str(mCalendar.getTime());
				tvStartTime.setText(beginTimeText);
				Constants.startTime = beginTimeText;
				return;
			}
			long distance = pickedMillis - beginTime;
			if (distance > 3 * 24 * 60 * 60 * 1000) {
				Calendar beginCalendar = Calendar.getInstance();
				beginCalendar.setTime(time);
				beginCalendar.set(Calendar.DAY_OF_MONTH,mCalendar.get(Calendar.DAY_OF_MONTH)-3);
				String beginTimeText = Utils.date2Str(beginCalendar.getTime());
				tvStartTime.setText(beginTimeText);
				Constants.startTime = beginTimeText;
				return;
			}
		}
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		// Only the hours column adjusts the date: scroll state 0 sets the day one past the date
		// picker's day, any other state one before.
		if (R.id.time_hours == view.getId()) {
			if (scrollState == 0) {
				mCalendar.set(Calendar.DAY_OF_MONTH,datePicker.getDay()+1);
				datePicker.setCalendar(mCalendar);
			} else {
				mCalendar.set(Calendar.DAY_OF_MONTH,datePicker.getDay()-1);
				datePicker.setCalendar(mCalendar);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch going down outside the panel closes the activity with its return transition and
		// is consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//判断是否点击范围外，点击外部退出
			if (isOutOfBounds(this, event)) {
				finishAfterTransition();
				return true;//不再向下传递
			}
		}
		return super.onTouchEvent(event);
	}


	@Override
	public void processLogic() {
	}


	/**
	 * 选择通道
	 */
	public void selectDevice(ChoiceMode option) {
		// The current selection and the alarm, playback and picture flags go to the channel screen
		// so it can preselect and filter; its result arrives under REQUEST_CODE_SELECT_CHANNEL.
		mChoiceMode = option;
		Intent intent = new Intent(this, SelectChannelActivity.class);
		intent.putExtra("choiceMode", option);
		intent.putExtra("isFromPlayback",isFromPlayBack);
		intent.putExtra("isFromAlarm", isFromAlarm);
		ArrayList cardList = (ArrayList) DeviceManagerHelper.convertToChanelCardList(mSelectChannelList);
		intent.putParcelableArrayListExtra("selectDevs", cardList);
		intent.putExtra("isPicMode", mIsPicMode);//当前是否是抓拍模式

		startActivityForResult(intent, REQUEST_CODE_SELECT_CHANNEL);
	}


	@Override
	public void setListener() {
		binding.rlChannelType.setOnClickListener(this);
		binding.deviceRlStartTime.setOnClickListener(this);
		binding.deviceRlEndTime.setOnClickListener(this);
		binding.deviceRlSelectChannels.setOnClickListener(this);
		binding.toPlayback.setOnClickListener(this);
		binding.playbackRlSearchDate.setOnClickListener(this);
		binding.playbackRlStream.setOnClickListener(this);
		// Creating the time picker here means it exists before any time row can be clicked.
		initTimePicker();
	}

	/**
	 * Each setChecked call fires onCheckedChanged, which in non-alarm mode re-runs the radio logic
	 * for every box that turns on.
	 */
	public void setTypeAllCheck(boolean isChecked){
		cbType1.setChecked(isChecked);
		cbType2.setChecked(isChecked);
		cbType3.setChecked(isChecked);
	}

	@Override
	public void showEndTimeView(Date date) {
		tvEndTime.setText(QvTimeUtils.date2String(date));
	}

	@Override
	public void showSelectTypeDialog(boolean isFromAlarm, int type) {
		// The dialog opens from the same edge as the panel and uses the same screen fractions.
		int gravity = ScreenUtils.isPortrait(this) ? Gravity.BOTTOM : Gravity.START;

		typeSelectDialogBuilder = new TListDialog.Builder(getSupportFragmentManager())
				.setScreenWidthAspect(this, widthAspect)
				.setScreenHeightAspect(this, heightAspect)
				.setGravity(gravity)
				.setListLayoutRes(R.layout.play_dialog_select_playback_search_type, 1)
				.addOnClickListener(R.id.menu_close)
				.setOnViewClickListener((viewHolder, view, tDialog) -> {
					if (view.getId() == R.id.menu_close) {
						typeSelectDialog.dismiss();
					}
				})
				.setAdapter(new TBaseAdapter<TypeBaseItem>(R.layout.play_publico_list_item_type, getP().getTypeList()) {
					@Override
					public void onBindViewHolder(@NonNull BindViewHolder holder, int position) {

					}

					@Override
					protected void onBind(BindViewHolder holder, int position, TypeBaseItem item) {
						holder.setText(R.id.publico_tv_name, item.getName());
						// The tick mark goes on the item whose type equals the current
						// mSelectedType.
						boolean isSelect = item.getType() == mSelectedType;
						holder.setVisibility(R.id.publico_iv_select, isSelect ? View.VISIBLE : View.GONE);
					}
				})
				.setOnAdapterItemClickListener(new TBaseAdapter.OnAdapterItemClickListener<TypeBaseItem>() {
					@Override
					public void onItemClick(BindViewHolder holder,
											final int position, TypeBaseItem item, final TDialog tDialog) {
						// Passing false for alarm mode makes the label refresh even on an alarm
						// entry.
						mSelectedType = item.getType();
						tDialog.dismiss();
						showSearchTypeView(false, false, mSelectedType);
					}
				});

		typeSelectDialog = typeSelectDialogBuilder.create();
		typeSelectDialog.show();
	}



	@Override
	public void showSelectTimeDialog(Date date) {
		// The picker opens on the given time; its choice returns through correctStartAndEndTime.
		mTimePicker.setDate(QvTimeUtils.getCalendarByDate(date));
		mTimePicker.show();
	}


	@Override
	public void showSelectStreamDialog(int stream) {
		int gravity = ScreenUtils.isPortrait(this) ? Gravity.BOTTOM : Gravity.START;

		final List<TypeBaseItem> typeList = getP().getStreamTypeList();

		streamSelectDialog = new TListDialog.Builder(getSupportFragmentManager())
				.setScreenWidthAspect(this, widthAspect)
				.setScreenHeightAspect(this, heightAspect)
				.setGravity(gravity)
				.setListLayoutRes(R.layout.play_dialog_select_playback_search_param, 1)
				.addOnClickListener(R.id.menu_close)
				.setOnViewClickListener((viewHolder, view, tDialog) -> {
					if (view.getId() == R.id.menu_close) {
						streamSelectDialog.dismiss();
					}
				})
				.setAdapter(new TBaseAdapter<TypeBaseItem>(R.layout.play_publico_list_item_type, typeList) {
					@Override
					public void onBindViewHolder(@NonNull BindViewHolder holder, int position) {

					}

					@Override
					protected void onBind(BindViewHolder holder, int position, TypeBaseItem item) {
						holder.setText(R.id.publico_tv_name, item.getName());
						// Ticks the stream equal to the one stored in mSearchParam; choosing an
						// item writes it there, and it is returned as searchStream.
						boolean isSelect = item.getType() == mSearchParam.getStream();
						holder.setVisibility(R.id.publico_iv_select, isSelect ? View.VISIBLE : View.GONE);
					}
				})
				.setOnAdapterItemClickListener((TBaseAdapter.OnAdapterItemClickListener<TypeBaseItem>) (viewHolder, position, item, tDialog) -> {
					mSearchParam.setStream(item.getType());
					tDialog.dismiss();
					showSearchStreamView(mIsPicMode, mSearchParam.getStream());
				}).create();

		streamSelectDialog.show();
	}

	public void showPicker(String time) {
		//忽略程序设置日期时的滚动回调
		isMoveDate = true;
		isMoveTime = true;
		rlPicker.setVisibility(View.VISIBLE);
		if (isFromAlarm) {
			llAlarmTypes.setVisibility(View.GONE);
		} else {
			llTypes.setVisibility(View.GONE);
		}
		Date selectDate = Utils.strToDate(time);
		mCalendar.setTime(selectDate);
		datePicker.setCalendar(mCalendar);
		timePicker.setCalendar(mCalendar);
	}

    @Override
	public void showSearchStreamView(boolean curPicMode, int stream) {
		// The stream row is hidden in picture mode. Stream 1 shows the main-stream text, 2 the
		// sub-stream text, and any other value an empty label.
		rlStream.setVisibility(curPicMode ? View.GONE : View.VISIBLE);
		if (curPicMode) {
			return;
		}
		int streamTypeStrId = 0;
		switch (stream) {
			case 1:
				streamTypeStrId = R.string.key_main_code_stream;
				break;
			case 2:
				streamTypeStrId = R.string.key_video_encode_substream;
				break;
			default:
				break;
		}
		if (streamTypeStrId != 0) {
			tvStream.setText(streamTypeStrId);
		} else {
			tvStream.setText("");
		}
	}

    @Override
	public void showSearchTypeView(boolean isFromAlarm, boolean isPicMode, int selectedType) {
		// Alarm entries keep the label set by the alarm checkboxes. Codes 0, 1, 2 and
		// RECORD_TYPE_ALL get their texts; any other code empties the label.
		if (isFromAlarm) {
			return;
		}
		if (isPicMode) {
			rlSearchType.setVisibility(View.GONE);
		}
		else {
			rlSearchType.setVisibility(View.VISIBLE);
			String str;
			switch (selectedType) {
				case 0:
					str = getString(R.string.key_schedule);
					break;
				case 1:
					str = getString(R.string.taltalia_key_manual);
					break;
				case 2:
					str = getString(R.string.key_alarm);
					break;
				case SearchParam.RECORD_TYPE_ALL:
					str = getString(R.string.key_alarm_all);
					break;
				default:
					str = "";
					break;
			}
			tvSearchType.setText(str);
		}
	}

    @Override
	public void showSelectedDateView(String text) {
		// Splits once at the first space and converts only the date part with
		// PersianCalendarUtil.toMatchDateStr. "D 08:00 ~ 09:30" keeps "08:00 ~ 09:30" after the
		// converted date; text without a space is shown unchanged.
		String[] texts = text.split(" ", 2);
		if (texts.length == 2) {
			String persianDate = PersianCalendarUtil.INSTANCE.toMatchDateStr(texts[0]);
			text = persianDate + " " + texts[1];
		}
		tvSearchDate.setText(text);
	}

	@Override
	public void showStartTimeView(Date date) {
		tvStartTime.setText(QvTimeUtils.date2String(date));
	}


	/**
	 * Brings back the type list for the current entry mode and closes the inline picker.
	 */
	public void showTypes() {
		if (isFromAlarm) {
			llAlarmTypes.setVisibility(View.VISIBLE);
		} else {
			llTypes.setVisibility(View.VISIBLE);
		}
		rlPicker.setVisibility(View.GONE);
		leaveTimePicker();
	}
	/**
	 * Set by showPicker and cleared by onScrollCompleted to skip one scroll completion each.
	 */
	public boolean isMoveDate = false;
	public boolean isMoveTime = false;
}
