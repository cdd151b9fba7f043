/*
 * Collects a traffic accident report and posts it with the photos as Base64: an accident type
 * picked from Constant.AccidentType, a description, a location filled from a Baidu location fix,
 * and up to five photos. Photo paths live in imgPathList, which AddPicAdapter shows in the grid
 * and onResume rebuilds from the shared-preferences "ImgPath" string. While fewer than five photos
 * exist, the list ends with an empty string that acts as the add-photo cell. Submitting validates
 * the form on the UI thread, then runs commit on a new thread. commit stores the JSON reply in jo
 * and signals the main-thread handler, which reads the reply's status to open the result page,
 * send the user to login, or show the server message. onDestroy clears the stored paths and stops
 * location updates.
 */
package com.telnebex.trafficpolice.module.policepublic.ui;

import android.app.Dialog;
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
import com.telnebex.trafficpolice.widget.dialog.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：交通事故上报
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_traffic_accident
)
public class TrafficAccidentUploadActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LinearLayout mLayoutAccident;
    private TextView mTvTitle;
    private Button mBtnSubmit;
    private CheckBox mCbxReadAgree;
    private EditText mEdtContent, mEdtLocation;
    private MyGridView mGridView;

    private CreateBmpFactory mCreateBmpFactory;
    private AddPicAdapter mAdapter;
    private IUpdateOPInterator mIUpdateOPInterator;

    private Dialog mLoading;
    private LocationClient mLocClient;
    /**
     * Photo paths shown in the grid. A trailing "" is the add-photo cell that onItemClick reacts
     * to and that commit and the submit check skip.
     */
    private List<String> imgPathList = new ArrayList<>();
    /**
     * Gets a Base64 string for each picture returned to onActivityResult; the adapter is given
     * this same list.
     */
    private List<String> imgBase64 = new ArrayList<>();
    private List<String> removeImgId = new ArrayList<>();

    private boolean isFirstLoc = true;// 是否首次定位
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    protected void initView() {
        setTitle("交通事故报警");
        showLeftButton();
        mLayoutAccident = (LinearLayout) findViewById(R.id.ll_accident);
        mLayoutAccident.setOnClickListener(this);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEdtContent = (EditText) findViewById(R.id.et_content);
        mEdtLocation = (EditText) findViewById(R.id.et_location);
        mCbxReadAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mBtnSubmit.setOnClickListener(this);
        // 照片墙功能
        mGridView = (MyGridView) findViewById(R.id.gridView);
        // The list starts with only the add-photo cell, so the grid shows one tile and submit
        // treats the form as having no photo.
        imgPathList.add("");
        mAdapter = new AddPicAdapter(imgPathList,imgBase64,removeImgId,this);
        // 设置图片最大上传张数
        mAdapter.setUploadMax(5);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mLoading = DialogUtils.createLoadingDialog(this);
        // 初始化拍照和相册选图
        mCreateBmpFactory = new CreateBmpFactory(this);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, but the listener stops the client after the first non-null
        // result.
        option.setScanSpan(1000);
        option.setAddrType("all");// 返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();// 开始定位
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // A stored "a,b" gives [a, b, ""]; "a,b,c,d,e,f" keeps the first five paths and adds no
        // add-photo cell. A null or empty string leaves the list unchanged.
        String ImgPath = SpUtil.readString("ImgPath");
        if (ImgPath != null && !ImgPath.equals("")) {
            imgPathList.clear();
            String[] split = ImgPath.split(",");
            for (int i = 0; i < split.length; i++) {
                if (i < 5)
                    imgPathList.add(split[i]);
            }
            if (mAdapter != null) {
                if (imgPathList.size() < 5)
                    imgPathList.add("");
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
        // The false flag is passed through to CreateBmpFactory. Any exception while reading or
        // encoding the picture is printed, and super still runs.
        String picPath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data,false);
        if (picPath != null && !picPath.isEmpty()) {
            imgBase64.add(BitmapUtil.bitmapToString(picPath));
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 功能描述：提交到后台接口
     */
    private JSONObject jo;
    private void commit(){

        String userid = SpUtil.readString("userid");
        String accidentType = Constant.AccidentType.get(mTvTitle.getText().toString());
        // The fixed type 5 is the same number that TakePicRecordListActivity titles "交通事故报警".
        int itemtype = 5;
        String title = mTvTitle.getText().toString();
        String content = mEdtContent.getText().toString();
        String location = mEdtLocation.getText().toString();
        StringBuffer imgdata = null;
        if(imgPathList!=null&&!imgPathList.isEmpty()){
            imgdata = new StringBuffer("");
            for(int i=0;i<imgPathList.size();i++) {
                // Empty entries are skipped, so the add-photo cell adds nothing to imgdata.
                if(!imgPathList.get(i).isEmpty()){
                    String base64 = BitmapUtil.bitmapToString(imgPathList.get(i));
                    // Paths are joined with commas, e.g. [a, b, ""] gives "A,B"; no comma goes
                    // before the add-photo cell.
                    imgdata .append(base64);
                    if(i!=imgPathList.size()-1 && !imgPathList.get(i+1).isEmpty())
                        imgdata .append(",");
                }
            }
        }
        // "title" carries the accident type text chosen in the sheet, not free text.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userid);
        params.put("itemtype", itemtype);
        params.put("title", title);
        params.put("content", content);
        params.put("location", location);
        params.put("imgdata", imgdata.toString());
        // The reply is written to jo on the worker thread. handleMessage reads it only after the
        // message below is posted, and treats null as a network error.
        jo = UploadBase64Pic.upload64("https://upload.example/app/index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=update", params );
        // The message carries no data; the handler reads the jo field instead.
        handler.sendMessage(new Message());
    }

    /**
     * The handler is created with no Looper argument while the activity is built, so it binds to
     * the main thread. Toasts and activity starts in handleMessage therefore run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // 关闭加载框
                mLoading.cancel();
                if(jo==null){
                    toast("网络异常，请重新上传！");
                    return;
                }
                // Only the first element of "result" is read. An empty array shows the network
                // message, and the loading dialog is closed already.
                JSONArray array = jo.getJSONArray("result");
                if(array != null && array.length() > 0) {
                    JSONObject joo = array.getJSONObject(0);
                    // "1" opens the result page and closes this one. "401" clears the stored user
                    // id and opens login without closing this page. Any other status shows the
                    // server's msg. A missing key throws and falls into the catch, which shows the
                    // network toast.
                    String status = joo.getString("status");
                    if(status != null && status.equals("1")) {
                        Intent mIntent = new Intent(TrafficAccidentUploadActivity.this, AuditResultActivity.class);
                        mIntent.putExtra("status", "提交成功");
                        showActivity(TrafficAccidentUploadActivity.this, mIntent);
                        finish();
                    }else if(status != null && status.equals("401")) {
                        toast("登录已过期，请重新登录！");
                        SpUtil.writeString("userid", "");
                        Intent mIntent = new Intent(TrafficAccidentUploadActivity.this, LoginActivity.class);
                        showActivity(TrafficAccidentUploadActivity.this, mIntent);
                    }else{
                        toast(joo.getString("msg"));
                    }
                } else {
                    toast("网络异常，请重新上传！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("网络异常，请重新上传！");
            }
        }
    };

    /**
     * Keeps commit and its blocking upload off the UI thread; onClick starts a new thread with
     * this task for each accepted submit.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            commit();
        }
    };

    /**
     * 功能描述：点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_accident:
                // Adds one item per key of Constant.AccidentType, in the map's key order. Choosing
                // an item puts that key in mTvTitle, which commit then sends.
                final ActionSheetDialog accidentDialog = new ActionSheetDialog(this);
                accidentDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
                for (final String key : Constant.AccidentType.keySet()) {
                    accidentDialog.addSheetItem(key, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            mTvTitle.setText(key);
                        }
                    });
                }
                accidentDialog.show();
                break;
            case R.id.btn_submit:
                // Checks run in order: type, description, location, agreement, photos. The first
                // failure shows a toast and stops; for an empty field the toast is that field's
                // hint.
                if (mTvTitle.getText().toString().isEmpty()) {
                    toast(mTvTitle.getHint().toString());
                    break;
                }
                if (mEdtContent.getText().toString().isEmpty()) {
                    toast(mEdtContent.getHint().toString());
                    break;
                }
                if (mEdtLocation.getText().toString().isEmpty()) {
                    toast(mEdtLocation.getHint().toString());
                    break;
                }
                if (!mCbxReadAgree.isChecked()) {
                    toast("请勾选阅读《用户使用协议》！");
                    break;
                }
                // A list holding only the empty add-photo cell means no photo was chosen.
                if(imgPathList.size() == 1 && imgPathList.get(0).isEmpty()) {
                    toast("请至少上传一张图片！");
                    break;
                }
                // 在后台线程中上传
                mLoading.show();
                new Thread(networkTask).start();
                break;

        }
    }


    /**
     * 功能描述：添加图片弹出框
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the last cell that is the empty add-photo cell opens the photo source
        // sheet. With five photos there is no such cell, so no tap opens it.
        if(position ==imgPathList.size()-1) {
            if (imgPathList.get(position).isEmpty()) {
                ActionSheetDialog addImgDialog = new ActionSheetDialog(this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false);
                addImgDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The chosen picture comes back through onActivityResult.
                                mCreateBmpFactory.OpenCamera();
                            }
                        }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mCreateBmpFactory.OpenGallery();
                            }
                        }).show();
            }
        }
    }

    /**
     * 清除本地图片缓存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writing an empty string makes the next onResume skip reloading, so a new report starts
        // with no photos.
        SpUtil.writeString("ImgPath","");
        mLocClient.stop();
    }

    /**
     * 定位监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result returns without stopping the client, so updates keep arriving every
            // second.
            if (location == null)
                return;
            String address = location.getAddrStr();
            // The first two characters are dropped, e.g. an address of ten characters shows its
            // last eight. Addresses of two characters or fewer are shown unchanged.
            if (address != null && address.length() > 2) {
                address = address.substring(2, address.length());
                System.out.println("定位地址= " + location.getCity()
                        + location.getDistrict() + location.getStreet());
            }
            mEdtLocation.setText(address);
            mLocClient.stop();
            if (isFirstLoc) {
                isFirstLoc = false;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
