/*
 * Shows the complaint-and-suggestion form: a title, the content, an agreement checkbox and a grid
 * of up to five pictures whose trailing empty cell acts as the add button. Picture paths arrive as
 * the comma-separated "ImgPath" preference, which onResume splits into imgPathList and onDestroy
 * clears. A valid submit shows the loading dialog and starts networkTask on a new thread. There,
 * commit Base64-encodes each picture path, posts everything through UploadBase64Pic.upload64,
 * stores the reply in jo and messages handler, which turns the reply into a result screen, a login
 * redirect or a toast.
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

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.AddPicAdapter;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.module.policepublic.model.IUpdateOPInterator;
import com.telnebex.trafficpolice.module.user.ui.AuditResultActivity;
import com.telnebex.trafficpolice.module.user.ui.LoginActivity;
import com.telnebex.trafficpolice.utils.BitmapUtil;
import com.telnebex.trafficpolice.utils.CreateBmpFactory;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.utils.UploadBase64Pic;
import com.telnebex.trafficpolice.widget.AutoLoadMoreRecyclerView;
import com.telnebex.trafficpolice.widget.MyGridView;
import com.telnebex.trafficpolice.widget.ThreePointLoadingView;
import com.telnebex.trafficpolice.widget.dialog.ActionSheetDialog;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 投诉建议
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_advice)
public class AdviceActivity  extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Written by commit on the worker thread before it sends the message, then read by handler;
     * null is reported as a network failure.
     */
    private JSONObject jo;

    private MyGridView mGridView;
    private Button mBtnSubmit;
    private EditText mEdtTitle;
    private EditText mEdtContent;
    private CheckBox mCbxReadAgree;

    private ThreePointLoadingView mLoadingView;
    private RefreshLayout mRefreshLayout;
    private AutoLoadMoreRecyclerView mRecyclerView;

    // 添加图片
    private List<String> imgPathList = new ArrayList<>();
    /**
     * Built over imgPathList; onResume edits that list and then calls notifyDataSetChanged so the
     * grid redraws.
     */
    private AddPicAdapter mAdapter;
    /**
     * onActivityResult appends to this list, but commit builds the upload by encoding imgPathList
     * again.
     */
    private List<String> imgBase64 = new ArrayList<>();  // 用于上传的图片base64格式

    private List<String> removeImgId = new ArrayList<>();

    private ActionSheetDialog facilityDialog;
    private CreateBmpFactory mCreateBmpFactory;

    private IUpdateOPInterator mIUpdateOPInterator;

    @Override
    protected void initView() {

        setTitle("投诉建议");
        showLeftButton();

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEdtTitle = (EditText) findViewById(R.id.et_title);
        mEdtContent = (EditText) findViewById(R.id.et_content);
        mCbxReadAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mBtnSubmit.setOnClickListener(this);

        mGridView = (MyGridView) findViewById(R.id.gridView);
        // The empty path is the add cell; it stays last while fewer than five pictures are held,
        // and onItemClick looks for it.
        imgPathList.add("");
        mAdapter = new AddPicAdapter(imgPathList, imgBase64, removeImgId, this);
        mAdapter.setUploadMax(5);  // 设置最大图片上传数量为5
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        // Used by the action sheet to open the camera or gallery, and by onActivityResult to read
        // back the chosen file path.
        mCreateBmpFactory = new CreateBmpFactory(this);
    }

    @Override
    protected void onResume() {
        // Reports the page start to Umeng analytics; onPause reports its end.
        MobclickAgent.onResume(this);
        super.onResume();
        // An empty or missing value leaves the current list and grid as they are.
        String ImgPath = SpUtil.readString("ImgPath");
        if(ImgPath != null && ! ImgPath.equals("")) {
            imgPathList.clear();
            String[] split = ImgPath.split(",");
            // Only the first five paths are kept: "p1,p2,p3" gives [p1, p2, p3, ""], while six
            // paths give the first five and no add cell.
            for(int i = 0; i< split.length; i++) {
                if(i<5) {
                    imgPathList.add(split[i]);
                }
            }
            // Without the adapter the list is refilled but gets no add cell and no redraw.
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
        // 选择照片获取路径后生成Bitmap的Base64格式存入集合
        try {
            // Maps the camera or gallery result to a file path; a null or empty path means nothing
            // was picked, and nothing is added.
            String picPath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data, false);
            if(picPath != null && ! picPath.isEmpty()) {
                imgBase64.add(BitmapUtil.bitmapToString(picPath));
            }
        } catch (Exception e) {
            // Failures are only printed, so the superclass call below still receives the result.
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the worker thread; it blocks on the upload and then posts an empty message so that
     * handler reads jo on its own thread.
     */
    private void commit() {
        // The id saved at login; the 401 branch of handler resets it to an empty string.
        String userid = SpUtil.readString("userid");
        int itemtype = 1;     //投诉建议的 itemtype为1
        String title = mEdtTitle.getText().toString();
        String content = mEdtContent.getText().toString();
        StringBuffer imgdata = null;
        // Empty entries such as the add cell are skipped, so only real pictures are encoded.
        if(imgPathList!=null && !imgPathList.isEmpty()){
            imgdata = new StringBuffer();
            for(int i=0;i<imgPathList.size();i++){
                if(! imgPathList.get(i).isEmpty()){
                    imgdata.append(BitmapUtil.bitmapToString(imgPathList.get(i)));
                    // The comma is skipped for the last index and before the trailing add cell:
                    // two pictures plus the add cell give "a,b".
                    if(i != imgPathList.size()-1 && !imgPathList.get(i+1).isEmpty()){
                        imgdata.append(",");
                    }
                }
            }
        }
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("userid", userid);
        params.put("itemtype",itemtype);
        params.put("title", title);
        params.put("content", content);
        params.put("imgdata", imgdata.toString());
        // Blocks until the server answers; the body carries userid, itemtype, title, content and
        // imgdata.
        jo = UploadBase64Pic.upload64("https://api.example/app/index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=update",
                params);
        // The message carries no data; handler reacts only to its arrival and reads jo.
        handler.sendMessage(new Message());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The checks stop at the first failure and show that field's hint as the prompt; only when
        // all of them pass does the upload start off the main thread.
        switch (view.getId()){
            case R.id.btn_submit:
                if(mEdtTitle.getText().toString().isEmpty()) {
                    toast(mEdtTitle.getHint().toString());
                }else if(mEdtContent.getText().toString().isEmpty()) {
                    toast(mEdtContent.getHint().toString());
                }else if(! mCbxReadAgree.isChecked()) {
                    toast("请勾选阅读《用户使用协议》！");
                }else {
                    // mLoading is not declared in this class, so it is inherited; handler cancels
                    // it whatever the reply.
                    mLoading.show();
                    new Thread(networkTask).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the trailing empty cell opens the picker; with five pictures there is no
        // such cell, so taps do nothing.
        if(position == imgPathList.size() - 1 && imgPathList.get(position).isEmpty()) {
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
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
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it uses that
     * thread's Looper and handleMessage may update views and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The dialog closes before any outcome is shown.
                mLoading.cancel();
                if (jo == null) {
                    toast("网络异常，请重新上传！");
                } else {
                    // getJSONArray throws if the "result" key is missing, and the catch below
                    // turns that into the network toast.
                    JSONArray array = jo.getJSONArray("result");
                    // An empty or missing result array shows the network message.
                    if (array != null && array.length() > 0) {
                        JSONObject joo = array.getJSONObject(0);
                        // Status "1" means success and "401" an expired login; any other value
                        // shows the server's msg.
                        String status = joo.getString("status");
                        if (status != null && status.equals("1")) {
                            Intent mIntent = new Intent(AdviceActivity.this, AuditResultActivity.class);
                            mIntent.putExtra("status", "提交成功");
                            showActivity(AdviceActivity.this, mIntent);
                            // Finishing removes the form, so going back from the result screen
                            // does not return to it.
                            finish();
                        }else if (status != null && status.equals("401")) {//登录过期
                            toast("登录已过期，请重新登录！");
                            // Clearing the stored id logs the user out; this form is not finished
                            // and stays beneath the login screen.
                            SpUtil.writeString("userid", "");
                            Intent mIntent = new Intent(AdviceActivity.this, LoginActivity.class);
                            showActivity(AdviceActivity.this, mIntent);
                        }  else {
                            // A missing msg key throws and ends in the network toast.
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
     * Wraps commit so the upload runs off the main thread; each submit starts a new thread.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            commit();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared path list so a form opened later starts without these pictures.
        SpUtil.writeString("ImgPath", "");
    }
}
