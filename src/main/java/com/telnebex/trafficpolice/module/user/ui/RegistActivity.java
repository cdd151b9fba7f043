/*
 * Registration screen: it checks the phone, password, SMS code and agreement box, then sends the
 * registration request. On success it saves the phone and user id, marks the app as logged in,
 * returns result code 1001 and closes. The SMS-code button starts a 60-second countdown.
 * mRunnable, posted once a second through mHandler, shares the mReSendSecond counter with the
 * request callbacks and with onDestroy, which stops any pending tick. The login and password-reset
 * screens are opened with request code 1001. A 1001 result from either one is passed up by
 * onActivityResult, and this screen then finishes too.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.home.ui.MainActivity;
import com.telnebex.trafficpolice.module.user.model.IGetVeriCodeInterator;
import com.telnebex.trafficpolice.module.user.model.IGetVeriCodeInteratorImpl;
import com.telnebex.trafficpolice.module.user.model.IRegistInterator;
import com.telnebex.trafficpolice.module.user.model.IRegistInteratorImpl;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.widget.ThreePointLoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_regist,
        handleRefreshLayout = true
)
public class RegistActivity extends BaseActivity {

    private EditText mEdtPhone;
    private EditText mEdtPsw;
    private EditText mEdtVeriCode;
    private CheckBox mCbxAgree;
    private Button mBtnRegist;
    private Button mBtnGoLogin;
    private Button mBtnFindPsw;
    private Button mBtnVeriCode;
    private IRegistInterator<List<CommonEntity>> mIRegistInterator;
    private IGetVeriCodeInterator<List<CommonEntity>> mIGetVeriCodeInterator;
    private ThreePointLoadingView mLoadingView;

    /**
     * Finds the input and button views and sets this activity as their click listener, so every
     * tap ends up in onClick.
     */
    @Override
    protected void initView() {
        setTitle("注册");
        showLeftButton();
        hideRightButton();

        mEdtPhone = (EditText) findViewById(R.id.et_phone);
        mEdtPsw = (EditText) findViewById(R.id.et_psw);
        mEdtVeriCode = (EditText) findViewById(R.id.et_veri_code);
        mCbxAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mBtnRegist = (Button) findViewById(R.id.btn_regist);
        mBtnGoLogin = (Button) findViewById(R.id.btn_go_login);
        mBtnFindPsw = (Button) findViewById(R.id.btn_find_psw);
        mBtnVeriCode = (Button) findViewById(R.id.btn_veri_code);
        mBtnRegist.setOnClickListener(this);
        mBtnGoLogin.setOnClickListener(this);
        mBtnFindPsw.setOnClickListener(this);
        mBtnVeriCode.setOnClickListener(this);

        // The loading view also reports to onClick, but no case there matches its id, so only
        // super.onClick acts on it.
        mLoadingView = (ThreePointLoadingView) findViewById(R.id.tpl_view);
        mLoadingView.setOnClickListener(this);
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


    @Override
    public void onClick(View v) {
        // BaseActivity sees the click first; the switch below then handles the four button ids and
        // ignores any other id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_find_psw:
                Intent intentPsw = new Intent(this, RetrievePswActivity.class);
                // Opened for a result with request code 1001. If the reset screen succeeds it
                // returns 1001, and onActivityResult then closes this screen as well.
                showActivity(this, intentPsw, 1001);
                break;
            case R.id.btn_veri_code:
                // The phone text is read at tap time, so the code goes to whatever number is typed
                // now.
                getVeriCode(mEdtPhone.getText().toString());
                break;
            case R.id.btn_regist:
                regist(mEdtPhone.getText().toString(), mEdtPsw.getText().toString(), mEdtVeriCode.getText().toString());
                break;
            case R.id.btn_go_login:
                Intent intentLogin = new Intent(this, LoginActivity.class);
                showActivity(this, intentLogin, 1001);
                break;
        }
    }

    /**
     * Only the result code is checked; the request code is ignored. Any child that returns 1001
     * makes this screen return 1001 with a MainActivity intent and close. That passes the success
     * one step further up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            Intent mIntent = new Intent(this, MainActivity.class);
            setResult(1001, mIntent);
            finish();
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast:
     * phone format, then empty password or code, then the agreement box. The request is sent only
     * when all three pass.
     */
    private void regist(String username, String password, String code) {
        if (!CommonUtil.isMobileNO(username)) {
            toast("请输入正确的手机号!");
        } else if (mEdtPsw.getText().toString().isEmpty()
                || mEdtVeriCode.getText().toString().isEmpty()) {
            toast("请输入完整信息！");
        } else if (!mCbxAgree.isChecked()) {
            toast("请同意椰城交警条款！");
        } else {
            // A new interactor is made for each attempt and replaces the one in the field.
            mIRegistInterator = new IRegistInteratorImpl();
            mIRegistInterator.regist(username, password, code, new RequestCallback<List<CommonEntity>>() {
                @Override
                public void beforeRequest() {
                    // mLoading comes from BaseActivity and is shown before the call; both
                    // requestError and requestComplete cancel it.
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
                    // Only the first entry of the reply is used. A null or empty list does nothing
                    // at all, not even a toast.
                    if (data != null && !data.isEmpty()) {
                        // The status string "1" means success; any other status only shows the
                        // server message below.
                        if (data.get(0).status.equals("1")) {
                            String phone = mEdtPhone.getText().toString();
                            SpUtil.writeString("phone", phone);
                            String userid = data.get(0).userid;
                            SpUtil.writeString("userid", userid);
                            System.out.println("userid= " + userid);
                            // The shared login flag is set here, so other screens treat the user
                            // as logged in straight after registering.
                            Constant.isLogin = true;

                            Intent mIntent = new Intent(RegistActivity.this, LoginActivity.class);
                            // Result code 1001 is the value that opening screens such as this
                            // one's own onActivityResult react to.
                            setResult(1001, mIntent);
                            finish();
                        }
                        // Runs on success and on failure alike, so the server message is shown
                        // even after finish() has been called.
                        toast(data.get(0).msg);
                    }
                }
            });
        }
    }

    /**
     * Only the phone format is checked before the SMS request; the countdown is started from the
     * callback, not here.
     */
    private void getVeriCode(String mobile) {
        if (!CommonUtil.isMobileNO(mobile)) {
            toast("请输入正确的手机号!");
        } else {
            mIGetVeriCodeInterator = new IGetVeriCodeInteratorImpl();
            mIGetVeriCodeInterator.getVeriCode(mobile, new RequestCallback<List<CommonEntity>>() {
                @Override
                public void beforeRequest() {   // 开启读秒
                    // Starts the countdown before the reply arrives and turns off clicks until it
                    // ends. Only a failed request stops it early.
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
     * Seconds left in the countdown. It is 60 while idle, and each tick lowers it before showing
     * it, so the first label reads 59.
     */
    private int mReSendSecond = 60;
    Handler mHandler = new Handler();
    /**
     * Each tick lowers the counter, shows it, and schedules the next tick one second later. At 60
     * the ticks show 59, 58 and so on down to 0.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mReSendSecond = mReSendSecond - 1;
            mBtnVeriCode.setText(mReSendSecond + "秒后重发");
            // The next tick is posted before the zero check. At zero, removeCallbacks below must
            // cancel this fresh post, or the countdown would go on to -1.
            mHandler.postDelayed(this, 1000);
            if (mReSendSecond == 0) {
                // This clears every queued copy of the runnable. A reset from requestError
                // therefore also cancels a tick that is already waiting.
                mHandler.removeCallbacks(mRunnable);
                mReSendSecond = 60;
                mBtnVeriCode.setClickable(true);
                mBtnVeriCode.setText("获取验证码");
            }
        }
    };
}
