/*
 * Collects a vehicle license registration and submits it. On start it requests the "car" option
 * lists and builds one action sheet for vehicle types and one for colors. The sheet items fill the
 * type and color text views and their hidden ids. A date picker fills the valid-until field. On
 * commit the fields are checked in a fixed order, then everything goes to the submit interactor.
 * The returned status decides whether the user sees a result screen, the login screen or a toast.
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
import com.telnebex.trafficpolice.bean.ElectricIdInitData;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.user.model.ICommitElectricIdDataInterator;
import com.telnebex.trafficpolice.module.user.model.ICommitElectricIdDataInteratorImpl;
import com.telnebex.trafficpolice.module.user.model.IGetElectricIdInitDataInterator;
import com.telnebex.trafficpolice.module.user.model.IGetElectricIdInitDataInteratorImpl;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.widget.dialog.ActionSheetDialog;
import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 行驶证
 */

@ActivityFragmentInject(
        contentViewId = R.layout.activity_vehicle_license,
        handleRefreshLayout = true
)
public class VehicleLicenseActivity extends BaseActivity {

    private TextView mTvCarColor, mTvCarType, mTvValidTime;
    private EditText mEdtNum, mEdtId, mEdtModel, mEdtCarBrand, mEdtFrameNumber, mEdtEngineNum;
    private LinearLayout mLayoutCarType, mLayoutCarColor, mLayoutValidTime;
    private CheckBox mCbxAgree;
    private Button mBtnCommit;
    private ActionSheetDialog carTypeDialog, colorDialog;
    /**
     * Ids picked in the action sheets are stored here. They stay null until an item is tapped, and
     * commit sends them unchanged; validation only looks at the matching text views.
     */
    private String carTypeId, colorId;
    private IGetElectricIdInitDataInterator mIGetElectricIdInitDataInterator;
    private ICommitElectricIdDataInterator mICommitElectricIdDataInterator;
    private List<ElectricCarInitData1> mElectricCarInitData1s;

    @Override
    protected void initView() {
        setTitle("行驶证");
        showLeftButton();
        hideRightButton();

        CommonUtil.isLogin(this, Constant.GO_VEHICLELICENSE);

        mTvCarColor = (TextView) findViewById(R.id.tv_car_color);
        mTvCarType = (TextView) findViewById(R.id.tv_car_type);
        mTvValidTime = (TextView) findViewById(R.id.tv_valid_time);
        mEdtNum = (EditText) findViewById(R.id.edt_num);
        mEdtId = (EditText) findViewById(R.id.edt_id);
        mEdtModel = (EditText) findViewById(R.id.edt_model);
        mEdtCarBrand = (EditText) findViewById(R.id.edt_car_brand);
        mEdtFrameNumber = (EditText) findViewById(R.id.edt_frame_number);
        mEdtEngineNum = (EditText) findViewById(R.id.edt_engine_num);

        mLayoutCarType = (LinearLayout) findViewById(R.id.ll_car_type);
        // Passing this works because onClick below overrides the base class's click handler, which
        // these rows and the commit button then reach.
        mLayoutCarType.setOnClickListener(this);
        mLayoutCarColor = (LinearLayout) findViewById(R.id.ll_car_color);
        mLayoutCarColor.setOnClickListener(this);
        mLayoutValidTime = (LinearLayout) findViewById(R.id.ll_valid_time);
        mLayoutValidTime.setOnClickListener(this);

        mCbxAgree = (CheckBox) findViewById(R.id.cbx_read_agree);

        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);

