/*
 * Collects identity details for one of four user roles before moving on to the ID-upload screen.
 * initView reads the role code from the launching intent, and showAuthticationLayout inflates that
 * role's own layout. initRoleView then binds whichever views that layout contains, leaving the
 * rest null. The car-type sheet and the two radio groups write into shared fields. next() checks
 * the visible fields in a fixed order and, once all pass, forwards the collected values to
 * UploadIDActivity as intent extras.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.widget.dialog.ActionSheetDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * The annotated content layout is replaced by a role layout in showAuthticationLayout.
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_nothing, handleRefreshLayout = true)
public class AuthenticationActivity2 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private LayoutInflater mInflater;
    private View contentView;
    private LinearLayout mLayoutCarType;

    private EditText mEdtName;
    private EditText mEdtId;
    private EditText mEdtAddress;

    private TextView mTvCarType;
    private EditText mEdtCarNum;
    private EditText mEdtCarName;
    private EditText mEdtCarId;

    private LinearLayout mLayoutOwner;
    private LinearLayout mLayoutUnOwner;
    private LinearLayout mLayoutDriver;
    private LinearLayout mLayoutUnDriver;
    private LinearLayout mLayoutDriverAward;

    private RadioGroup mRgpIsDriver;
    private RadioGroup mRgpDlAward;

    private CheckBox mCbxReadAgree;
    private Button mBtnNext;

    /**
     * Car owner's name and ID number, which are filled and sent only for usertype 1.
     */
    private String ownername;
    private String ownerardid;

    private String name;
    private String cardid;
    private String address;

    private String carnumber;
    private String cartype;

    /**
     * Holds -1 only until initView overwrites it with the "userType" extra, which defaults to 0
     * (car owner) when the extra is absent.
     */
    private int usertype = -1;
    /**
     * Starts as 1 (driver) and is changed by the is-driver radio group; it is sent onward only for
     * usertype 0.
     */
    private int isdriver = 1;
    /**
     * "-1" marks that no licence issuing place has been picked; the award radio buttons set it to
     * "0" or "1".
     */
    private String driveradd = "-1";

    @Override
    protected void initView() {
        setTitle("填写身份信息");
        showLeftButton();
        hideRightButton();
        mInflater = LayoutInflater.from(this);
        usertype = getIntent().getIntExtra("userType",0);

        System.out.println("userType= " + usertype);

        showAuthticationLayout(usertype);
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
     * Each role has its own layout, and role-specific fields exist only in that role's layout, so
     * later code has to treat most views as possibly null.
     */
    private void showAuthticationLayout(int userType){
        switch (userType){
            case 0://车主
                contentView = mInflater.inflate(R.layout.activity_auth3_car_owner,null);
                break;
            case 1://非车主
                contentView = mInflater.inflate(R.layout.activity_auth3_car_unowner,null);
                break;
            case 2://专业驾驶人
                contentView = mInflater.inflate(R.layout.activity_auth3_driver,null);
                break;
            case 3://非专业驾驶人
                contentView = mInflater.inflate(R.layout.activity_auth3_undriver,null);
                break;
        }
        // Replacing the content view discards the annotated layout's views, so initRoleView has to
        // run after this call.
        setContentView(contentView);

        initRoleView();
    }

    /**
     * findViewById returns null for views missing from the current role layout, so click and
     * change listeners are attached only to views that exist; the next button and agreement box
     * are used without a check and must exist in all four layouts.
     */
    private void initRoleView() {

        mTvCarType = (TextView) findViewById(R.id.tv_car_type);
        mEdtCarNum = (EditText) findViewById(R.id.edt_car_num);
        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtId = (EditText) findViewById(R.id.edt_id);
        mEdtAddress = (EditText) findViewById(R.id.edt_address);

        mEdtCarName = (EditText) findViewById(R.id.edt_car_name);
        mEdtCarId = (EditText) findViewById(R.id.edt_carid);

        mLayoutOwner = (LinearLayout) findViewById(R.id.ll_car_owner);
        mLayoutUnOwner = (LinearLayout) findViewById(R.id.ll_car_unowner);
        mLayoutDriver = (LinearLayout) findViewById(R.id.ll_driver);
        mLayoutUnDriver = (LinearLayout) findViewById(R.id.ll_undriver);
        mLayoutDriverAward = (LinearLayout) findViewById(R.id.ll_dl_award);

        mLayoutCarType = (LinearLayout) findViewById(R.id.ll_car_type);
        if(mLayoutCarType!=null)
            mLayoutCarType.setOnClickListener(this);


        mRgpIsDriver= (RadioGroup) findViewById(R.id.is_driver_radio);
        mRgpDlAward = (RadioGroup) findViewById(R.id.dl_award_radio);
        if (mRgpIsDriver != null)
            mRgpIsDriver.setOnCheckedChangeListener(this);
        if (mRgpDlAward != null)
            mRgpDlAward.setOnCheckedChangeListener(this);

        mCbxReadAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        // The title and toolbar buttons were first set in initView before the content view was
        // replaced, so they are set again here on the new layout.
        initToolbar();
        setTitle("填写身份信息");
        showLeftButton();
        hideRightButton();

    }

    @Override
    public void onClick(View view) {
        // BaseActivity sees every click first; only the next button and the car-type row are
        // handled here.
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_next://下一步
                next();
                break;
            case R.id.ll_car_type://选择车辆类型
                selectCarType();
                break;
        }
    }

    /**
     * Builds a sheet with five fixed plate labels that cannot be dismissed with back or an outside
     * touch. Each item writes its label into mTvCarType, and next() later looks that label up in
     * Constant.CarType, so the labels here must match that map's keys.
     */
    private void selectCarType() {
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("蓝牌", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvCarType.setText("蓝牌");
                            }
                        }).addSheetItem("黄牌", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mTvCarType.setText("黄牌");
                    }
                }).addSheetItem("黑牌", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mTvCarType.setText("黑牌");
                    }
                }).addSheetItem("小型新能源车号牌", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mTvCarType.setText("小型新能源车号牌");
                    }
                }).addSheetItem("大型新能源车号牌", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mTvCarType.setText("大型新能源车号牌");
                    }
                })
                .show();
    }

    /**
     * Validates fields in order and stops at the first failure with a toast. A null view means the
     * field is not in this role's layout, so its check is skipped. For example, on the non-owner
     * layout the car-type check passes when that view is absent, but an empty owner name stops
     * here.
     */
    private void next() {

        if (mTvCarType != null && mTvCarType.getText().toString().isEmpty()) {
            toast("请选择车辆类型！");
        } else if (mEdtCarNum != null && mEdtCarNum.getText().toString().isEmpty()) {
            toast("请输入车牌号码！");
        } else if (mEdtName != null && mEdtName.getText().toString().isEmpty()) {
            toast("请输入姓名！");
        } else if (mEdtId != null && mEdtId.getText().toString().isEmpty()) {
            toast("请输入身份证号！");
        } else if (mEdtAddress != null && mEdtAddress.getText().toString().isEmpty()) {
            toast("请输入联系地址！");
        } else if (mEdtCarName != null && usertype ==1 && mEdtCarName.getText().toString().isEmpty()) {
            toast("请输入车主姓名！");
        } else if (mEdtCarId != null && usertype ==1 && mEdtCarId.getText().toString().isEmpty()) {
            toast("请输入车主身份证号！");
        } else if(mLayoutDriverAward != null&&mLayoutDriverAward.getVisibility() == View.VISIBLE
                && driveradd.equals("-1")){
            toast("请选择驾驶证核发地！");
        } else if(!mCbxReadAgree.isChecked()){
            toast("请勾选阅读《用户使用协议》！");
        }else {
            // Every check has passed. Values are read only from views that exist, so fields for
            // absent views keep their earlier value or null.
            Intent mIntent = new Intent(this,UploadIDActivity.class);
            name = mEdtName.getText().toString();
            cardid = mEdtId.getText().toString();
            address = mEdtAddress.getText().toString();

            if(mEdtCarNum!=null){
                carnumber = mEdtCarNum.getText().toString();
            }

            if(mTvCarType!=null){
                // The visible label is turned into the value to send through Constant.CarType.
                cartype = Constant.CarType.get(mTvCarType.getText().toString());
            }

            if(mEdtCarName!=null){
                ownername = mEdtCarName.getText().toString();
            }

            if(mEdtCarId!=null){
                ownerardid = mEdtCarId.getText().toString();
            }


            // Extras depend on the role: 0 adds the car number, type and driver flag, and 1 adds
            // the owner's name and ID. Roles 2 and 3 send only the common fields below.
            if(usertype == 0){//车主
                mIntent.putExtra("carnumber",carnumber);
                mIntent.putExtra("carttype",cartype);
                mIntent.putExtra("isdriver",isdriver);
            }else if(usertype == 1){//非车主
                mIntent.putExtra("ownername",ownername);
                mIntent.putExtra("ownerardid",ownerardid);
            }else if(usertype == 2){//专业驾驶人

            }else if(usertype == 3){//非专业驾驶人

            }

            mIntent.putExtra("usertype",usertype);
            mIntent.putExtra("name",name);
            mIntent.putExtra("cardid",cardid);
            mIntent.putExtra("address",address);
            // The issuing place is sent only when one was picked, so the "-1" sentinel never
            // leaves this screen.
            if(!driveradd.equals("-1")){
                mIntent.putExtra("driveradd",driveradd);
            }


            showActivity(this,mIntent);
        }

    }

    /**
     * Both radio groups share this listener, and the group's id selects which state it updates.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()){
            case R.id.is_driver_radio:
                if(checkedId == R.id.rbn_driver){
                    isdriver = 1;
                    // Choosing "driver" shows the issuing-place row, which makes that choice
                    // required in next().
                    mLayoutDriverAward.setVisibility(View.VISIBLE);
                }else if(checkedId == R.id.rbn_undriver){
                    isdriver = 0;
                    // Choosing "not a driver" hides the row and clears any issuing place already
                    // checked in it.
                    mLayoutDriverAward.setVisibility(View.GONE);
                    for (int i = 0; i < mRgpDlAward.getChildCount(); i++) {
                        RadioButton   radioButton = (RadioButton) mRgpDlAward.getChildAt(i);
                        radioButton.setChecked(false);
                    }
                    // After the loop: unchecking a button reports its id to the group's listener.
                    driveradd = "-1";
                }
                break;
            case R.id.dl_award_radio:
                if(checkedId == R.id.rbn_award_hainan){
                    driveradd = "0";

                }else if(checkedId == R.id.rbn_award_other){
                    driveradd = "1";

                }
                break;
        }
    }
}
