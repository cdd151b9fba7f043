/*
 * Base for the app's activities: onCreate sets the layout named by @ActivityFragmentInject, reads
 * the request code, builds the loading dialog, subscribes to the "finish" bus event, binds the
 * title bar and only then calls the subclass's initView. Text passed to setTitle reaches the bar
 * through onTitleChanged, and a tap on the left title button acts as back. showActivity with a
 * request code sends that code both to startActivityForResult and as the "requestcode" extra,
 * which the opened page later returns through backFinish. onDestroy unregisters the bus
 * subscription and tells the presenter, if any, to release its requests.
 */
package com.telnebex.trafficpolice.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.utils.RxBus;
import com.telnebex.trafficpolice.widget.dialog.DialogUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Activity 基类：按 @ActivityFragmentInject 设置布局，绑定标题栏，然后调用 initView()
 */
public abstract class BaseActivity<T extends BasePresenter> extends Activity implements View.OnClickListener, BaseView {

    /**
     * Set by the subclass; it may stay null, which onDestroy allows for.
     */
    protected T mPresenter;
    /**
     * 加载中对话框
     */
    protected Dialog mLoading;
    /**
     * 打开本页面时的请求码，由 showActivity 放在 "requestcode" 中；没有时为 0
     */
    protected int mRequestCode;

    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private Observable<List<String>> mFinishObservable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFragmentInject annotation = getClass().getAnnotation(ActivityFragmentInject.class);
        // A contentViewId of -1 skips setContentView here, and initToolbar, which runs before
        // initView, then finds no title bar.
        if (annotation.contentViewId() != -1) {
            setContentView(annotation.contentViewId());
        }
        mRequestCode = getIntent().getIntExtra("requestcode", 0);
        mLoading = DialogUtils.createLoadingDialog(this);
        // 收到的类名列表中有本页面时关闭本页面
        mFinishObservable = RxBus.get().register("finish");
        mFinishObservable.subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> clazzNames) {
                // Matches on the fully qualified class name of the concrete subclass, so a list
                // holding one screen's getName() closes every open instance of that screen, each
                // of which subscribed in its own onCreate.
                if (clazzNames.contains(BaseActivity.this.getClass().getName())) {
                    finish();
                }
            }
        });
        // initToolbar must run before initView, because setTitle calls made in initView show on
        // the bar only once mTvTitle is bound.
        initToolbar();
        initView();
    }

    protected abstract void initView();

    /**
     * 绑定当前布局中的标题栏，布局中没有标题栏时什么也不做
     */
    protected void initToolbar() {
        mTvLeft = (TextView) findViewById(R.id.title_bar_left);
        mTvTitle = (TextView) findViewById(R.id.title_bar_title);
        mTvRight = (TextView) findViewById(R.id.title_bar_right);
        if (mTvLeft != null) {
            mTvLeft.setOnClickListener(this);
        }
    }

    /**
     * setTitle 的标题显示在标题栏上
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void showLeftButton() {
        if (mTvLeft != null) {
            mTvLeft.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightButton() {
        if (mTvRight != null) {
            mTvRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left) {
            onBackPressed();
        }
    }

    /**
     * 把打开本页面时的请求码作为结果码返回并关闭本页面
     */
    public void backFinish() {
        // The result code equals the request code, e.g. a page opened with 1002 reports 1002 as
        // its result.
        setResult(mRequestCode);
        finish();
    }

    public void showActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public void showActivity(Activity activity, Intent intent, int requestCode) {
        // Stored as the "requestcode" extra so the opened BaseActivity reads it into mRequestCode
        // and can return it in backFinish.
        intent.putExtra("requestcode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void snackbar(String msg) {
        toast(msg);
    }

    @Override
    public void showProgress() {
        mLoading.show();
    }

    @Override
    public void hideProgress() {
        mLoading.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the observable registered in onCreate under the same "finish" tag.
        RxBus.get().unregister("finish", mFinishObservable);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
