package com.taltalia.eye.play.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.export.service.MainService;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.listener.OnOperationListener;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Map;

/**
 * Base of the play screens: owns the play grid (R.id.play_paged_grid in the page layout), the
 * grid's window state and per-window players, the current player, and the window overlays
 * (progress, add and refresh buttons, selection frame). Rotation calls setFullScreen.
 */
public abstract class PlayWindowBaseFragmentQv<B extends ViewBinding, P extends IPresenter> extends TitlebarBaseFragment<B, P> {

    /** The main screen's page API (null until a play screen is attached). */
    public static MainService mainService;

    protected PlayAdapter mPlayAdapter;
    protected DragDropGrid mPagedGrid;
    protected PhotoViewAttacher mZoomAttacher;
    /** The bottom menu's listener; it sets its own when attached. */
    protected SimpleOperationListener operationListener = new SimpleOperationListener();

    private final PlayWindow playWindow = new PlayWindow();
    private final VideoPlayer videoPlayer = new VideoPlayer();
    private QvPlayerCore currentPc;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mainService == null) {
            try {
                mainService = ARouter.getInstance().navigation(MainService.class);
            } catch (RuntimeException e) {
                LogUtil.e("main service not found: " + e);
            }
        }
        if (this instanceof PlayWindow.OnWindowNumChangeListener) {
            playWindow.setOnWindowNumChangeListener((PlayWindow.OnWindowNumChangeListener) this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        mPagedGrid = rootView.findViewById(R.id.play_paged_grid);
        return page;
    }

    public PlayWindow getPlayWindow() {
        return playWindow;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public CommonTitleBar getTitlebar() {
        return mTitlebar;
    }

    public void setTitlebarLeftBtn(@DrawableRes int icon, View.OnClickListener listener) {
        mTitlebar.getLeftImageButton().setVisibility(View.VISIBLE);
        mTitlebar.getLeftImageButton().setImageResource(icon);
        mTitlebar.getLeftImageButton().setOnClickListener(listener);
    }

    /** True when there is no view binding (before the view or after it is gone). */
    public boolean checkBindingFail() {
        return binding == null;
    }

    public void setCurrentPc(QvPlayerCore core) {
        currentPc = core;
    }

    public QvPlayerCore getCurrentPc() {
        return currentPc;
    }

    /** The window of the current player, -1 when it has none. */
    public int getCurrentPcGlobalPos() {
        for (Map.Entry<Integer, QvPlayerCore> entry : videoPlayer.getQvPcMap().entrySet()) {
            if (entry.getValue() == currentPc) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public void showOrHideAllSvPlayView(boolean show) {
        for (int i = 0; i < PlayWindow.MAX_WINDOWS; i++) {
            MyGLSurfaceView view = playWindow.getSvPlayView(i);
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void changeSelectedWindowBg(int globalPos) {
        if (mPagedGrid == null) {
            return;
        }
        for (int i = 0; i < mPagedGrid.getChildCount(); i++) {
            mPagedGrid.getChildAt(i).setBackgroundResource(i == globalPos ? R.drawable.play_window_selected : R.drawable.play_window_normal);
        }
    }

    public void showPlayWindowProgressBarView(int globalPos, boolean show) {
        setCellViewVisible(globalPos, R.id.play_window_progress, show);
    }

    public void showPlayWindowAddBtnView(int globalPos, boolean show) {
        setCellViewVisible(globalPos, R.id.play_window_add, show);
    }

    public void showPlayWindowRefreshBtnView(int globalPos, boolean show) {
        setCellViewVisible(globalPos, R.id.refreshid, show);
    }

    private void setCellViewVisible(int globalPos, int id, boolean show) {
        View cell = mPagedGrid == null ? null : mPagedGrid.getChildAtPos(globalPos);
        View view = cell == null ? null : cell.findViewById(id);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The window's play container (R.id.rl of its cell), or null. */
    public View getPlayWindowPlayCell(int globalPos) {
        View cell = mPagedGrid == null ? null : mPagedGrid.getChildAtPos(globalPos);
        return cell == null ? null : cell.findViewById(R.id.rl);
    }

    /** Lays the grid out again after a change of window count or page. */
    public void updatePlayAdapterParam(boolean animation, int currentPage) {
        if (mPagedGrid != null) {
            mPagedGrid.notifyDataSetChanged(animation);
        }
    }

    public void unbindAllDigitalZoomView() {
        for (int i = 0; i < PlayWindow.MAX_WINDOWS; i++) {
            MyGLSurfaceView view = playWindow.getSvPlayView(i);
            if (view != null) {
                view.setZoomEnabled(false);
            }
        }
    }

    public void removePhotoViewAttacher() {
        if (mZoomAttacher != null) {
            mZoomAttacher.cleanup();
            mZoomAttacher = null;
        }
    }

    /** above false lays the view over its siblings (full screen); true leaves it in its row. */
    public void setAbove(View view, boolean above) {
        if (!above) {
            view.bringToFront();
        }
    }

    public OnOperationListener getBottomMenuOperateListener() {
        return operationListener;
    }

    public void startActivityForResultWithTransition(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void toast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Landscape shows the play windows over the whole screen. */
    protected void setFullScreen(boolean isFullScreen) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /** Back from the page: the host screen's back. Subclasses consume it first when they can. */
    public boolean onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        return true;
    }
}