        mIGetElectricIdInitDataInterator = new IGetElectricIdInitDataInteratorImpl();
        // Errors and empty results are dropped silently. In that case both dialogs stay null, so
        // tapping the type or color rows does nothing and commit stops at the empty vehicle type
        // check.
        mIGetElectricIdInitDataInterator.getElectricIdInitData(new RequestCallback<List<ElectricIdInitData>>() {
            @Override
            public void beforeRequest() {

            }

            @Override
            public void requestError(String msg) {

            }

            @Override
            public void requestComplete() {

            }

            @Override
            public void requestSuccess(List<ElectricIdInitData> data) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                initDialog(data);
            }
        },"car");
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
     * Only the first element of data is read. Each entry of its cartype and color lists becomes
     * one sheet item. Both dialogs are made non-cancelable by back press and by touching outside.
     */
    private void initDialog(List<ElectricIdInitData> data) {
        /*车辆类型*/
        carTypeDialog = new ActionSheetDialog(this);
        carTypeDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        List<ElectricIdInitData.CartypeEntity> cartype = data.get(0).cartype;
        for (final ElectricIdInitData.CartypeEntity ctype: cartype){
            carTypeDialog.addSheetItem(ctype.tiyle,
                    ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The captured entry sets the id and the visible title together. A
                            // non-empty type text therefore always comes with the id of the same
                            // entry.
                            carTypeId = ctype.id;
                            mTvCarType.setText(ctype.tiyle);
                        }
                    });
        }

        colorDialog = new ActionSheetDialog(this);
        colorDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        List<ElectricIdInitData.ColorEntity> colors= data.get(0).color;
        for (final ElectricIdInitData.ColorEntity color: colors){
            colorDialog.addSheetItem(color.tiyle,
                    ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Same pairing as for vehicle type: colorId and the color text change
                            // in one step.
                            colorId = color.id;
                            mTvCarColor.setText(color.tiyle);
                        }
                    });
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_car_type:
                // Dialogs exist only after the options request returned data, hence the null
                // checks.
                if (carTypeDialog != null) {
                    carTypeDialog.show();
                }
                break;
            case R.id.ll_car_color:
                if (colorDialog != null) {
                    colorDialog.show();
                }
                break;
            case R.id.ll_valid_time:
                // The picker returns the date formatted as yyyy-MM-dd, a ten-character string, and
                // writes it straight into the valid-until view that commit later sends.
                Util.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd",
                        new Util.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String time) {
                                mTvValidTime.setText(time);
                            }
                        });
                break;
            case R.id.btn_commit:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run top to bottom, and the first empty field shows its own hint as a toast and stops
     * the commit. The user therefore sees one missing field at a time, in the order type, number,
     * id, color, brand, model, frame number, engine number, valid time, agreement.
     */
    private void commit() {

        // Type and color are checked through their display text rather than the ids. This works
        // only because the sheet listeners set both at once.
        if (mTvCarType.getText().toString().isEmpty()) {
            toast(mTvCarType.getHint().toString());
            return;
        }
        if (mEdtNum != null && mEdtNum.getText().toString().isEmpty()) {
            toast(mEdtNum.getHint().toString());
            return;
        }
        if (mEdtId != null && mEdtId.getText().toString().isEmpty()) {
            toast(mEdtId.getHint().toString());
            return;
        }
        if (mTvCarColor.getText().toString().isEmpty()) {
            toast(mTvCarColor.getHint().toString());
            return;
        }
        if (mEdtCarBrand != null && mEdtCarBrand.getText().toString().isEmpty()) {
            toast(mEdtCarBrand.getHint().toString());
            return;
        }
        if (mEdtModel != null && mEdtModel.getText().toString().isEmpty()) {
            toast(mEdtModel.getHint().toString());
            return;
        }
        if (mEdtFrameNumber != null && mEdtFrameNumber.getText().toString().isEmpty()) {
            toast(mEdtFrameNumber.getHint().toString());
            return;
        }
        if (mEdtEngineNum != null && mEdtEngineNum.getText().toString().isEmpty()) {
            toast(mEdtEngineNum.getHint().toString());
            return;
        }
        if (!(mTvValidTime == null) && mTvValidTime.getText().toString().isEmpty()) {
            toast(mTvValidTime.getHint().toString());
            return;
        }
        if (!mCbxAgree.isChecked()) {
            toast("请勾选办牌预约须知！");
            return;
        }

        String hpzl = carTypeId;
        String hphm = mEdtNum.getText().toString();
        // The first character of the entered number is dropped, so "A12345" is sent as "12345".
        // The earlier empty check keeps the string at least one character long.
        hphm = hphm.substring(1,hphm.length());
        String brand = mEdtCarBrand.getText().toString();
        String type = mEdtModel.getText().toString();
        String color = colorId;
        String idnumber = mEdtId.getText().toString();
        String enginenum = mEdtEngineNum.getText().toString();
        String vin = mEdtFrameNumber.getText().toString();
        String validtime = mTvValidTime.getText().toString();
        String userid = SpUtil.readString("userid");
        // Same license type string that was used for the options request in initView.
        String licensetype = "car";

        mICommitElectricIdDataInterator = new ICommitElectricIdDataInteratorImpl();
        // Arguments are positional. After validtime, nine nulls fill the remaining parameters,
        // which this screen does not supply.
        mICommitElectricIdDataInterator.commitElectricIdData(userid, licensetype, hphm, hpzl,
                brand, type, color, idnumber, enginenum, vin, validtime,null,
                null,null,null,null,
                null,null,null,null,
                new RequestCallback<List<CommonEntity>>() {
                    // The loading view is shown before the request and cancelled on both error and
                    // completion.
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
                    public void requestComplete() {
                        mLoading.cancel();
                    }

                    @Override
                    public void requestSuccess(List<CommonEntity> data) {
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        // Status "1" opens the success screen and closes this one. "0" opens the
                        // failure screen with the server message and keeps this form open for
                        // edits. "401" clears the stored userid and opens login. "402" opens the
                        // failure screen for a result with request code 1002. Any other status
                        // only toasts the message.
                        String status = data.get(0).status;
                        if (status.equals("1")) {
                            Intent mIntent = new Intent(VehicleLicenseActivity.this,
                                    AuditResultActivity.class);
                            mIntent.putExtra("status","电子证件认证成功");
                            showActivity(VehicleLicenseActivity.this, mIntent);
                            finish();
                        } else if (status.equals("0")) {
                            Intent mIntent = new Intent(VehicleLicenseActivity.this,
                                    AuditResultActivity.class);
                            mIntent.putExtra("status","电子证件认证失败");
                            mIntent.putExtra("msg", data.get(0).msg);
                            showActivity(VehicleLicenseActivity.this, mIntent);
                        } else if (status.equals("401")) {
                            toast("登录已过期，请重新登录！");
                            SpUtil.writeString("userid", "");
                            Intent mIntent = new Intent(VehicleLicenseActivity.this,
                                    LoginActivity.class);
                            showActivity(VehicleLicenseActivity.this, mIntent);
                        }else if (status.equals("402")){
                            Intent mIntent = new Intent(VehicleLicenseActivity.this,
                                    AuditResultActivity.class);
                            mIntent.putExtra("status","电子证件认证失败");
                            mIntent.putExtra("statusCode",status);
                            mIntent.putExtra("msg", data.get(0).msg);
                            startActivityForResult(mIntent,1002);
                        }else {
                            toast(data.get(0).msg);
                        }
                    }
                });
    }
}
