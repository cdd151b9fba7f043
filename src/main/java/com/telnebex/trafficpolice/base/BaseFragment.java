/*
 * Base for the app's fragments: onCreateView inflates the layout named by @ActivityFragmentInject
 * and passes the root to the subclass's initView before returning it, so views are looked up from
 * that root. Toasts use the host activity as context, the progress calls do nothing, and onDestroy
 * forwards to the presenter when one was set.
 */
package com.telnebex.trafficpolice.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;

/**
 * Fragment 基类：按 @ActivityFragmentInject 加载布局，然后调用 initView(View)
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements View.OnClickListener, BaseView {

    protected T mPresenter;
    protected int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityFragmentInject annotation = getClass().getAnnotation(ActivityFragmentInject.class);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentRootView = inflater.inflate(annotation.contentViewId(), container, false);
        initView(fragmentRootView);
        return fragmentRootView;
    }

    protected abstract void initView(View fragmentRootView);

    @Override
    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void snackbar(String msg) {
        toast(msg);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
