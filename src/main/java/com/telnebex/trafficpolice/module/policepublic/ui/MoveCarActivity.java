/*
 * Collects a report of a car that should be moved (plate number, description, location and exactly
 * three photos) and uploads it as item type 8. Location, photo grid and upload take the same path
 * as the facility report. The location field is filled from one location fix, and onResume
 * rebuilds the grid from the "ImgPath" preference. commit runs on a worker thread, then handler
 * reads jo on the thread that created it. Both the grid cap and the submit check take the photo
 * limit from uploadMax.
 */
package com.telnebex.trafficpolice.module.policepublic.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.AddPicAdapter;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.module.user.ui.AuditResultActivity;
import com.telnebex.trafficpolice.module.user.ui.LoginActivity;
import com.telnebex.trafficpolice.utils.BitmapUtil;
import com.telnebex.trafficpolice.utils.CreateBmpFactory;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.utils.UploadBase64Pic;
import com.telnebex.trafficpolice.widget.MyGridView;
import com.telnebex.trafficpolice.widget.dialog.ActionSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传违停车辆，一键挪车
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_move_car
)
public class MoveCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private EditText mEdtContent;
    private EditText mEdtLocation;
    private EditText mEdtMoveCarNum;
    private Button mBtnSubmit;
    private MyGridView mGridView;
    /**
     * Server reply, written by commit on the worker thread and read by handler; it is null when
     * upload64 returns null.
     */
    private JSONObject jo;
    /**
     * Grid paths, capped at uploadMax and shared with mAdapter. The trailing empty string is the
     * add slot, present only while fewer than three photos are held.
     */
    private List<String> imgPathList = new ArrayList<>();
    private List<String> imgBase64 = new ArrayList<>();
    private AddPicAdapter mAdapter;
    private CreateBmpFactory mCreateBmpFactory;
    private List<String> removeImgId = new ArrayList<>();
    private LocationClient mLocClient;
    private boolean isFirstLoc = true;// 是否首次定位
    private CheckBox mCbxReadAgree;
    public MyLocationListenner myListener = new MyLocationListenner();
    private ActionSheetDialog facilityDialog;
    /**
     * Read by the adapter cap, by the trimming in onResume and by the submit check, so changing it
     * changes all three together.
     */
    private final int uploadMax = 3;//最多上传三张图片

    /**
     * Binds the views, seeds the grid with one empty add slot and caps the adapter at uploadMax.
     * It then starts location requests every 1000 ms in bd09ll coordinates with full address data,
     * until the listener stops the client.
     */
    @Override
    protected void initView() {
        setTitle("一键挪车");
        showLeftButton();
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mEdtContent = (EditText) findViewById(R.id.et_content);
        mEdtMoveCarNum = (EditText) findViewById(R.id.edt_move_car_num);
        mEdtLocation = (EditText) findViewById(R.id.et_location);
        mCbxReadAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mGridView = (MyGridView) findViewById(R.id.gridView);
        // The add placeholder; onItemClick and the submit check both expect it to be the last
        // entry.
        imgPathList.add("");
        mAdapter = new AddPicAdapter(imgPathList, imgBase64, removeImgId, this);
        mAdapter.setUploadMax(uploadMax);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mCreateBmpFactory = new CreateBmpFactory(this);
        //定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Rebuilds the grid from the comma-separated "ImgPath" preference, keeping at most uploadMax
     * paths. With the limit of three, "a,b" gives [a, b, ""], while "a,b,c,d" gives [a, b, c] and
     * no add slot. A missing or empty value leaves the list unchanged.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        String ImgPath = SpUtil.readString("ImgPath");
        if (ImgPath == null || ImgPath.equals("")) {
            return;
        }
        imgPathList.clear();
        String[] split = ImgPath.split(",");
        for (int i = 0; i < split.length; i++) {
            if (i < uploadMax) {
                imgPathList.add(split[i]);
            }
        }
        if (mAdapter != null) {
            if (imgPathList.size() < uploadMax) {
                imgPathList.add("");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Stores the Base64 form of the returned camera or gallery file in imgBase64; failures are
     * logged and the base class is still called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            //获取返回的图片文件路径
            String picPath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data, false);
            if (picPath != null && !picPath.isEmpty()) {
                //将图片文件转为base64编码的字符串
                imgBase64.add(BitmapUtil.bitmapToString(picPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发布
     */
    private void commit() {
        // Runs on the worker thread from networkTask, so it may block on upload64.
        String userid = SpUtil.readString("userid");
        int itemtype = 8;//信息类型
        // The plate number is sent to the server as title.
        String title = mEdtMoveCarNum.getText().toString();//车牌号码
        String content = mEdtContent.getText().toString();
        String location = mEdtLocation.getText().toString();
        StringBuffer imgdata = null;
        if (imgPathList != null && !imgPathList.isEmpty()) {
            imgdata = new StringBuffer();
            for (int i = 0; i < imgPathList.size(); i++) {
                // A comma follows every non-empty entry that is not at the last index. So the full
                // list [a, b, c] that submit requires gives "A,B,C", while [a, b, ""] would give
                // "A,B,".
                if (!imgPathList.get(i).isEmpty()) {
                    imgdata.append(BitmapUtil.bitmapToString(imgPathList.get(i)));
                    if (i != imgPathList.size() - 1) {
                        imgdata.append(",");
                    }
                }
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("itemtype", itemtype);
        params.put("title", title);
        params.put("content", content);
        params.put("location", location);
        params.put("imgdata", imgdata.toString());
        String url = "https://api.trafficpolice.example/app/index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=update";
        // Blocks until the upload returns; the reply is left in jo for handler.
        jo = UploadBase64Pic.upload64(url, params);
        // The message carries nothing; it only hands control to handler's thread.
        handler.sendMessage(new Message());
    }

    /**
     * Handles the reply on the thread that built the activity. It closes mLoading, then reads
     * result[0].status. "1" opens AuditResultActivity and finishes, "401" clears the stored userid
     * and opens LoginActivity, any other status shows msg, and a missing reply or a JSON error
     * shows the network toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                mLoading.cancel();
                if (jo == null) {
                    toast("网络异常，请重新上传！");
                } else {
                    JSONArray array = jo.getJSONArray("result");
                    if (array != null && array.length() > 0) {
                        JSONObject joo = array.getJSONObject(0);
                        String status = joo.getString("status");
                        if (status != null && status.equals("1")) {//提交成功
                            Intent mIntent = new Intent(MoveCarActivity.this, AuditResultActivity.class);
                            mIntent.putExtra("status", "提交成功");
                            showActivity(MoveCarActivity.this, mIntent);
                            finish();
                        } else if (status != null && status.equals("401")) {
                            toast("登录已过期，请重新登录！");
                            SpUtil.writeString("userid", "");
                            Intent mIntent = new Intent(MoveCarActivity.this, LoginActivity.class);
                            showActivity(MoveCarActivity.this, mIntent);
                        } else {
                            toast(joo.getString("msg"));
                        }
                    } else {
                        toast("网络异常，请重新上传！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("网络异常，请重新上传！");
            }
        }
    };

    /**
     * Started on a fresh thread for each valid submit.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            commit();// 在这里进行 http request.网络请求相关操作
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Checks the plate number, content, location, agreement and photos in that order, and
            // toasts only the first failure, using the field's hint text where there is one. The
            // photo check passes only for exactly uploadMax entries whose last is not the add
            // slot: [a, b, ""] fails and [a, b, c] passes.
            case R.id.btn_submit:
                if (mEdtMoveCarNum.getText().toString().isEmpty()) {
                    toast(mEdtMoveCarNum.getHint().toString());
                } else if (mEdtContent.getText().toString().isEmpty()) {
                    toast(mEdtContent.getHint().toString());
                } else if (mEdtLocation.getText().toString().isEmpty()) {
                    toast(mEdtLocation.getHint().toString());
                } else if (!mCbxReadAgree.isChecked()) {
                    toast("请勾选阅读《用户使用协议》！");
                } else if (imgPathList.size() != uploadMax || imgPathList.get(imgPathList.size() - 1).isEmpty()) {
                    //未满三张时末尾是空的加号占位
                    toast("请上传三张挪车图片！");
                } else {
                    mLoading.show();
                    new Thread(networkTask).start();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Only the trailing empty add slot opens the camera or gallery choice. With three photos held
     * no add slot exists, so taps do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击加号，选择拍照还是从相册选择
        if (position == imgPathList.size() - 1 && imgPathList.get(position).isEmpty()) {
            new ActionSheetDialog(MoveCarActivity.this).builder().setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //打开相机，获取图片
                            mCreateBmpFactory.OpenCamera();
                        }
                    }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    //打开相册，选择图片
                    mCreateBmpFactory.OpenGallery();
                }
            }).show();
        }

    }


    /**
     * Resets "ImgPath" so the next report starts empty, and stops the location client if no fix
     * arrived.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpUtil.writeString("ImgPath", "");
        mLocClient.stop();
    }

    /**
     * 监听函数，有更新位置的时候，格式化成字符串，输出到屏幕中
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Fills mEdtLocation from the first non-null fix and then stops the client. The first two
         * characters of the address are dropped, so "ABCDEF" becomes "CDEF"; null addresses and
         * addresses of two or fewer characters are written unchanged.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                String addressStr = location.getAddrStr();
                if (addressStr != null && addressStr.length() > 2) {
                    addressStr = addressStr.substring(2, addressStr.length());
                    System.out.println("定位地址= " + location.getCity() + location.getDistrict() + location.getStreet());
                }
                mEdtLocation.setText(addressStr);
                mLocClient.stop();
                if (isFirstLoc) {
                    isFirstLoc = false;
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
