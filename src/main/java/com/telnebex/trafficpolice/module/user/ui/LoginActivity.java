/*
 * Signs a user in with a mobile number and password and reports the outcome to the opening screen
 * through a result code. login validates input and calls ILoginInteratorImpl. On status "1" it
 * stores phone and userid in SpUtil, sets Constant.isLogin and returns result 1001 or 1002 to
 * match mRequestCode. Registration and password recovery open with request 1001, and a 1001 or
 * 1002 result from either is forwarded as this screen closes. A back press forwards the same code
 * when already logged in.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.text.InputType;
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
import com.telnebex.trafficpolice.module.user.model.ILoginInterator;
import com.telnebex.trafficpolice.module.user.model.ILoginInteratorImpl;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@ActivityFragmentInject(contentViewId = R.layout.activity_login, handleRefreshLayout = true)
public class LoginActivity extends BaseActivity {

    private Button mBtnLogin;
    private Button mBtnGoReg;
    private Button mBtnFindPsw;
    private CheckBox mCbxLookPsw;
    private EditText mEdtPhone;
    private EditText mEdtPsw;
    private ILoginInterator<List<CommonEntity>> mILoginInterator;

    @Override
    protected void initView() {
        setTitle("登录");
        showLeftButton();
        hideRightButton();
        mEdtPhone = (EditText) findViewById(R.id.et_phone);
        mEdtPsw = (EditText) findViewById(R.id.et_psw);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnGoReg = (Button) findViewById(R.id.btn_go_reg);
        mBtnFindPsw = (Button) findViewById(R.id.btn_find_psw);
        mBtnLogin.setOnClickListener(this);
        mBtnGoReg.setOnClickListener(this);
        mBtnFindPsw.setOnClickListener(this);

        mCbxLookPsw = (CheckBox) findViewById(R.id.cbx_look_psw);
        mCbxLookPsw.setOnClickListener(this);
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
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cbx_look_psw:
                // Switches between visible and masked password input; setSelection afterwards puts
                // the cursor back at the end of the typed text.
                if (mCbxLookPsw.isChecked()) {
                    mEdtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEdtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mEdtPsw.setSelection(mEdtPsw.getText().length());
                break;
            case R.id.btn_login:
                login(mEdtPhone.getText().toString(), mEdtPsw.getText().toString());
                break;
            case R.id.btn_go_reg:
                // Both screens use request code 1001, and onActivityResult checks only resultCode,
                // so whichever returns 1001 or 1002 closes this screen with that code.
                showActivity(this, new Intent(this, RegistActivity.class), 1001);
                break;
            case R.id.btn_find_psw:
                showActivity(this, new Intent(this, RetrievePswActivity.class), 1001);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a plain back from registration, keeps this screen open for
        // another attempt.
        if (resultCode == 1001) {
            Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
            setResult(1001, mIntent);
            finish();
        } else if (resultCode == 1002) {
            Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
            setResult(1002, mIntent);
            finish();
        }

    }

    private void login(String username, String password) {
        // The phone format is checked before the password, so an invalid number reports only the
        // phone error even when the password is empty.
        if (!CommonUtil.isMobileNO(username)) {
            toast("请输入正确的手机号!");
        } else {
            if (mEdtPsw.getText().toString().isEmpty()) {
                toast("请输入密码！");
            } else {
                mILoginInterator = new ILoginInteratorImpl();
                // The loading dialog is shown before the request and cancelled both on error and
                // on completion.
                mILoginInterator.login(username, password, new RequestCallback<List<CommonEntity>>() {
                    @Override
                    public void beforeRequest() {
                        mLoading.show();
                    }

                    @Override
                    public void requestError(String msg) {
                        mLoading.cancel();
                        toast(msg);
                    }

                    @Override
                    public void requestSuccess(List<CommonEntity> data) {
                        if (data != null && !data.isEmpty()) {
                            // Only status "1" stores data and closes the screen. A result is set
                            // only when mRequestCode is 1001 or 1002, so other callers receive no
                            // result code.
                            if (data.get(0).status.equals("1")) {//登录成功，保存数据
                                SpUtil.writeString("phone", mEdtPhone.getText().toString());
                                String userid = data.get(0).userid;
                                SpUtil.writeString("userid", userid);
                                System.out.println("userid= " + userid);
                                Constant.isLogin = true;
                                Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                                if (mRequestCode == 1001) {
                                    setResult(1001, mIntent);
                                } else if (mRequestCode == 1002) {
                                    setResult(1002, mIntent);
                                }
                                finish();
                            }
                            // The server message is shown for any status, both after a successful
                            // login and on a refusal.
                            toast(data.get(0).msg);
                        }
                    }

                    @Override
                    public void requestComplete() {
                        mLoading.cancel();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("LoginActivity onDestroy=========== ");
    }

    @Override
    public void onBackPressed() {
        // When logged in, the result for the request code is set before the screen closes.
        if (Constant.isLogin) {
            Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
            if (mRequestCode == 1001) {
                setResult(1001, mIntent);
            } else if (mRequestCode == 1002) {
                // Only the 1002 case also carries the code as the extra "resultcode"; the login
                // path sets no such extra.
                mIntent.putExtra("resultcode", 1002);
                setResult(1002, mIntent);
            }
            finish();
        } else if (!Constant.isLogin) {
            // When not logged in, no result is set; backFinish runs before the screen finishes.
            backFinish();
            finish();
        }
        System.out.println("LoginActivity onBackPressed =========== ");
    }
}
