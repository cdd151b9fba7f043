/*
 * Collects a facility fault report (category, description, location and up to five photos) and
 * uploads it. The location field is filled from one location fix. The photo grid is rebuilt in
 * onResume from a comma-separated "ImgPath" preference. On submit the fields are checked on the
 * main thread, then commit runs on a worker thread, encodes each photo, stores the server reply in
 * jo and signals handler. handler runs on the thread that created it, reads that reply and sends
 * the user to the result screen or the login screen, or shows a toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.AddPicAdapter;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.policepublic.model.IUpdateOPInterator;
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
 * 设施报障
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_facility_security
)
public class FacilitySecurityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView mTvClassify;
    private EditText mEdtContent;
    private EditText mEdtLocation;
    private Button mBtnSubmit;
    private MyGridView mGridView;
    /**
     * Server reply, written by commit on the worker thread and read by handler after sendMessage;
     * it is null when upload64 returns null.
     */
    private JSONObject jo;
    /**
     * Photo paths shown in the grid and shared with mAdapter, so changes need
     * notifyDataSetChanged. A trailing empty string is the add slot, present while fewer than five
     * photos are held.
     */
    private List<String> imgPathList = new ArrayList<>();
    /**
     * Base64 strings appended in onActivityResult and shared with mAdapter.
     */
    private List<String> imgBase64 = new ArrayList<>();
    private AddPicAdapter mAdapter;
    private CreateBmpFactory mCreateBmpFactory;
    private List<String> removeImgId = new ArrayList<>();
    private LinearLayout mLayoutClassify;
    private IUpdateOPInterator mIUpdateOPInterator;
    private LocationClient mLocClient;
    private boolean isFirstLoc = true;// 是否首次定位
    private CheckBox mCbxReadAgree;
    /**
     * Registered with mLocClient in initView; it fills mEdtLocation from the first fix.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Category picker, built anew each time the category row is tapped.
     */
    private ActionSheetDialog facilityDialog;

    /**
     * Binds the views and seeds the grid with a single empty add slot, so only the add cell shows.
     * Caps the adapter at five photos and starts location requests in bd09ll coordinates with full
     * address data.
     */
    @Override
    protected void initView() {
        setTitle("设施报障");
        showLeftButton();
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mLayoutClassify = (LinearLayout) findViewById(R.id.ll_classify);
        mLayoutClassify.setOnClickListener(this);
        mTvClassify = (TextView) findViewById(R.id.tv_classify);
        mEdtContent = (EditText) findViewById(R.id.et_content);
        mEdtLocation = (EditText) findViewById(R.id.et_location);
        mCbxReadAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mGridView = (MyGridView) findViewById(R.id.gridView);
        // The empty string is the add placeholder; the photo check in onClick and the tap check in
        // onItemClick both expect it to be the last entry.
        imgPathList.add("");
        mAdapter = new AddPicAdapter(imgPathList, imgBase64, removeImgId, this);
        mAdapter.setUploadMax(5);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mCreateBmpFactory = new CreateBmpFactory(this);
        //定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A fix is requested every 1000 ms until MyLocationListenner stops the client.
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Rebuilds the grid from the comma-separated "ImgPath" preference, which onDestroy resets to
     * empty. Only the first five paths are kept, and an add slot is appended only while fewer than
     * five remain. For example "p1,p2" gives [p1, p2, ""], while seven paths give five entries and
     * no slot. A missing or empty value returns early and leaves the current list as it is.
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
            if (i < 5) {
                imgPathList.add(split[i]);
            }
        }
        if (mAdapter != null) {
            if (imgPathList.size() < 5) {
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
     * Asks mCreateBmpFactory for the file path the camera or gallery returned and, when there is
     * one, stores its Base64 form in imgBase64. Any exception is only logged, so the base class
     * still receives the result.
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
        // Runs on the worker thread started by networkTask, so it may block on upload64; it only
        // reads the views' text and does not change them.
        String userid = SpUtil.readString("userid");
        // Maps the displayed category name back to the value sent to the server, using the same
        // map whose keys filled the picker.
        String classify = Constant.FacilityType.get(mTvClassify.getText().toString());
        // Type code 2 marks a facility report; MoveCarActivity sends 8 to the same endpoint.
        int itemtype = 2;//信息类型
        String content = mEdtContent.getText().toString();
        String location = mEdtLocation.getText().toString();
        StringBuffer imgdata = null;
        if (imgPathList != null && !imgPathList.isEmpty()) {
            imgdata = new StringBuffer();
            for (int i = 0; i < imgPathList.size(); i++) {
                // Empty entries (the add slot) are skipped, and no comma goes before it, so [a, b,
                // ""] produces "A,B" while [a, b, c, d, e] produces "A,B,C,D,E".
                if (!imgPathList.get(i).isEmpty()) {
                    imgdata.append(BitmapUtil.bitmapToString(imgPathList.get(i)));
                    if (i != imgPathList.size() - 1 && !imgPathList.get(i + 1).isEmpty()) {
                        imgdata.append(",");
                    }
                }
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("classify", classify);
        params.put("itemtype", itemtype);
        params.put("content", content);
        params.put("location", location);
        params.put("imgdata", imgdata.toString());
        String url = "https://api.trafficpolice.example/app/index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=update";
        // Blocks until the upload returns; the reply is left in jo for handler to read.
        jo = UploadBase64Pic.upload64(url, params);
        // An empty Message is enough, because handler ignores its contents and reads jo instead;
        // sending it moves the result handling onto the handler's thread.
        handler.sendMessage(new Message());
    }

    /**
     * Created with the no-argument constructor while the activity is built, so handleMessage runs
     * on that thread and may touch views. It dismisses mLoading first, then reads
     * result[0].status. "1" opens AuditResultActivity with status "提交成功" and finishes this screen,
     * "401" clears the stored userid and opens LoginActivity, and any other status shows the
     * reply's msg.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                mLoading.cancel();
                // A null reply from upload64 is treated as a network failure, and so are the JSON
                // errors below.
                if (jo == null) {
                    toast("网络异常，请重新上传！");
                } else {
                    JSONArray array = jo.getJSONArray("result");
                    if (array != null && array.length() > 0) {
                        JSONObject joo = array.getJSONObject(0);
                        String status = joo.getString("status");
                        if (status != null && status.equals("1")) {//提交成功
                            Intent mIntent = new Intent(FacilitySecurityActivity.this, AuditResultActivity.class);
                            mIntent.putExtra("status", "提交成功");
                            showActivity(FacilitySecurityActivity.this, mIntent);
                            finish();
                        } else if (status != null && status.equals("401")) {
                            toast("登录已过期，请重新登录！");
                            // Clears the stored value that commit reads and sends as userid.
                            SpUtil.writeString("userid", "");
                            Intent mIntent = new Intent(FacilitySecurityActivity.this, LoginActivity.class);
                            showActivity(FacilitySecurityActivity.this, mIntent);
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
     * A new thread is started with this task for each valid submit, so the upload never runs on
     * the main thread.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            commit();// 在这里进行 http request.网络请求相关操作
        }
    };

    /**
     * For submit, the fields are checked in order (category, content, location, agreement, photos)
     * and the first failure is toasted, using that field's hint text as the message where it has
     * one. Only when all checks pass are mLoading shown and networkTask started. The category row
     * opens a sheet with one item per key of Constant.FacilityType.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                if (mTvClassify.getText().toString().isEmpty()) {
                    toast(mTvClassify.getHint().toString());
                } else if (mEdtContent.getText().toString().isEmpty()) {
                    toast(mEdtContent.getHint().toString());
                } else if (mEdtLocation.getText().toString().isEmpty()) {
                    toast(mEdtLocation.getHint().toString());
                } else if (!mCbxReadAgree.isChecked()) {
                    toast("请勾选阅读《用户使用协议》！");
                } else if (imgPathList.size() == 1 && imgPathList.get(0).isEmpty()) {
                    toast("请至少上传一张图片！");
                } else {
                    mLoading.show();
                    new Thread(networkTask).start();
                }
                break;
            case R.id.ll_classify:
                // A new dialog is made on each tap, so items are never added a second time to an
                // earlier sheet.
                facilityDialog = new ActionSheetDialog(this);
                facilityDialog.builder().setCancelable(false)
                        .setCanceledOnTouchOutside(false);
                for (final String key : Constant.FacilityType.keySet()) {
                    facilityDialog.addSheetItem(key, ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    mTvClassify.setText(key);
                                }
                            });
                }
                facilityDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Only a tap on the trailing empty add slot opens the camera or gallery choice; taps on photo
     * cells do nothing here. Once five photos are held there is no add slot, so nothing opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击加号，选择拍照还是从相册选择
        if (position == imgPathList.size() - 1 && imgPathList.get(position).isEmpty()) {
            new ActionSheetDialog(FacilitySecurityActivity.this).builder().setCancelable(false)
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
     * Resets the "ImgPath" preference so that the next report starts with an empty grid. Also
     * stops the location client in case no fix arrived.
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
         * Drops the first two characters of the address string, so "ABCDEF" becomes "CDEF"; null
         * addresses and addresses of two or fewer characters are written as they are. The client
         * is stopped after the first non-null location, so the field is filled once and is not
         * overwritten afterwards.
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
