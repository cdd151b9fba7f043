/*
 * First step of real-name verification: the user picks one of four identity types in a RadioGroup,
 * the check listener records it as a code from 0 to 3, and Next forwards it to
 * AuthenticationActivity2 as the int extra "userType". Next refuses to continue until some button
 * in the group is checked.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 实名认证第一页(选择身份类型)
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_authentication1,
        handleRefreshLayout = true)
public class AuthenticationActivity1 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup mRadioGroup;
    private Button mBtnNext;
    /**
     * Codes: 0 car owner, 1 non-owner, 2 designated driver, 3 non-designated driver; the initial 0
     * equals the car-owner code, so it cannot signal "nothing chosen".
     */
    private int mUserType; //身份类型

    /**
     * The check listener is registered here so mUserType follows every selection the user makes.
     */
    @Override
    protected void initView() {
        setTitle("选择身份验证");
        showLeftButton();
        hideRightButton();
        mRadioGroup = (RadioGroup) findViewById(R.id.authtication_radio);
        mRadioGroup.setOnCheckedChangeListener(this); //radioButton的监听事件
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        /**友盟页面统计*/
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**友盟页面统计*/
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // The decision rests on scanning the buttons, not on mUserType, because with
                // nothing checked mUserType is still 0 and would pass as car owner.
                boolean isChecked = false;
                //判断是否有选中的单选框
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    // Every child of the group must be a RadioButton, or this cast throws
                    // ClassCastException.
                    RadioButton mRadioButton = (RadioButton) mRadioGroup.getChildAt(i);
                    if (mRadioButton.isChecked()) {
                        isChecked = true;
                        break;
                    }
                }
                if (isChecked) {
                    Intent mIntent = new Intent(this, AuthenticationActivity2.class);
                    // For example, checking rb_car_driver sets mUserType to 2, so
                    // AuthenticationActivity2 receives userType 2; this page is not finished, so
                    // Back returns here.
                    mIntent.putExtra("userType", mUserType);
                    showActivity(this, mIntent);
                } else {
                    toast("请选择身份类型！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the four, such as -1 when the group is cleared, keeps the previous code.
        switch (checkedId) {
            case R.id.rb_car_owner:
                // 车主
                mUserType = 0;
                break;
            case R.id.rb_car_unowner:
                // 非车主
                mUserType = 1;
                break;
            case R.id.rb_car_driver:
                // 代驾员
                mUserType = 2;
                break;
            case R.id.rb_car_undriver:
                // 非代驾员
                mUserType = 3;
                break;
            default:
                break;
        }
    }
}
