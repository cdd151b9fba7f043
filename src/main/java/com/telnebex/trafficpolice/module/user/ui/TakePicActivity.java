/*
 * Collects a traffic-violation report on one screen. The area, violation type and plate type come
 * from pickers filled by an initial data request, and the address is prefilled from one location
 * fix. Up to three photos are chosen through a grid whose last cell, while empty, is an add tile.
 * Pressing commit checks the fields in a fixed order and then runs commit on a new thread, which
 * encodes the photos, posts the form and passes the JSON reply to the main-thread handler through
 * the shared jo field. Photo paths arrive as a comma-separated stored string read in onResume, and
 * onDestroy clears that string.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
import com.telnebex.trafficpolice.bean.ViolationReportData;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.module.user.model.IGetTakePicDataInterator;
import com.telnebex.trafficpolice.module.user.model.IGetTakePicDataInteratorImpl;
import com.telnebex.trafficpolice.utils.BitmapUtil;
import com.telnebex.trafficpolice.utils.CreateBmpFactory;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.utils.UploadBase64Pic;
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
 * 随手拍界面
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_take_pic, handleRefreshLayout = true)
public class TakePicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private IGetTakePicDataInterator mIGetTakePicDataInterator;
    private ActionSheetDialog areaDialog, illegalDialog, numTypeDialog;
    private LinearLayout mLayoutArea, mLayoutIllegal, mLayoutNumType, mLayoutDesc;
    private TextView mTvArea, mTvIllegal, mTvNumType, mTvTip;
    private CheckBox mCbxReadAgree;
    private Button mBtnCommit;
    private EditText mEdtAddress, mEdtCarNumber, mEdtDesc;
    private GridView mGridView;
    /**
     * Paths shown in the grid. While fewer than three photos are held, the last entry is "" and
     * stands for the add tile. The adapter gets this same list, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<String> imgPathList = new ArrayList<String>();
    /**
     * Base64 strings of pictures returned to onActivityResult. The adapter gets this same list.
     */
    private List<String> imgBase64 = new ArrayList<String>();
    private List<String> removeImgId = new ArrayList<String>();

    /**
     * Ids chosen in the three pickers. Each is null until its picker is used, and it is always set
     * together with its matching label, which the checks in onClick rely on.
     */
    private String areaId, illegalTypeId, numTypeId;
    private AddPicAdapter mAdapter;
    /**
     * Reply of the last upload. It is written on the worker thread in commit and read by handler
     * after the signal message, and null means the upload produced no result.
     */
    private JSONObject jo;
    private Dialog mLoading;

    private CreateBmpFactory mCreateBmpFactory;
    private LocationClient mLocClient;
    private boolean isFirstLoc = true;
    /**
     * Registered with the location client in initView. It fills the address field and stops the
     * client after the first non-null fix.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    protected void initView() {
        setTitle("随手拍");
        showLeftButton();
        mCbxReadAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvIllegal = (TextView) findViewById(R.id.tv_illegal);
        mTvNumType = (TextView) findViewById(R.id.tv_num_type);
        mEdtAddress = (EditText) findViewById(R.id.edt_address);
        mEdtCarNumber = (EditText) findViewById(R.id.edt_car_number);
        mEdtDesc = (EditText) findViewById(R.id.edt_desc);
        mLayoutDesc = (LinearLayout) findViewById(R.id.ll_desc);
        mLayoutArea = (LinearLayout) findViewById(R.id.ll_area);
        mLayoutArea.setOnClickListener(this);
        mLayoutIllegal = (LinearLayout) findViewById(R.id.ll_illegal);
        mLayoutIllegal.setOnClickListener(this);
        mLayoutNumType = (LinearLayout) findViewById(R.id.ll_num_type);
        mLayoutNumType.setOnClickListener(this);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.gridView);
        // Seeds the grid with the single empty add tile, so a first tap on it can start picking a
        // photo.
        imgPathList.add("");
        mAdapter = new AddPicAdapter(imgPathList,imgBase64, removeImgId, this);
        // Caps the grid at three photos, which matches the limit used in onResume and in the
        // commit checks.
        mAdapter.setUploadMax(3);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mLoading = DialogUtils.createLoadingDialog(this);
        mCreateBmpFactory = new CreateBmpFactory(this);

        mIGetTakePicDataInterator = new IGetTakePicDataInteratorImpl();
        // The pickers are built only on a success with non-empty data. Errors are ignored, so the
        // pickers stay null and their rows do nothing when tapped.
        mIGetTakePicDataInterator.getTakePicInitData(new RequestCallback<List<ViolationReportData>>() {
            @Override
            public void beforeRequest() {
            }

            @Override
            public void requestError(String msg) {
            }

            @Override
            public void requestSuccess(List<ViolationReportData> data) {
                if (data != null && !data.isEmpty()) {
                    initDialog(data);
                }
            }

            @Override
            public void requestComplete() {
            }
        });

        // Requests repeat every 1000 ms until the listener stops the client, so in practice the
        // address is filled once.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll");// 设置返回值的坐标类型。
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the three pickers from the first data element only. They are created only when the
     * request returns non-empty data. Until then, tapping area, type or plate-type rows does
     * nothing.
     */
    private void initDialog(List<ViolationReportData> data) {
        areaDialog = new ActionSheetDialog(this);
        areaDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        // Each sheet item's listener captures its own entity, so choosing an item sets both the id
        // and the label from the same entry.
        final List<ViolationReportData.AreaEntity> areas = data.get(0).area;
        for (final ViolationReportData.AreaEntity area : areas) {
            areaDialog.addSheetItem(area.title, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            areaId = area.id;
                            mTvArea.setText(area.title);
                        }
                    });
        }

        illegalDialog = new ActionSheetDialog(this);
        illegalDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        List<ViolationReportData.WfxwEntity> wfxws = data.get(0).wfxw;
        for (final ViolationReportData.WfxwEntity wfxw : wfxws) {
            illegalDialog.addSheetItem(wfxw.tiyle, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            illegalTypeId = wfxw.id;
                            mTvIllegal.setText(wfxw.tiyle);
                            // The tip shows for "12" alone. "12" does not hide the description
                            // block, so a description shown by an earlier "13" choice stays visible.
                            mTvTip.setVisibility(View.GONE);
                            if (illegalTypeId.equals("12")) {
                                mTvTip.setVisibility(View.VISIBLE);
                            } else if (illegalTypeId.equals("13")) {
                                // Choosing "13" clears any earlier description before showing the
                                // block, because onClick requires a non-empty description for this
                                // type.
                                mEdtDesc.setText("");
                                mLayoutDesc.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutDesc.setVisibility(View.GONE);
                            }
                        }
                    });
        }

        numTypeDialog = new ActionSheetDialog(this);
        numTypeDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        List<ViolationReportData.HpzlEntity> hpzls = data.get(0).hpzl;
        for (final ViolationReportData.HpzlEntity hpzl : hpzls) {
            numTypeDialog.addSheetItem(hpzl.tiyle, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            numTypeId = hpzl.id;
                            mTvNumType.setText(hpzl.tiyle);
                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // Stored paths replace the grid contents, and only the first three are kept. For example,
        // "a,b" gives [a, b, ""] and "a,b,c,d" gives [a, b, c] with no add tile. A missing or
        // empty value leaves the list as it is.
        String ImgPath = SpUtil.readString("ImgPath");
        if (ImgPath != null && !ImgPath.equals("")) {
            imgPathList.clear();
            String[] split = ImgPath.split(",");
            for (int i = 0; i < split.length; i++) {
                if (i < 3) {
                    imgPathList.add(split[i]);
                }
            }
            // The add tile is put back only when the adapter exists and fewer than three paths
            // were kept.
            if (mAdapter != null) {
                if (imgPathList.size() < 3) {
                    imgPathList.add("");
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // The factory resolves the camera or gallery result to a file path, and a non-empty
            // path is encoded and added to the shared base64 list. Any failure is printed and
            // swallowed, and super still runs afterward.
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
     * Runs on the worker thread started from onClick. It builds the form from the chosen ids and
     * the field texts, posts it, stores the reply in jo and then signals handler.
     */
    private void commit() {
        String userid = SpUtil.readString("userid");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userid);
        params.put("area", areaId);
        params.put("hphm", mEdtCarNumber.getText().toString());
        params.put("hpzl", numTypeId);
        params.put("wfxw", illegalTypeId);
        params.put("address", mEdtAddress.getText().toString());
        if (imgPathList != null && !imgPathList.isEmpty()) {
            for (int i = 0; i < imgPathList.size(); i++) {
                if (!imgPathList.get(i).isEmpty()) {
                    // Keys follow grid position and skip the empty add tile. For example, [a, b,
                    // ""] gives img1 and img2.
                    params.put("img" + (i + 1), BitmapUtil.bitmapToString(imgPathList.get(i)));
                }
            }

        }
        params.put("desc", mEdtDesc.getText().toString());
        jo = UploadBase64Pic.upload64("https://report.example/app/index.php?i=30&c=entry&do=appviolationreport&m=tyzm_trafficpolice&op=updata",
                params);
        // The empty message only wakes handler on the main thread, and the result itself travels
        // through jo.
        handler.sendMessage(new Message());
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper and may touch views and dialogs.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The loading dialog is cancelled first, so every outcome below, including
                // exceptions, leaves the screen usable.
                mLoading.cancel();
                if (jo == null) {
                    toast("网络异常，请重新上传！");
                } else {
                    // Only the first element of "result" is read. An empty array cancels the
                    // dialog and shows the network message.
                    JSONArray array = jo.getJSONArray("result");
                    if (array != null && array.length() > 0) {
                        JSONObject joo = array.getJSONObject(0);
                        String status = joo.getString("status");
                        // Status "1" opens the result screen and closes this one. Status "401"
                        // clears the stored user id and opens login while this screen stays open.
                        // Any other status shows the reply's msg, and a missing key throws and
                        // ends in the catch below.
                        if (status != null && status.equals("1")) {
                            Intent mIntent = new Intent(TakePicActivity.this, AuditResultActivity.class);
                            mIntent.putExtra("status", "提交成功");
                            showActivity(TakePicActivity.this, mIntent);
                            finish();
                        } else if (status != null && status.equals("401")) {
                            toast("登录已过期，请重新登录！");
                            SpUtil.writeString("userid", "");
                            Intent mIntent = new Intent(TakePicActivity.this, LoginActivity.class);
                            showActivity(TakePicActivity.this, mIntent);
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
     * Keeps commit, and so the network upload, off the main thread.
     */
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
            case R.id.ll_area:
                if (areaDialog != null) {
                    areaDialog.show();
                }
                break;
            case R.id.ll_illegal:
                if (illegalDialog != null) {
                    illegalDialog.show();
                }
                break;
            case R.id.ll_num_type:
                if (numTypeDialog != null) {
                    numTypeDialog.show();
                }
                break;
            // Checks run in order and stop at the first failure, which shows that field's hint as
            // the message. Reaching the type-specific checks means the violation label is
            // non-empty, so the picker has set illegalTypeId and equals is not called on null.
            case R.id.btn_commit:
                if (mTvArea.getText().toString().isEmpty()) {
                    toast(mTvArea.getHint().toString());
                } else if (mEdtAddress.getText().toString().isEmpty()) {
                    toast(mEdtAddress.getHint().toString());
                } else if (mTvIllegal.getText().toString().isEmpty()) {
                    toast(mTvIllegal.getHint().toString());
                } else if (mTvNumType.getText().toString().isEmpty()) {
                    toast(mTvNumType.getHint().toString());
                } else if (mEdtCarNumber.getText().toString().isEmpty()) {
                    toast(mEdtCarNumber.getHint().toString());
                } else if (!mCbxReadAgree.isChecked()) {
                    toast("请勾选阅读《用户使用协议》！");
                } else if (illegalTypeId.equals("12") && (imgPathList.size() != 3 || imgPathList.get(imgPathList.size() - 1).isEmpty())) {
                    toast("请上传三张违法图片！");
                } else if (illegalTypeId.equals("13") && mEdtDesc.getText().toString().isEmpty()) {
                    toast(mEdtDesc.getHint().toString());
                } else {
                    // The loading dialog stays up until handler cancels it after the upload
                    // returns.
                    mLoading.show();
                    new Thread(networkTask).start();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the trailing empty add tile offers the camera or gallery choice. Taps on
        // photos do nothing here.
        if (position == imgPathList.size() - 1 && imgPathList.get(position).isEmpty()) {
            ActionSheetDialog dialog = new ActionSheetDialog(TakePicActivity.this);
            dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // 拍照
                            mCreateBmpFactory.OpenCamera();
                        }
                    }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // 从相册选择
                            mCreateBmpFactory.OpenGallery();
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored paths so that a new instance of this screen starts with an empty grid
        // instead of reloading them in onResume.
        SpUtil.writeString("ImgPath", "");
        mLocClient.stop();
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix returns early, so the client keeps requesting until a real fix arrives.
            if (location == null)
                return;
            String addressStr = location.getAddrStr();
            // Addresses longer than two characters lose their first two characters, so "ABCDEF"
            // becomes "CDEF". Null or shorter strings go to the field unchanged.
            if (addressStr != null && addressStr.length() > 2) {
                addressStr = addressStr.substring(2, addressStr.length());
                System.out.println("定位地址= " + location.getCity() + location.getDistrict()
                        + location.getStreet());
            }
            mEdtAddress.setText(addressStr);
            // Stopping here makes the first non-null fix the only one applied to the address
            // field.
            mLocClient.stop();
            if (isFirstLoc) {
                isFirstLoc = false;
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }
}
