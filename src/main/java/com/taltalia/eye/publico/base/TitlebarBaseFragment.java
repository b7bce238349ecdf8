/*
 * Wraps the view the base fragment builds in a RelativeLayout below a CommonTitleBar made in code,
 * and gives subclasses helpers around that bar: set the title, show a back button that runs the
 * activity's back handling, start activities, show a message from a string resource and hide the
 * keyboard. onCreateView must run before any setTitlebar call, because mTitlebar is only assigned
 * there. mContext is assigned in onAttach and read by the start and keyboard helpers, so those
 * need the fragment attached.
 */
package com.taltalia.eye.publico.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.mvp.IPresenter;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A page with a title bar above its content, both in a RelativeLayout: the bar keeps the top when
 * a page brings it to the front, and the content fills the rest (all of it while the bar is gone).
 */
public abstract class TitlebarBaseFragment<VB extends ViewBinding, P extends IPresenter> extends BaseFragment<VB, P> {

    /**
     * Set in onAttach; startActivity and hideSoftInput build intents and get the keyboard service
     * from it.
     */
    protected Context mContext;
    protected View rootView;
    protected CommonTitleBar mTitlebar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The base class builds the page content; it is kept in rootView and placed below the bar.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout page = new RelativeLayout(inflater.getContext());
        mTitlebar = new CommonTitleBar(inflater.getContext(), null);
        // The BELOW rule on the content names the bar by this id, so the bar needs one before that
        // rule is added.
        mTitlebar.setId(View.generateViewId());
        page.addView(mTitlebar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        content.addRule(RelativeLayout.BELOW, mTitlebar.getId());
        page.addView(rootView, content);
        // The wrapper, not rootView, becomes the fragment's view, so getView() returns the
        // RelativeLayout.
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the inherited binding once its views are destroyed, so the fragment stops holding
        // them.
        binding = null;
    }

    /**
     * Left empty here; subclasses override it when they have listeners to set.
     */
    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    /**
     * mTitlebar is null until onCreateView has run, so this must not be called earlier.
     */
    public void setTitlebar(String title) {
        mTitlebar.getCenterTextView().setText(title);
    }

    /** Sets the title; showBack shows the back button, which closes the hosting screen. */
    public void setTitlebar(String title, boolean showBack) {
        setTitlebar(title);
        // GONE rather than INVISIBLE, so a hidden button takes no room in the bar.
        mTitlebar.getLeftImageButton().setVisibility(showBack ? View.VISIBLE : View.GONE);
        if (showBack) {
            mTitlebar.getLeftImageButton().setImageResource(android.R.drawable.ic_media_previous);
            // The listener is only set when showBack is true; a later call with false hides the
            // button but keeps the old listener.
            mTitlebar.getLeftImageButton().setOnClickListener(v -> requireActivity().onBackPressed());
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /** Starts cls with the extras that fill puts on the intent. */
    public void startActivity(Class<?> cls, Function1<Intent, Unit> fill) {
        Intent intent = new Intent(mContext, cls);
        // fill runs before the start, so the extras it puts on the intent are there when the
        // activity opens; its Unit result is ignored.
        fill.invoke(intent);
        startActivity(intent);
    }

    public void showMessage(@StringRes int resId) {
        // Resolves the resource to text and passes it to the inherited String overload.
        showMessage(getString(resId));
    }

    public void hideSoftInput() {
        View view = getView();
        // getView() is null before onCreateView and after onDestroyView; then nothing is done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
