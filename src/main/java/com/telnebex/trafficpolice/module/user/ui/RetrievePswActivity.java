/*
 * Password-reset screen: it checks the phone, new password and SMS code, then sends the reset
 * request. On success it saves the returned user id, sets result code 1001 and closes. Because
 * RegistActivity opens this screen with request code 1001, a successful reset also closes the
 * registration screen. The SMS-code button uses the same 60-second countdown as registration.
 * mRunnable, posted through mHandler, shares the mReSendSecond counter with the request callbacks
 * and with onDestroy. The login and register screens are opened without a request code, so their
 * results are not seen here.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.module.user.model.IGetVeriCodeInterator;
import com.telnebex.trafficpolice.module.user.model.IGetVeriCodeInteratorImpl;
import com.telnebex.trafficpolice.module.user.model.IRetrievePswInterator;
import com.telnebex.trafficpolice.module.user.model.IRetrievePswInteratorImpl;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_retrieve_psw,
        handleRefreshLayout = true
)
public class RetrievePswActivity extends BaseActivity {

    private EditText mEdtPhone;
    private EditText mEdtPsw;
    private EditText mEdtVeriCode;
    private Button mBtnVeriCode;
    private Button mBtnRePsw;
    private Button mBtnGoLogin;
    private Button mBtnGoReg;
    private IRetrievePswInterator<List<CommonEntity>> mIRetrievePswInterator;
    private IGetVeriCodeInterator<List<CommonEntity>> mIGetVeriCodeInterator;

    /**
     * Finds the inputs and the four buttons and sets this activity as their click listener.
     */
    @Override
    protected void initView() {
        setTitle("找回密码");
        showLeftButton();
        hideRightButton();

        mEdtPhone = (EditText) findViewById(R.id.et_phone);
        mEdtPsw = (EditText) findViewById(R.id.et_psw);
        mEdtVeriCode = (EditText) findViewById(R.id.et_veri_code);
        mBtnRePsw = (Button) findViewById(R.id.btn_re_psw);
        mBtnGoLogin = (Button) findViewById(R.id.btn_go_login);
        mBtnGoReg = (Button) findViewById(R.id.btn_go_reg);
        mBtnVeriCode = (Button) findViewById(R.id.btn_veri_code);
        mBtnRePsw.setOnClickListener(this);
        mBtnGoLogin.setOnClickListener(this);
        mBtnGoReg.setOnClickListener(this);
        mBtnVeriCode.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * BaseActivity handles the click first; only the four button ids below are acted on.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_re_psw:
                rePsw(mEdtPhone.getText().toString(), mEdtPsw.getText().toString(), mEdtVeriCode.getText().toString());
                break;
            case R.id.btn_go_login:
                Intent intent = new Intent(this, LoginActivity.class);
                // Opened with no request code, so the login screen's result does not come back to
                // this screen.
                showActivity(this, intent);
                break;
            case R.id.btn_go_reg:
                Intent intentReg = new Intent(this, RegistActivity.class);
                // Opens a new registration screen on top of this one; its result also does not
                // come back here.
                showActivity(this, intentReg);
                break;
            case R.id.btn_veri_code:
                getVeriCode(mEdtPhone.getText().toString());
                break;
        }
    }

    /**
     * There is no agreement box here. The phone is checked first, then the password and code must
     * both be non-empty. The toast names the first check that failed.
     */
    private void rePsw(String username, String password, String code) {
        if (!CommonUtil.isMobileNO(username)) {
            toast("请输入正确的手机号!");
        } else if (mEdtPsw.getText().toString().isEmpty()
                || mEdtVeriCode.getText().toString().isEmpty()) {
            toast("请输入完整信息！");
        } else {
            mIRetrievePswInterator = new IRetrievePswInteratorImpl();
            mIRetrievePswInterator.rePsw(username, password, code, new RequestCallback<List<CommonEntity>>() {
                @Override
                public void beforeRequest() {
                    // The shared loading dialog is shown before the call and cancelled on error or
                    // when the request completes.
                    mLoading.show();
                }

                @Override
                public void requestError(String msg) {
                    mLoading.cancel();
                    toast(msg);
                }

                @Override
                public void requestComplete() {
                    mLoading.cancel();
                }

                @Override
                public void requestSuccess(List<CommonEntity> data) {
                    // Only the first entry of the reply counts, and a null or empty list is
                    // ignored without a message.
                    if (data != null && !data.isEmpty()) {
                        if (data.get(0).status.equals("1")) {
                            // Unlike registration, only the user id is stored, and the logged-in
                            // flag is left unchanged.
                            String userid = data.get(0).userid;
                            SpUtil.writeString("userid", userid);
                            Intent mIntent = new Intent(RetrievePswActivity.this, LoginActivity.class);
                            // Result 1001 closes the registration screen too when that screen
                            // opened this one.
                            setResult(1001, mIntent);
                            finish();
                        }
                        // The server message is shown for both success and failure.
                        toast(data.get(0).msg);
                    }
                }
            });
        }
    }

    /**
     * The phone format is the only check before the SMS request; the countdown starts in
     * beforeRequest.
     */
    private void getVeriCode(String mobile) {
        if (!CommonUtil.isMobileNO(mobile)) {
            toast("请输入正确的手机号!");
        } else {
            mIGetVeriCodeInterator = new IGetVeriCodeInteratorImpl();
            mIGetVeriCodeInterator.getVeriCode(mobile, new RequestCallback<List<CommonEntity>>() {
                @Override
                public void beforeRequest() {   // 开启读秒
                    // Starts the countdown and turns off the button before the reply comes. A
                    // failed request undoes this.
                    mRunnable.run();
                    mBtnVeriCode.setClickable(false);
                }

                @Override
                public void requestError(String msg) {
                    // No code was sent: running the countdown's last tick now ends it and resets
                    // the button.
                    mReSendSecond = 1;
                    mRunnable.run();
                    toast(msg);
                }

                @Override
                public void requestComplete() {

                }

                @Override
                public void requestSuccess(List<CommonEntity> data) {
                    if (data != null && !data.isEmpty()) {
                        if (data.get(0).status.equals("1")) {
                            System.out.println("发送短信验证码成功= ");
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Countdown seconds, 60 while idle; each tick lowers it first, so the button first reads 59.
     */
    private int mReSendSecond = 60;
    Handler mHandler = new Handler();
    /**
     * Lowers and shows the counter, then reposts itself in 1000 ms. At zero it cancels that fresh
     * post, resets the counter to 60, restores the label and makes the button clickable again.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mReSendSecond = mReSendSecond - 1;
            mBtnVeriCode.setText(mReSendSecond + "秒后重发");
            mHandler.postDelayed(this, 1000);
            if (mReSendSecond == 0) {
                // This removes every pending post of the runnable, including a tick that is
                // waiting when requestError forces the count to end.
                mHandler.removeCallbacks(mRunnable);
                mReSendSecond = 60;
                mBtnVeriCode.setClickable(true);
                mBtnVeriCode.setText("获取验证码");
            }
        }
    };
}
