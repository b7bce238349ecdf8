/*
 * Wraps every content view given to setContentView in a vertical page with a CommonTitleBar on
 * top, and the bar's left button finishes the activity. BaseActivity.onCreate calls setContentView
 * before initView, so mTitlebar exists from initView onward. Empty setListener and processLogic
 * leave subclasses only the presenter, binding and initView to write.
 */
package com.taltalia.eye.publico.base;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.mvp.IPresenter;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * A screen with a title bar above its content; the bar's back button closes the screen.
 */
public abstract class TitlebarBaseActivity<VB extends ViewBinding, P extends IPresenter> extends BaseActivity<VB, P> {

    protected CommonTitleBar mTitlebar;

    @Override
    public void setContentView(android.view.View view) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        mTitlebar = new CommonTitleBar(this, null);
        mTitlebar.getLeftImageButton().setImageResource(android.R.drawable.ic_media_previous);
        mTitlebar.getLeftImageButton().setOnClickListener(v -> finish());
        page.addView(mTitlebar);
        // Zero height with weight 1 makes the content fill whatever space the title bar leaves.
        page.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(page);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
    }

    public void setTitlebar(String title) {
        // mTitlebar is null until setContentView has run, so this must not be called earlier.
        mTitlebar.getCenterTextView().setText(title);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }
}
