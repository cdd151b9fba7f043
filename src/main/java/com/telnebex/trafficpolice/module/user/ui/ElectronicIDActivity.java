/*
 * Shows the signed-in user's electronic documents (driver, vehicle and electric-bike records).
 * Each row either opens an upload screen or shows a QR code. initView binds the views, runs the
 * CommonUtil.isLogin check and then isAuth to query authentication status. onResume first loads
 * the three cached QR keys from SpUtil and then requests identity details. A successful reply
 * fills the info panels and replaces both the key fields and their cache entries. onClick reads
 * those key fields, so a row whose key is still empty opens its upload screen instead of the QR
 * dialog.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.bean.ElectricIdInDetail;
import com.telnebex.trafficpolice.bean.UserInfo;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.user.model.IGetElectricIdDetailInterator;
import com.telnebex.trafficpolice.module.user.model.IGetElectricIdDetailInteratorImpl;
import com.telnebex.trafficpolice.module.user.model.IIsAuthInterator;
import com.telnebex.trafficpolice.module.user.model.IIsAuthInteratorImpl;
import com.telnebex.trafficpolice.module.user.model.IUpdateAuthInterator;
import com.telnebex.trafficpolice.utils.BitmapUtil;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.CreateBmpFactory;
import com.telnebex.trafficpolice.utils.LoginUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.widget.dialog.ActionSheetDialog;
import com.telnebex.trafficpolice.widget.dialog.QrCodeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 电子ID二维码
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_upload_electronic_id, handleRefreshLayout = true)
public class ElectronicIDActivity extends BaseActivity {

    private ImageView mImgIdFront;
    private ImageView mImgIdBack;
    private Button mBtnCommit;
    private ImageView mImgIdElecar;

    /**
     * Values SELECT_TYPE is compared against in getBase64Str and showPic: 0 routes to the front
     * image and idFront, 1 to the back image and idBack.
     */
    public final int UPLOAD_DRIVING_LICENCE = 0x000;//上传行驶证
    public final int UPLOAD_ROAD_WORTHINESS_CERTIFICATE = 0x001;//上传道路适应证
    /**
     * Starts at -1, which matches neither upload constant, so getBase64Str stores nothing while it
     * keeps that value.
     */
    public int SELECT_TYPE = -1;//0:上传行驶证  1：上传道路适应证

    private RelativeLayout mLayoutDrivingLicence;
    private RelativeLayout mLayoutRoadWorthiness;
    private RelativeLayout mLayoutElecarId;
    private TextView mTvIdFront;
    private TextView mTvIdBack;
    private TextView mTvIdElecar;
    /**
     * Base64 text that getBase64Str produces from a picture path: idFront when SELECT_TYPE is 0,
     * idBack when it is 1.
     */
    private String idFront;
    private String idBack;
    /**
     * QR payloads for the vehicle and driver rows. They are loaded from SpUtil in onResume,
     * replaced by keys from the detail reply, and tested for emptiness in onClick to choose
     * between the upload screen and the QR dialog.
     */
    private String carQr;
    private String driverQr;
    private IUpdateAuthInterator<List<CommonEntity>> mIUpdateAuthInterator;
    private Dialog mLoading;

    private IIsAuthInterator<List<UserInfo>> mIIsAuthInterator;
    private JSONObject jo;
    /**
     * Numeric form of the status returned by the authentication query; 402 triggers the prompt to
     * verify identity.
     */
    private int authStatus;
    private LinearLayout mLayoutDriverInfo1;
    private LinearLayout mLayoutDriverInfo2;
    private LinearLayout mLayoutCarInfo1;
    private LinearLayout mLayoutCarInfo2;
    private LinearLayout mLayoutElecarInfo1;
    private LinearLayout mLayoutElecarInfo2;
    private TextView mTvDriverType;
    private TextView mTvDriverCardid;
    private TextView mTvDrivervalidtime;
    private TextView mTvCarCardid;
    private TextView mTvCarValidtime;
    private TextView mTvCarNum;
    private TextView mTvColor;
    private TextView mTvElecarCardid;
    private TextView mTvElecarBrandtime;
    private TextView mTvElecarNum;
    private CreateBmpFactory mCreateBmpFactory;
    /**
     * Same role as carQr and driverQr for the electric-bike row, cached under the key eleCarQr.
     */
    private String eleCarQr;
    private IGetElectricIdDetailInterator<List<ElectricIdInDetail>> mIGetElectricIdDetailInterator;

    /**
     * Binds every view and registers this activity as click listener for the three document rows.
     * The info panels keep their layout state until the detail reply in onResume makes them
     * visible.
     */
    @Override
    protected void initView() {
        setTitle("电子证件");
        showLeftButton();
        hideRightButton();
        mLayoutDriverInfo1 = (LinearLayout) findViewById(R.id.ll_driver_info1);
        mLayoutDriverInfo2 = (LinearLayout) findViewById(R.id.ll_driver_info2);
        mLayoutCarInfo1 = (LinearLayout) findViewById(R.id.ll_car_info1);
        mLayoutCarInfo2 = (LinearLayout) findViewById(R.id.ll_car_info2);
        mLayoutElecarInfo1 = (LinearLayout) findViewById(R.id.ll_elecar_info1);
        mLayoutElecarInfo2 = (LinearLayout) findViewById(R.id.ll_elecar_info2);
        mLayoutDrivingLicence = (RelativeLayout) findViewById(R.id.rl_driving_licence);
        mLayoutRoadWorthiness = (RelativeLayout) findViewById(R.id.rl_road_worthiness_certificate);
        mLayoutElecarId = (RelativeLayout) findViewById(R.id.rl_elecar_id);
        mImgIdFront = (ImageView) findViewById(R.id.img_id_front);
        mImgIdBack = (ImageView) findViewById(R.id.img_id_back);
        mImgIdElecar = (ImageView) findViewById(R.id.img_elecar_id);
        mTvIdFront = (TextView) findViewById(R.id.tv_id_front);
        mTvIdBack = (TextView) findViewById(R.id.tv_id_back);
        mTvIdElecar = (TextView) findViewById(R.id.tv_elecar_id);
        mLayoutDrivingLicence.setOnClickListener(this);
        mLayoutRoadWorthiness.setOnClickListener(this);
        mLayoutElecarId.setOnClickListener(this);

        mTvDriverType = (TextView) findViewById(R.id.tv_driver_type);
        mTvDriverCardid = (TextView) findViewById(R.id.driver_cardid);
        mTvDrivervalidtime = (TextView) findViewById(R.id.tv_driver_validtime);
        mTvCarCardid = (TextView) findViewById(R.id.tv_car_cardid);
        mTvCarValidtime = (TextView) findViewById(R.id.tv_car_validtime);
        mTvCarNum = (TextView) findViewById(R.id.tv_car_num);
        mTvColor = (TextView) findViewById(R.id.tv_color);
        mTvElecarCardid = (TextView) findViewById(R.id.tv_elecar_cardid);
        mTvElecarBrandtime = (TextView) findViewById(R.id.tv_elecar_brand_time);
        mTvElecarNum = (TextView) findViewById(R.id.tv_elecar_num);

        // Uses Constant.GO_ELECTRONIC_ID, the same value onActivityResult requires as both request
        // and result code before closing this screen.
        CommonUtil.isLogin(this, Constant.GO_ELECTRONIC_ID);
        isAuth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on every return to the screen, so cached keys and server details are refreshed each
     * time, including after an upload screen closes.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // Cached keys are read before the request so onClick can show a QR code before the reply
        // arrives. onClick calls isEmpty on these fields, so these reads must yield non-null
        // strings.
        carQr = SpUtil.readString("carQr");
        driverQr = SpUtil.readString("driverQr");
        eleCarQr = SpUtil.readString("eleCarQr");


        /*==========获取身份信息==============*/
        String userid = SpUtil.readString("userid");
        // Without a stored userid no request is made; the panels stay as laid out and the cached
        // keys alone drive onClick.
        if (!userid.isEmpty()) {
            mIGetElectricIdDetailInterator = new IGetElectricIdDetailInteratorImpl();
            // The before-request, error and complete callbacks do nothing, so a failed request
            // leaves the screen and the cache as they were.
            mIGetElectricIdDetailInterator.getElectricIdDetail(new RequestCallback<List<ElectricIdInDetail>>() {
                @Override
                public void beforeRequest() {

                }

                @Override
                public void requestError(String msg) {

                }

                @Override
                public void requestSuccess(List<ElectricIdInDetail> data) {
                    // Only the first list element is used; a null or empty list changes nothing on
                    // screen.
                    if (data != null && !data.isEmpty()) {
                        String status = data.get(0).status;
                        // Status "401" means the session has expired. The stored userid is
                        // cleared, so later onResume and isAuth calls skip their requests, and the
                        // login screen opens.
                        if (status != null && status.equals("401")) {
                            toast("登录已过期，请重新登录！");
                            SpUtil.writeString("userid", "");
                            Intent mIntent = new Intent(ElectronicIDActivity.this, LoginActivity.class);
                            showActivity(ElectronicIDActivity.this, mIntent);
                        } else {
                            //电子牌照
                            ElectricIdInDetail.ElebicycleEntity elebicycleEntity = data.get(0).elebicycle;
                            // The bike section is filled only when cardid is present. The
                            // placeholder text is hidden, the info rows are shown, and the key
                            // replaces both eleCarQr and its cache entry.
                            if (elebicycleEntity.cardid != null) {
                                mTvIdElecar.setVisibility(View.INVISIBLE);
                                mTvElecarNum.setVisibility(View.VISIBLE);
                                mLayoutElecarInfo1.setVisibility(View.VISIBLE);
                                mLayoutElecarInfo2.setVisibility(View.VISIBLE);

                                mTvElecarCardid.setText(elebicycleEntity.cardid);
                                mTvElecarBrandtime.setText("初次上牌时间: " + elebicycleEntity.addtime);
                                mTvElecarNum.setText("海口 " + elebicycleEntity.carnumber);
                                eleCarQr = elebicycleEntity.key;
                                SpUtil.writeString("eleCarQr", elebicycleEntity.key);
                            }

                            //行驶证
                            ElectricIdInDetail.CarEntity carEntity = data.get(0).car;
                            // The vehicle section is keyed on idnumber being non-null; the first
                            // entry of colors supplies both the colour label and its background.
                            if (carEntity.idnumber != null) {
                                mTvIdBack.setVisibility(View.INVISIBLE);
                                mTvCarNum.setVisibility(View.VISIBLE);
                                mLayoutCarInfo1.setVisibility(View.VISIBLE);
                                mLayoutCarInfo2.setVisibility(View.VISIBLE);

                                mTvCarCardid.setText(carEntity.idnumber);
                                mTvCarNum.setText("琼" + carEntity.hphm);
                                mTvColor.setText(carEntity.colors.get(0).title + "色");
                                // colors must hold at least one entry whose color text
                                // Color.parseColor accepts, such as "#RRGGBB"; that method throws
                                // IllegalArgumentException for text it cannot parse.
                                mTvColor.setBackgroundColor(Color.parseColor(carEntity.colors.get(0).color));
                                // A black background gets white text so the label stays readable;
                                // other colours keep the layout's text colour.
                                if (carEntity.colors.get(0).title.equals("黑")) {
                                    mTvColor.setTextColor(Color.WHITE);
                                }
                                mTvCarValidtime.setText("年审有效期: " + carEntity.validtime);
                                carQr = carEntity.key;
                                SpUtil.writeString("carQr", carEntity.key);
                            }
                            //驾驶证
                            ElectricIdInDetail.DrivingEntity drivingEntity = data.get(0).driving;
                            // The driver section is shown unless status is exactly "0". For
                            // example, "1" or null fills the panel, while "0" leaves the upload
                            // placeholder in place.
                            if (drivingEntity.status == null || !drivingEntity.status.equals("0")) {
                                mTvIdFront.setVisibility(View.INVISIBLE);
                                mLayoutDriverInfo1.setVisibility(View.VISIBLE);
                                mLayoutDriverInfo2.setVisibility(View.VISIBLE);

                                mTvDriverType.setText("电子驾驶证/" + drivingEntity.drivingtype);
                                mTvDriverCardid.setText(drivingEntity.cardid);
                                mTvDrivervalidtime.setText("有效期止: " + drivingEntity.validtimeend);
                                // The key goes both to the field onClick reads and to the driverQr
                                // cache entry read at the next onResume.
                                driverQr = drivingEntity.key;
                                SpUtil.writeString("driverQr", drivingEntity.key);
                            }
                        }
                    }
                }

                @Override
                public void requestComplete() {

                }
            }, userid);
        }
        /*==========获取身份信息==============*/

    }


    /**
     * Each document row branches on its key field. An empty key opens the matching upload screen,
     * while a non-empty key shows a non-cancelable QR dialog encoding that key. For example,
     * driverQr "" opens DriverLicenseActivity, and any other value shows its QR code.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:
                showActivity(ElectronicIDActivity.this, new Intent(this, AuthenticationActivity1.class));
                break;
            case R.id.rl_driving_licence://驾驶证
                if (driverQr.isEmpty()) {
                    showActivity(ElectronicIDActivity.this, new Intent(this, DriverLicenseActivity.class));
                } else {
                    new QrCodeDialog(this).builder()
                            .setCancelable(false)
                            .setQrCode(driverQr)
                            .show();
                }
                break;
            case R.id.rl_road_worthiness_certificate://行驶证
                if (carQr.isEmpty()) {
                    showActivity(ElectronicIDActivity.this, new Intent(this, VehicleLicenseActivity.class));
                } else {
                    new QrCodeDialog(this).builder()
                            .setCancelable(false)
                            .setQrCode(carQr)
                            .show();
                }
                break;
            case R.id.rl_elecar_id://电子牌照
                if (eleCarQr.isEmpty()) {
                    showActivity(ElectronicIDActivity.this, new Intent(this, EleCarVehicleLicenseActivity.class));
                } else {
                    new QrCodeDialog(this).builder()
                            .setCancelable(false)
                            .setQrCode(eleCarQr)
                            .show();
                }
                break;
        }
    }

    /**
     * Offers the camera or the gallery as picture source, both through mCreateBmpFactory, which
     * must be assigned before either item is tapped. The sheet cannot be cancelled and ignores
     * outside touches, so one of its items has to be chosen.
     */
    private void uploadID(int uploadType) {
        new ActionSheetDialog(ElectronicIDActivity.this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mCreateBmpFactory.OpenCamera();
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mCreateBmpFactory.OpenGallery();
                            }
                        }).show();
    }


    /**
     * Closes this screen only when both the request and result codes equal
     * Constant.GO_ELECTRONIC_ID; any other result leaves it open, and onResume then reloads the
     * details.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.GO_ELECTRONIC_ID && resultCode == Constant.GO_ELECTRONIC_ID) {
            finish();
        }
    }


    /**
     * Encodes the picture at picPath through BitmapUtil into idFront or idBack according to
     * SELECT_TYPE; with -1 neither field changes.
     */
    private void getBase64Str(String picPath) {
        if (SELECT_TYPE == UPLOAD_DRIVING_LICENCE) {
            idFront = BitmapUtil.bitmapToString(picPath);
        } else if (SELECT_TYPE == UPLOAD_ROAD_WORTHINESS_CERTIFICATE) {
            idBack = BitmapUtil.bitmapToString(picPath);
        }
    }

    /**
     * Picks the image view for SELECT_TYPE, hides that slot's placeholder text, and loads picPath
     * with Glide as an ARGB_8888 bitmap, caching both source and result on disk.
     */
    private void showPic(String picPath) {
        ImageView mImageView = null;
        if (SELECT_TYPE == UPLOAD_DRIVING_LICENCE) {
            mImageView = mImgIdFront;
            mTvIdFront.setVisibility(View.INVISIBLE);
        } else if (SELECT_TYPE == UPLOAD_ROAD_WORTHINESS_CERTIFICATE) {
            mImageView = mImgIdBack;
            mTvIdBack.setVisibility(View.INVISIBLE);
        }

        Glide.with(this).load(picPath)
                .asBitmap()
                .placeholder(R.drawable.ic_loading)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
    }

    /**
     * Queries authentication status for the stored userid; when none is stored, nothing is
     * requested and authStatus keeps its value.
     */
    private void isAuth() {//查询认证状态
        String userid = SpUtil.readString("userid");
        if (!userid.isEmpty()) {
            mIIsAuthInterator = new IIsAuthInteratorImpl();
            mIIsAuthInterator.isAuth(userid, new RequestCallback<List<UserInfo>>() {
                @Override
                public void beforeRequest() {

                }

                @Override
                public void requestError(String msg) {

                }

                @Override
                public void requestSuccess(List<UserInfo> data) {
                    if (data != null && !data.isEmpty()) {
                        // The list is handed to LoginUtil.isLoginOverdue before its status is
                        // read.
                        LoginUtil.isLoginOverdue(data, ElectronicIDActivity.this);
                        // status must be numeric text, since Integer.parseInt throws
                        // NumberFormatException otherwise. For example, "402" gives 402 and the
                        // verify prompt, while "1" shows nothing.
                        authStatus = Integer.parseInt(data.get(0).status);
                        if (authStatus == 402) {//身份未验证
                            toast("请先进行身份验证！");
                        }
                    }
                }

                @Override
                public void requestComplete() {

                }
            });
        }

    }

}
