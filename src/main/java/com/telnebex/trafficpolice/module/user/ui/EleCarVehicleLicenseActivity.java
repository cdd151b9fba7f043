/*
 * Collects an electric vehicle's licence details from a form, submits them as an electronic
 * credential check, and routes the user by the server's status reply. initView binds the form and
 * wires the date row and the submit button to onClick. onClick either opens a year-month-day
 * picker that writes into the registration-date text, or runs commit. commit checks each required
 * field in a fixed order and only then sends the request. The first entry of the reply decides
 * whether to open the result screen, open the login screen, or just show its message.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.bean.ElectricCarInitData1;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.user.model.ICommitElectricIdDataInterator;
import com.telnebex.trafficpolice.module.user.model.ICommitElectricIdDataInteratorImpl;
import com.telnebex.trafficpolice.module.user.model.IGetElectricIdInitDataInterator;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.widget.dialog.ActionSheetDialog;
import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * desc   : 电动车行驶证
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_ele_car_vehicle_license,
        handleRefreshLayout = true
)
public class EleCarVehicleLicenseActivity extends BaseActivity {
    private TextView mTvBrandTime;// 初次登记时间
    private EditText mEdtName,mEdtNum,mEdtId,mEdtMotorNum,mEdtFrameNumber,mEdtEngineNum;
    private LinearLayout mLayoutValidTime;
    private CheckBox mCbxAgree;
    private Button mBtnCommit;

    private ActionSheetDialog carTypeDialog; // 车辆类型
    private ActionSheetDialog colorDialog; // 车身颜色
    private String carTypeId,colorId;

    private IGetElectricIdInitDataInterator mIGetElectricIdInitDataInterator;
    private ICommitElectricIdDataInterator mICommitElectricIdDataInterator;
    private List<ElectricCarInitData1> mElectricCarInitData1s; // 初始数据1

    @Override
    protected void initView() {
        setTitle("电动车行驶证");
        showLeftButton();
        hideRightButton();
        CommonUtil.isLogin(this, Constant.GO_VEHICLELICENSE);

        mTvBrandTime = (TextView) findViewById(R.id.tv_brand_time);

        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtNum = (EditText) findViewById(R.id.edt_num);
        mEdtId = (EditText) findViewById(R.id.edt_id);
        mEdtMotorNum = (EditText) findViewById(R.id.edt_motor_num);
        mEdtFrameNumber = (EditText) findViewById(R.id.edt_frame_number);
        mEdtEngineNum = (EditText) findViewById(R.id.edt_engine_num);

        mLayoutValidTime = (LinearLayout) findViewById(R.id.ll_valid_time);
        // The date row and the submit button both go to this activity's onClick, which tells them
        // apart by view id.
        mLayoutValidTime.setOnClickListener(this);

        mCbxAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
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
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            case R.id.ll_valid_time:
                // 初次登记时间
                Util.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        // The chosen date string is shown as it is, and commit later reads this
                        // same text back, so it is both the displayed value and the submitted
                        // addtime.
                        mTvBrandTime.setText(date);
                    }
                });
                break;
            default:
                break;
        }
    }

    // 直接提交按钮
    private void commit() {
        // Fields are checked in the order mEdtNum, mEdtName, mEdtId, mEdtMotorNum,
        // mEdtFrameNumber, the date text, mEdtEngineNum, then the agreement box. The first empty
        // one stops the submit and its hint becomes the toast, so an empty name and an empty ID
        // show only the name hint.
        if (null != mEdtNum && mEdtNum.getText().toString().isEmpty()) {
            toast(mEdtNum.getHint().toString());
            return;
        }
        if (null != mEdtName && mEdtName.getText().toString().isEmpty()) {
            toast(mEdtName.getHint().toString());
            return;
        }
        if (null != mEdtId && mEdtId.getText().toString().isEmpty()) {
            toast(mEdtId.getHint().toString());
            return;
        }
        if (null != mEdtMotorNum && mEdtMotorNum.getText().toString().isEmpty()) {
            toast(mEdtMotorNum.getHint().toString());
            return;
        }
        if (null != mEdtFrameNumber && mEdtFrameNumber.getText().toString().isEmpty()) {
            toast(mEdtFrameNumber.getHint().toString());
            return;
        }

        // This TextView is filled only by the picker, so it stays empty until a date is chosen.
        if (null != mTvBrandTime && mTvBrandTime.getText().toString().isEmpty()) {
            toast(mTvBrandTime.getHint().toString());
            return;
        }

        if (null != mEdtEngineNum && mEdtEngineNum.getText().toString().isEmpty()) {
            toast(mEdtEngineNum.getHint().toString());
            return;
        }

        if (!mCbxAgree.isChecked()) {
            toast("请勾选办牌预约须知！");
            return;
        }

        // Values are read only after every check has passed, so none of these strings is empty.
        String carnumber = mEdtNum.getText().toString();
        String name = mEdtName.getText().toString();
        String cardid = mEdtId.getText().toString();
        String elenum = mEdtMotorNum.getText().toString();
        String vin = mEdtFrameNumber.getText().toString();
        String addtime = mTvBrandTime.getText().toString();
        // The engine number field's text is sent in the model slot of the request.
        String model = mEdtEngineNum.getText().toString();
        // The user id comes from stored preferences, and it is blank after a 401 reply clears it.
        String userid = SpUtil.readString("userid");
        // Fixed label sent to the server to name the credential type.
        String licensetype = "elebicycle";

        // 请求提交预约数据
        mICommitElectricIdDataInterator = new ICommitElectricIdDataInteratorImpl();
        // Only the values read above are filled in, and every other positional argument is null;
        // the callback drives the loading dialog and the navigation.
        mICommitElectricIdDataInterator.commitElectricIdData(userid, licensetype, null, null, null, null,
                null, null, null, vin, null,
                name, cardid, null,
                null, null, carnumber, elenum,
                addtime, model, new RequestCallback<List<CommonEntity>>() {
                    @Override
                    public void beforeRequest() {
                        // The loading dialog is shown before the call and cancelled in both
                        // requestError and requestComplete, so it closes on either outcome.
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
                        // A missing or empty reply ends here silently, with no toast and no
                        // navigation.
                        if (null == data || data.isEmpty()) {
                            return;
                        }
                        // Only the first entry of the reply is read, and its status string picks
                        // the branch below.
                        String status = data.get(0).status;

                        if (status.equals("1")){ // 认证成功
                            // Success opens the result screen and finishes this one, so Back does
                            // not return to the filled form.
                            Intent mIntent = new Intent(EleCarVehicleLicenseActivity.this, AuditResultActivity.class);
                            mIntent.putExtra("status", "电子证件认证成功");
                            showActivity(EleCarVehicleLicenseActivity.this, mIntent);
                            finish();
                        }else if (status.equals("0")){ // 认证失败
                            // Failure passes the server's msg to the result screen but keeps this
                            // form open so the user can correct it.
                            Intent mIntent = new Intent(EleCarVehicleLicenseActivity.this, AuditResultActivity.class);
                            mIntent.putExtra("status", "电子证件认证失败");
                            mIntent.putExtra("msg", data.get(0).msg);
                            showActivity(EleCarVehicleLicenseActivity.this, mIntent);
                        }else if (status.equals("401")){ // 登录已过期
                            // An expired login blanks the stored user id and opens the login
                            // screen; this form stays underneath.
                            toast("登录已过期，请重新登录！");
                            SpUtil.writeString("userid","");
                            Intent mIntent = new Intent(EleCarVehicleLicenseActivity.this, LoginActivity.class);
                            showActivity(EleCarVehicleLicenseActivity.this,mIntent);
                        }else if (status.equals("402")){ // 证件未通过认证
                            Intent mIntent = new Intent(EleCarVehicleLicenseActivity.this, AuditResultActivity.class);
                            mIntent.putExtra("status", "电子证件认证失败");
                            mIntent.putExtra("statusCode", status);
                            mIntent.putExtra("msg", data.get(0).msg); // 原因
                            // Unlike the other branches, this opens the result screen expecting a
                            // result, with request code 1002 and the raw status passed along.
                            startActivityForResult(mIntent,1002);
                        } else {
                            // Any other status only shows the server's message.
                            toast(data.get(0).msg);
                        }
                    }
                });
    }
}
