package com.prisania.mobilebank.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.AppEvent;
import core.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen of the newer version: its layout under a {@link TitleBar}. It builds its views, sets up the title bar,
 * subscribes to the event bus when it is a {@link CaspianSubScriber}, then starts its work.
 */
public abstract class AppCompatBaseTitledActivity extends Activity {

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBar(this);
        initViews();
        setupToolbar(titleBar);
        if (getClass().isAnnotationPresent(CaspianSubScriber.class))
            EventBus.getDefault().register(this);
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        if (getClass().isAnnotationPresent(CaspianSubScriber.class))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Shows the layout under the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        titleBar.setTitle(title);
    }

    /** The title bar's navigation button: its icon (0 for none) and what a tap does. */
    protected void setNavigationButton(int drawableRes, View.OnClickListener listener) {
        titleBar.setNavigationButton(drawableRes, listener);
    }

    protected abstract void initViews();

    protected abstract void initPresenter();

    public abstract void setupToolbar(TitleBar toolbar);

    public abstract void onClickItem(View view);

    /** An app-wide event; a screen that cares overrides this and subscribes to it. */
    public void onEvent(AppEvent event) {
    }
}
