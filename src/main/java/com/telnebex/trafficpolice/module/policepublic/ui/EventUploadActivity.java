/*
 * Collects an event report and uploads it with its photos. The user picks a title from the keys of
 * Constant.EventType, writes the content, gets the location field filled by a Baidu location fix,
 * and accepts the agreement. Up to five pictures go in a grid whose trailing empty-string entry
 * acts as the add button, and their paths come back through SpUtil's ImgPath value, read in
 * onResume. Submitting validates the form, then runs commit on a worker thread, which posts the
 * fields and Base64 images and leaves the JSON reply in jo for the Handler to act on from the main
 * thread.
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
 * 事件上报
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_event_upload
)
public class EventUploadActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Button mBtnSubmit;
    private TextView mTvTitle;
    private EditText mEdtContent;
    private EditText mEdtLocation;
    private CheckBox mCbxReadAgree;
    private LinearLayout mLayoutEvent;

    private CreateBmpFactory mCreateBmpFactory;
    private IUpdateOPInterator mIUpdateOPInterator;

    /**
     * Picture paths shown in the grid. While fewer than five are held, one "" entry follows them,
     * and that entry is the add cell handled in onItemClick.
     */
    private List<String> imgPathList = new ArrayList<String>();
    /**
     * Filled by onActivityResult with each returned picture in Base64, and passed to the adapter.
     */
    private List<String> imgBase64 = new ArrayList<String>();
    private List<String> removeImgId = new ArrayList<String>();
    private MyGridView mGridView;
    private AddPicAdapter mAdapter;

    private Dialog mLoading;
    private LocationClient mLocClient;
    private boolean isFirstLoc = true;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Upload reply written by commit on the worker thread and read by handler after the message
     * arrives. A null value is reported as a network error.
     */
    private JSONObject jo;

    @Override
	protected void initView() {
        setTitle("事件上报");
        showLeftButton();
        mLayoutEvent = (LinearLayout) findViewById(R.id.ll_event);
        mLayoutEvent.setOnClickListener(this);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEdtContent = (EditText) findViewById(R.id.et_content);
        mEdtLocation = (EditText) findViewById(R.id.et_location);
        mCbxReadAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mBtnSubmit.setOnClickListener(this);
        mGridView = (MyGridView) findViewById(R.id.gridView);
        // Seeds the grid with only the add cell. The submit check therefore treats size 1 with an
        // empty entry as no pictures.
        imgPathList.add("");
        mAdapter = new AddPicAdapter(imgPathList, imgBase64, removeImgId, EventUploadActivity.this);
        // Cap of five pictures, matching the five paths kept in onResume.
        mAdapter.setUploadMax(5);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mLoading = DialogUtils.createLoadingDialog(this);
        mCreateBmpFactory = new CreateBmpFactory(this);
        // GPS is on, coordinates are bd09ll, the scan interval is 1000 ms, and address type "all"
        // makes fixes carry an address string. The listener stops the client after the first fix
        // it handles.
        mLocClient = new LocationClient(EventUploadActivity.this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onResume() {
    	MobclickAgent.onResume(this);
        super.onResume();
        // ImgPath holds comma-separated picture paths. Only the first five are kept, and the add
        // cell is appended while fewer than five remain. "a,b" gives [a, b, ""], and seven paths
        // give five with no add cell. A null or empty value leaves the grid as it is.
        String ImgPath = SpUtil.readString("ImgPath");
        if (ImgPath != null && !ImgPath.equals("")) {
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // CreateBmpFactory resolves the camera or gallery result to a file path, and a
            // non-empty path is stored in Base64. Any failure is only printed, and super still
            // runs.
            String picPath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data, false);
            if (picPath != null && !picPath.isEmpty()) {
                imgBase64.add(BitmapUtil.bitmapToString(picPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the worker thread from networkTask. It gathers the form, encodes each grid picture
     * to Base64 again from its path, posts everything, then signals handler.
     */
    private void commit() {
        String userid = SpUtil.readString("userid");
        // classify is the value Constant.EventType maps the chosen title key to.
        String classify = Constant.EventType.get(mTvTitle.getText().toString());
        int itemtype = 3;//事件上报类型为3
        String title = mTvTitle.getText().toString();
        String content = mEdtContent.getText().toString();
        String location = mEdtLocation.getText().toString();
        StringBuffer imgdata = null;
        if (imgPathList != null && !imgPathList.isEmpty()) {
            imgdata = new StringBuffer();
            for (int i = 0; i < imgPathList.size(); i++) {
                // Empty entries (the add cell) are skipped. A comma follows every image that a
                // picture comes after, so five images A to E give "A,B,C,D,E" and [a, b, ""] "A,B".
                if (!imgPathList.get(i).isEmpty()) {
                    imgdata.append(BitmapUtil.bitmapToString(imgPathList.get(i)));
                    if (i != imgPathList.size() - 1 && !imgPathList.get(i + 1).isEmpty()) {
                        imgdata.append(",");
                    }
                }
            }
        }
        // All fields travel in one map, with imgdata carrying the comma-joined Base64 pictures.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userid);
        params.put("classify", classify);
        params.put("itemtype", itemtype);
        params.put("title", title);
        params.put("content", content);
        params.put("location", location);
        params.put("imgdata",imgdata.toString());
        jo = UploadBase64Pic.upload64("https://upload.example/app/index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=update",params);
        // jo is assigned before the message is sent, so handleMessage on the main thread sees this
        // reply. The empty Message only signals completion.
        handler.sendMessage(new Message());
    }

    /**
     * Created during construction on the main thread with the no-argument constructor. It is
     * therefore bound to the main looper, and handleMessage runs where views may be touched.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Closes the loading dialog, then reads result[0].status. "1" opens
                // AuditResultActivity with 提交成功 and finishes, "401" clears userid and opens login,
                // and anything else shows the server msg. For {"result":[{"status":"401"}]} the
                // expired-login branch runs. A reply without "result" throws JSONException, and
                // the catch shows the network error.
                mLoading.cancel();
                if (jo == null) {
                   toast("网络异常，请重新上传！");
                }else{
	                JSONArray array = jo.getJSONArray("result");
	                if (array != null && array.length() > 0) {
	                    JSONObject joo = array.getJSONObject(0);
	                    String status = joo.getString("status");
	                    if (status != null && status.equals("1")) {
	                        Intent mIntent = new Intent(EventUploadActivity.this, AuditResultActivity.class);
	                        mIntent.putExtra("status", "提交成功");
	                        showActivity(EventUploadActivity.this, mIntent);
	                        finish();
	                    } else if (status != null && status.equals("401")) {
	                    	toast("登录已过期，请重新登录！");
	                        SpUtil.writeString("userid", "");
	                        Intent mIntent = new Intent(EventUploadActivity.this, LoginActivity.class);
	                        showActivity(EventUploadActivity.this, mIntent);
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

    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            commit();
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Checks run in the order title, content, location, agreement, pictures, and the first
            // failure toasts the field's hint or a message. Only when all pass is the dialog shown
            // and commit started off the main thread.
            case R.id.btn_submit:
                if (mTvTitle.getText().toString().isEmpty()) {
                    toast(mTvTitle.getHint().toString());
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
            case R.id.ll_event:
                ActionSheetDialog eventDialog = new ActionSheetDialog(this);
                eventDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
                // Adds one sheet row per EventType key. Each row's listener captures its own key
                // and writes it to the title view.
                for (final String key : Constant.EventType.keySet()) {
                	eventDialog.addSheetItem(key,ActionSheetDialog.SheetItemColor.Black,new ActionSheetDialog.OnSheetItemClickListener() {
                		@Override
                		public void onClick(int which) {
                			mTvTitle.setText(key);//ActionSheet点击事件，将所选标题显示至输入框
                		}
                	});
                }
                eventDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the trailing empty add cell opens the camera or gallery sheet. Taps on
        // existing pictures do nothing here.
        if (position == imgPathList.size() - 1 && imgPathList.get(position).isEmpty()) {
            new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            mCreateBmpFactory.OpenCamera();
                        }
                    }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    mCreateBmpFactory.OpenGallery();
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears ImgPath so the next opening does not reload this report's pictures in onResume,
        // then stops location updates.
        SpUtil.writeString("ImgPath", "");
        mLocClient.stop();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            // When the address is longer than two characters, its first two are cut off, so
            // "ABCDE" becomes "CDE". Shorter values are written as they are, and a null address
            // leaves the field empty.
            String addressStr = location.getAddrStr();
            if (addressStr != null && addressStr.length() > 2) {
                addressStr = addressStr.substring(2, addressStr.length());
                System.out.println("定位地址= " + location.getCity() + location.getDistrict() + location.getStreet());
            }
            mEdtLocation.setText(addressStr);
            // The client is started once in initView, so stopping after the first fix fills the
            // field once, and later user edits are not overwritten.
            mLocClient.stop();
            if (isFirstLoc) {
                isFirstLoc = false;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
