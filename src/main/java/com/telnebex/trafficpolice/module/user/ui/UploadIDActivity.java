/*
 * Collects three ID-card photos (front, back, and held in hand), each taken with the camera or
 * picked from the gallery, and submits them with identity fields passed in by the launching
 * intent. SELECT_TYPE is the shared state: a slot click sets it before the picker opens, and
 * onActivityResult reads it to decide which string field and ImageView get the picture. When all
 * three strings are present, the next button runs commit on a new thread. commit stores the JSON
 * reply in jo and posts an empty message to handler, which reads jo on the main thread and routes
 * on its status.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.module.user.model.IUpdateAuthInterator;
import com.telnebex.trafficpolice.utils.BitmapUtil;
import com.telnebex.trafficpolice.utils.CreateBmpFactory;
import com.telnebex.trafficpolice.utils.RxBus;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.utils.UploadBase64Pic;
import com.telnebex.trafficpolice.widget.dialog.ActionSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@ActivityFragmentInject(contentViewId = R.layout.activity_upload_id, handleRefreshLayout = true)
public class UploadIDActivity extends BaseActivity {
    private RelativeLayout mLayoutBack;
    private RelativeLayout mLayoutHand;
    private RelativeLayout mLayoutFront;

    private ImageView mImgIdFront;
    private ImageView mImgIdBack;
    private ImageView mImgIdHand;

    private TextView mTvIdFront;
    private TextView mTvIdBack;
    private TextView mTvIdHand;

    private Button mBtnNext;
    private CreateBmpFactory mCreateBmpFactory;

    /**
     * Slot codes stored in SELECT_TYPE; -1 means no slot has been chosen yet.
     */
    public final int UPLOAD_FRONT = 0;
    public final int UPLOAD_BACK = 1;
    public final int UPLOAD_HAND = 2;
    public int SELECT_TYPE = -1;

    private IUpdateAuthInterator<List<CommonEntity>> mIUpdateAuthInterator;
    /**
     * Encoded photo strings from BitmapUtil, null until a photo is chosen for that slot; the next
     * button refuses to submit while any is null.
     */
    private String idFront;
    private String idBack;
    private String idHand;
    /**
     * Written by the background thread in commit and read by handler afterwards, so the reply
     * travels in this field rather than in the message.
     */
    private JSONObject jo;
    @Override
    protected void initView() {
        setTitle("填写身份信息");
        showLeftButton();
        hideRightButton();
        mLayoutFront = (RelativeLayout) findViewById(R.id.rl_upload_front_id);
        mLayoutBack = (RelativeLayout) findViewById(R.id.rl_upload_back_id);
        mLayoutHand = (RelativeLayout) findViewById(R.id.rl_upload_hand_id);
        mImgIdFront = (ImageView) findViewById(R.id.img_id_front);
        mImgIdBack = (ImageView) findViewById(R.id.img_id_back);
        mImgIdHand = (ImageView) findViewById(R.id.img_id_hand);
        mTvIdFront = (TextView) findViewById(R.id.tv_id_front);
        mTvIdBack = (TextView) findViewById(R.id.tv_id_back);
        mTvIdHand = (TextView) findViewById(R.id.tv_id_hand);
        mLayoutFront.setOnClickListener(this);
        mLayoutBack.setOnClickListener(this);
        mLayoutHand.setOnClickListener(this);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        // Launches camera or gallery for uploadID and later turns the returned result into a file
        // path in onActivityResult.
        mCreateBmpFactory = new CreateBmpFactory(this);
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
            case R.id.rl_upload_front_id:
                // The slot is recorded before the picker opens because the photo only arrives
                // later in onActivityResult, which routes it by SELECT_TYPE.
                SELECT_TYPE = UPLOAD_FRONT;
                uploadID(SELECT_TYPE);
                break;
            case R.id.rl_upload_back_id:
                SELECT_TYPE = UPLOAD_BACK;
                uploadID(SELECT_TYPE);
                break;
            case R.id.rl_upload_hand_id:
                SELECT_TYPE = UPLOAD_HAND;
                uploadID(SELECT_TYPE);
                break;
            case R.id.btn_next:
                // Checks run in order front, back, hand, and only the first missing photo is
                // reported.
                if (idFront == null) {
                    toast("请选择身份证正面照！");
                } else if (idBack == null) {
                    toast("请选择身份证背面照！");
                } else if (idHand == null) {
                    toast("请选择手持身份证照！");
                } else {
                    //提交
                    mLoading.show();
                    // commit does a blocking upload, so it runs off the main thread and reports
                    // back through handler.
                    new Thread(networkTask).start();
                }
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored image path when the screen is destroyed; commit clears it as well at
        // the start of a submit.
        SpUtil.writeString("ImgPath", "");
    }

    private void commit() {
        SpUtil.writeString("ImgPath", "");
        String userid = SpUtil.readString("userid");
        // Values collected by earlier steps travel as intent extras; missing int extras default to
        // 0.
        int usertype = getIntent().getIntExtra("usertype", 0);
        String name = getIntent().getStringExtra("name");
        String cardid = getIntent().getStringExtra("cardid");
        String address = getIntent().getStringExtra("address");
        String carttype = getIntent().getStringExtra("carttype");
        String carnumber = getIntent().getStringExtra("carnumber");
        int isdriver = getIntent().getIntExtra("isdriver", 0);
        String driveradd = getIntent().getStringExtra("driveradd");
        String ownerardid = getIntent().getStringExtra("ownerardid");
        String ownername = getIntent().getStringExtra("ownername");

        Map<String, Object> params = new HashMap<>();

        // 用户id
        params.put("userid", userid);
        // Int fields are sent as strings, e.g. usertype 1 becomes "1".
        params.put("usertype", usertype + "");
        params.put("name", name);
        params.put("cardid", cardid);
        params.put("address", address);
        params.put("cartype", carttype);
        params.put("carnumber", carnumber);
        params.put("isdriver", isdriver + "");
        params.put("driveradd", driveradd);
        // Both owner fields are added only when ownername has text, so an empty owner name sends
        // neither.
        if (ownername != null && !ownername.isEmpty()) {
            params.put("ownerardid", ownerardid);
            params.put("ownername", ownername);
        }
        // img1 to img3 carry the encoded front, back and hand photos in that order.
        params.put("img1", idFront);
        params.put("img2", idBack);
        params.put("img3", idHand);
        // The reply is kept in jo for the handler, which treats null as a network failure.
        jo = UploadBase64Pic.upload64("https://api.example/app/index.php?i=30&c=entry&do=appauthentication&m=tyzm_trafficpolice&op=updateauth",
                params);
        // An empty message is enough because handleMessage reads jo instead of the message
        // contents.
        handler.sendMessage(new Message());
    }
    /**
     * Created with no Looper on the thread that builds the activity, so handleMessage runs on the
     * UI thread and may touch views and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                mLoading.cancel();
                // Null jo is treated as a network failure, and so is any parsing exception below.
                if (jo == null) {
                    toast("网络异常，请重新上传！");
                } else {
                    // Expects the reply shaped as {"result":[{"status":..,"msg":..}]}; a missing
                    // key makes getJSONArray or getString throw, which the catch turns into the
                    // network toast.
                    JSONArray array =jo.getJSONArray("result");
                    // An empty result array shows the network message and returns; the loading
                    // dialog is already cancelled.
                    if (array==null||array.length()<=0){
                        toast("网络异常，请重新上传！");
                        return;
                    }
                    JSONObject joo = array.getJSONObject(0);
                    String status = joo.getString("status");
                    // Status "1" means accepted: the audit screen opens with a pending message,
                    // and a "finish" event lists the two earlier authentication steps so
                    // subscribers can close them before this screen finishes.
                    if (status != null && status.equals("1")) {
                        //信息提交成功后到审核界面
                        Intent mIntent = new Intent(UploadIDActivity.this, AuditResultActivity.class);
                        mIntent.putExtra("status", "提交成功，待审核");
                        showActivity(UploadIDActivity.this, mIntent);
                        List<String> finishClazzName = new ArrayList<>();
                        finishClazzName.add(AuthenticationActivity1.class.getName());
                        finishClazzName.add(AuthenticationActivity2.class.getName());
                        RxBus.get().post("finish", finishClazzName);
                        finish();
                    } else if (status != null && status.equals("401")) {
                        toast("登录已过期，请重新登录！");
                        SpUtil.writeString("userid", "");
                        Intent mIntent = new Intent(UploadIDActivity.this, LoginActivity.class);
                        showActivity(UploadIDActivity.this, mIntent);

                    }
                    else{
                        // Any other status shows the server's msg text.
                        toast(joo.getString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("网络异常，请重新上传！");
            }
        }
    };

    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // 耗时的方法
            commit();
        }
    };
    private void uploadID(int uploadType) {
        // The sheet cannot be dismissed by back or outside touch, so the user must pick camera or
        // gallery; which slot the photo fills is already in SELECT_TYPE.
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // 打开摄像头
                                mCreateBmpFactory.OpenCamera();
                            }
                        }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 打开相册
                        mCreateBmpFactory.OpenGallery();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            String picPath = mCreateBmpFactory.getBitmapFilePath(
                    requestCode, resultCode, data, false);
            // A null or empty path leaves the slot's string and image unchanged.
            if (picPath != null && !picPath.isEmpty()) {
                // Both calls read SELECT_TYPE, so the encoded string and the preview go to the
                // same slot; picking again for a slot overwrites its earlier photo.
                getBase64Str(picPath);
                showPic(picPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass is still called after the photo handling, even when that handling threw.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getBase64Str(String picPath) {
        if (SELECT_TYPE == UPLOAD_FRONT) {

            idFront = BitmapUtil.bitmapToString(picPath);
        } else if (SELECT_TYPE == UPLOAD_BACK) {
            idBack = BitmapUtil.bitmapToString(picPath);
        } else if (SELECT_TYPE == UPLOAD_HAND) {
            idHand = BitmapUtil.bitmapToString(picPath);
        }
    }

    private void showPic(String picPath) {
        ImageView mImageView = null;
        if (SELECT_TYPE == UPLOAD_FRONT) {
            mImageView = mImgIdFront;
            // Hiding the slot's hint text leaves room for the preview; INVISIBLE keeps its layout
            // space.
            mTvIdFront.setVisibility(View.INVISIBLE);
        } else if (SELECT_TYPE == UPLOAD_BACK) {
            mImageView = mImgIdBack;
            mTvIdBack.setVisibility(View.INVISIBLE);
        } else if (SELECT_TYPE == UPLOAD_HAND) {
            mImageView = mImgIdHand;
            mTvIdHand.setVisibility(View.INVISIBLE);
        }
        // Glide decodes the file as a full ARGB_8888 bitmap, shows a loading drawable meanwhile,
        // and caches both source and result on disk.
        Glide.with(this)
                .load(picPath)
                .asBitmap()
                .placeholder(R.drawable.ic_loading)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
    }
}
