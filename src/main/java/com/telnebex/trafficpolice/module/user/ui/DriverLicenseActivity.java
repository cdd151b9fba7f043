/*
 * Lets a logged-in user submit driving-licence details for an electronic certificate. Starting the
 * screen triggers a login check and a request for initial data, and the first result's drive types
 * become a pick-list sheet. Tapping rows opens that sheet or date pickers, and their choices land
 * in labels and in driveTypeId. commit() validates the inputs, including that the end date falls
 * after the start date, and then posts the form. The server's status code decides whether a result
 * screen, a login screen or a toast follows.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@ActivityFragmentInject(contentViewId = R.layout.activity_driver_license,handleRefreshLayout = true)
public class DriverLicenseActivity extends BaseActivity {

    private EditText mEdtName;
    private EditText mEdtRecordNum;
    private EditText mEdtIdNumber;
    private TextView mTvDriverCarType;
    private LinearLayout mLayoutDriverCarType;
    private TextView mTvLicenseStartDate;
    private LinearLayout mLayoutLicenseStartDate;
    private TextView mTvLicenseEndDate;
    private LinearLayout mLayoutLicenseEndDate;

    private CheckBox mCbxAgree;
    private Button mBtnCommit;

    /**
     * Id of the drive type picked in the sheet; it stays null until a sheet item is tapped.
     */
    private String driveTypeId;
    /**
     * Stays null until the initial-data request returns a non-empty list.
     */
    private ActionSheetDialog driveTypeDialog;

    private ICommitElectricIdDataInterator mICommitElectricIdDataInterator;
    private IGetElectricIdInitDataInterator mIGetElectricIdInitDataInterator;

    @Override
    protected void initView() {
        setTitle("驾驶证");
        showLeftButton();
        hideRightButton();


        // The login check uses Constant.GO_DRIVERLICENSE as its request code, which
        // onActivityResult matches later.
        CommonUtil.isLogin(DriverLicenseActivity.this, Constant.GO_DRIVERLICENSE);


        mTvDriverCarType= (TextView) findViewById(R.id.tv_driver_car_type);
        mTvLicenseStartDate= (TextView) findViewById(R.id.tv_license_start_date);
        mTvLicenseEndDate= (TextView) findViewById(R.id.tv_license_end_date);

        mEdtName= (EditText) findViewById(R.id.edt_name);
        mEdtRecordNum= (EditText) findViewById(R.id.edt_record_num);
        mEdtIdNumber= (EditText) findViewById(R.id.edt_id_number);

        mLayoutDriverCarType= (LinearLayout) findViewById(R.id.ll_driver_car_type);
        mLayoutDriverCarType.setOnClickListener(this);
        mLayoutLicenseStartDate= (LinearLayout) findViewById(R.id.ll_license_start_date);
        mLayoutLicenseStartDate.setOnClickListener(this);
        mLayoutLicenseEndDate= (LinearLayout) findViewById(R.id.ll_license_end_date);
        mLayoutLicenseEndDate.setOnClickListener(this);
        mCbxAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mBtnCommit= (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);

         // Asks for the "driving" initial data. Errors are ignored, so on failure the dialog is
         // never built and the car-type row does nothing when tapped.
         mIGetElectricIdInitDataInterator = new IGetElectricIdInitDataInteratorImpl();
         mIGetElectricIdInitDataInterator.getElectricIdInitData(new RequestCallback<List<ElectricIdInitData>>() {
             @Override
             public void beforeRequest() {

             }

             @Override
             public void requestError(String msg) {

             }

             @Override
             public void requestSuccess(List<ElectricIdInitData> data) {
                 if(data!=null && !data.isEmpty()){
                     initDialog(data);
                 }
             }

             @Override
             public void requestComplete() {

             }
         },"driving");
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
     * Closes this screen only when both the request code and the result code equal
     * Constant.GO_DRIVERLICENSE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constant.GO_DRIVERLICENSE&&resultCode ==Constant.GO_DRIVERLICENSE){
            finish();
        }
    }

    /**
     * Only the first element's drivetype list is used to build the sheet. Each item keeps its own
     * entity through the final loop variable.
     */
    private void initDialog(List<ElectricIdInitData> data) {
        driveTypeDialog = new ActionSheetDialog(DriverLicenseActivity.this);
        driveTypeDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        final List<ElectricIdInitData.DrivetypeEntity> drivetype = data.get(0).drivetype;
        for (final ElectricIdInitData.DrivetypeEntity dtype : drivetype) {
            driveTypeDialog.addSheetItem(dtype.tiyle, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The id and the label are set together, so the shown label always
                            // matches the id that gets submitted.
                            driveTypeId = dtype.id;
                            mTvDriverCarType.setText(dtype.tiyle);
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both date pickers share this type and format, and the format is the same pattern that
        // commit() parses.
        TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;
        String format = "yyyy-MM-dd";
        switch (view.getId()){
            case R.id.btn_commit://提交

                commit();
                break;

            case R.id.ll_driver_car_type://选择驾驶车型
                // A tap made before the initial data arrives is ignored.
                if(driveTypeDialog!=null){
                    driveTypeDialog.show();
                }
                break;

            case R.id.ll_license_start_date://驾驶证初始日期
                Util.alertTimerPicker( DriverLicenseActivity.this, type, format,new Util.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String date) {
                                    mTvLicenseStartDate.setText(date);
                                }
                            });
                break;
            case R.id.ll_license_end_date://驾驶证结束日期

                Util.alertTimerPicker( DriverLicenseActivity.this, type, format,new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        mTvLicenseEndDate.setText(date);
                    }
                });
                break;
        }
    }

    /**
     * The dates are parsed before any check so the order check has a value ready. Any toast stops
     * the submission, and only the first failing field is reported.
     */
    private void commit() {
        boolean isEndDateAfter = false;
        // An empty or unparsable date throws, and the exception is swallowed, leaving
        // isEndDateAfter false.
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String startStr = mTvLicenseStartDate.getText().toString();
            String endStr = mTvLicenseEndDate.getText().toString();
            Date startDate = sdf.parse(startStr);
            Date endDate = sdf.parse(endStr);
            // The test is strict: equal start and end dates give false, which leads to the "wrong
            // end date" toast.
            isEndDateAfter = endDate.after(startDate);
        }catch (Exception e){}
        // Most messages reuse the field's own hint text, so changing a hint in the layout changes
        // the toast too.
        if( mTvDriverCarType.getText().toString().isEmpty()){
            toast( mTvDriverCarType.getHint().toString());
        }else if(mEdtName != null && mEdtName.getText().toString().isEmpty() ){
            toast( mEdtName.getHint().toString());
        }else if(mEdtRecordNum != null && mEdtRecordNum.getText().toString().isEmpty() ){
            toast( mEdtRecordNum.getHint().toString());
        }else if(mTvLicenseStartDate.getText().toString().isEmpty() ){
            toast( mTvLicenseStartDate.getHint().toString());
        }else if(mTvLicenseEndDate.getText().toString().isEmpty() ){
            toast( mTvLicenseEndDate.getHint().toString());
        }else if(!isEndDateAfter){
            toast( "请选择正确的有效期止日期！");
        }else if(mEdtIdNumber !=null && mEdtIdNumber.getText().toString().isEmpty()){
            toast( mEdtIdNumber.getHint().toString());
        }else if(!mCbxAgree.isChecked() ){
            toast( "请勾选办牌预约须知！");
        }else {

            String name = mEdtName.getText().toString();
            // The record-number field goes in idnumber and the ID-number field goes in cardid,
            // matching how they are passed to the commit call below.
            String idnumber = mEdtRecordNum.getText().toString();
            String cardid = mEdtIdNumber.getText().toString();
            String drivingtype = driveTypeId;
            String firsttime = mTvLicenseStartDate.getText().toString();
            String validtimeend = mTvLicenseEndDate.getText().toString();
            // The user id comes from values stored by SpUtil.
            String userid = SpUtil.readString("userid");
            String licensetype = "driving";

            mICommitElectricIdDataInterator = new ICommitElectricIdDataInteratorImpl();
            // The commit call has a wide positional signature, and every argument a driving
            // licence does not use is passed as null. Argument order matters, so an edit here must
            // keep each value in its slot.
            mICommitElectricIdDataInterator.commitElectricIdData(userid,
                    licensetype,
                    null,
                    null,
                    null,
                    null,
                    null,
                    idnumber,
                    null,
                    null,
                    null,
                    name,
                    cardid,
                    drivingtype,
                    firsttime,
                    validtimeend,
                    null,
                    null,
                    null,
                    null,
                    new RequestCallback<List<CommonEntity>>() {
                        @Override
                        public void beforeRequest() {
                            // The loading dialog opens before the request and is cancelled both on
                            // error and in requestComplete.
                            mLoading.show();
                        }

                        @Override
                        public void requestError(String msg) {
                            mLoading.cancel();
                            toast(msg);
                        }

                        @Override
                        public void requestSuccess(List<CommonEntity> data) {
                            // Only the first returned element's status and msg are read; a null or
                            // empty list does nothing beyond closing the loader.
                            if(data!=null && !data.isEmpty()){
                                String status = data.get(0).status;
                                // "1" opens a success result and finishes this screen. "0" and
                                // "402" open a failure result with request code 1002, and "402"
                                // also passes its status code along. "401" sends the user to log
                                // in, and any other status shows the server message.
                                if(status.equals("1")){// 认证成功
                                    Intent mIntent = new Intent(DriverLicenseActivity.this,AuditResultActivity.class);
                                    mIntent.putExtra("status","电子证件认证成功");
                                    showActivity(DriverLicenseActivity.this,mIntent);
                                    finish();
                                }else if(status.equals("0")){// 认证失败
                                    Intent mIntent = new Intent(DriverLicenseActivity.this,AuditResultActivity.class);
                                    mIntent.putExtra("status","电子证件认证失败");
                                    mIntent.putExtra("msg",data.get(0).msg);
                                    startActivityForResult(mIntent,1002);
                                }else if(status.equals("401")){
                                    toast("登录已过期，请重新登录！");
                                    Intent mIntent = new Intent(DriverLicenseActivity.this,LoginActivity.class);
                                    showActivity(DriverLicenseActivity.this,mIntent);
                                }else if(status.equals("402")){
                                    Intent mIntent = new Intent(DriverLicenseActivity.this,AuditResultActivity.class);
                                    mIntent.putExtra("status","电子证件认证失败");
                                    mIntent.putExtra("statusCode",status);
                                    mIntent.putExtra("msg",data.get(0).msg);
                                    startActivityForResult(mIntent,1002);
                                }else {
                                    toast(data.get(0).msg);
                                }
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
