/*
 * Main screen with two tabs: the radio group switches one content container between the home
 * fragment and the user fragment, adding each on first display and afterwards only hiding and
 * showing. When opened with request code 1002 it starts on the user tab. It also starts a
 * new-version check with MeUpdataApk, whose receiver it unregisters on destroy.
 */
package com.telnebex.trafficpolice.module.home.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.module.user.ui.UserFragment;
import com.telnebex.trafficpolice.utils.MeUpdataApk;

/**
 * 主界面：首页、我的两个标签
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_main)
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup main_radio;
    private HomeFragment mHomeFragment;
    private UserFragment mUserFragment;
    private Fragment mCurrentFragment;
    private MeUpdataApk mMeUpdataApk;

    @Override
    protected void initView() {
        hideRightButton();
        mHomeFragment = HomeFragment.newInstance();
        mUserFragment = UserFragment.newInstance();
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        main_radio.setOnCheckedChangeListener(this);
        getFragmentManager().beginTransaction().add(R.id.fl_content, mHomeFragment).commit();
        mCurrentFragment = mHomeFragment;
        // 从审核结果页回到个人中心
        if (getIntent().getIntExtra("requestcode", 0) == 1002) {
            main_radio.check(R.id.rb_user);
        }
        // 检查新版本
        mMeUpdataApk = new MeUpdataApk(this);
        mMeUpdataApk.update();
    }

    public RadioGroup getMain_radio() {
        return main_radio;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb_user selects the home fragment.
        switchFragment(checkedId == R.id.rb_user ? mUserFragment : mHomeFragment);
    }

    /**
     * 首次显示时添加，之后只切换显示；同一次切换可能回调多次
     */
    private void switchFragment(Fragment show) {
        // Returning early keeps a repeated callback for the same tab from hiding the fragment that
        // should stay visible.
        if (show == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction().hide(mCurrentFragment);
        if (show.isAdded()) {
            transaction.show(show);
        } else {
            transaction.add(R.id.fl_content, show);
        }
        transaction.commit();
        mCurrentFragment = show;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMeUpdataApk.unRegisterReceiver();
    }
}
