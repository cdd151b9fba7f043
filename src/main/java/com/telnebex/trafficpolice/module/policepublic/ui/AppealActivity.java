/*
 * Shows the traffic-violation appeal form: a ticket number, the content, a location, an agreement
 * checkbox and a grid of at most five pictures whose trailing empty cell is the add button.
 * onResume loads picture paths from the "ImgPath" preference into imgPathList, and onDestroy
 * empties that preference. A valid submit shows the loading dialog and runs commit on a new
 * thread. commit Base64-encodes the pictures, posts them with itemtype 4 through
 * UploadBase64Pic.upload64 and messages handler. On the handler's thread, status 1 saves the
 * ticket number and opens the result screen, 401 sends the user to login, and anything else is
 * shown as a toast.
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
 * 描述: 违法申诉
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_appeal)
public class AppealActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Set by commit on the worker thread before the message is sent, then read by handler; null is
     * reported as a network failure.
     */
    private JSONObject jo;

    private MyGridView mGridView;

    private EditText mEdtTicketNum;
    private EditText mEdtContent;
    private EditText mEdtLocation;
    private Button mBtnSubmit;
    private CheckBox mCbxReadAgree;

    // 添加图片
    private List<String> imgPathList = new ArrayList<>();  // 图片地址集合
    /**
     * onActivityResult appends here; commit does not read this list and re-encodes from
     * imgPathList.
     */
    private List<String> imgBase64 = new ArrayList<>();  // 用于上传的图片base64格式
    private List<String> removeImgId = new ArrayList<>();
    private AddPicAdapter mAdapter;

    private IUpdateOPInterator mIUpdateOPInterator;
    private CreateBmpFactory mCreateBmpFactory;
    /**
     * Built once in initView and reused for every submit; onClick shows it and handler cancels it.
     */
    private Dialog mLoading;

    /**
     * Kept as a field so handler can save the exact value that was sent once the server accepts
     * it.
     */
    private String ticketNum;

    @Override
    protected void initView() {
        setTitle("违法申诉");
        showLeftButton();

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEdtTicketNum = (EditText) findViewById(R.id.et_ticket_num);
        mEdtContent = (EditText) findViewById(R.id.et_content);
        mEdtLocation = (EditText) findViewById(R.id.et_location);
        mCbxReadAgree = (CheckBox) findViewById(R.id.cbx_read_agree);
        mBtnSubmit.setOnClickListener(this);

        mGridView = (MyGridView) findViewById(R.id.gridView);
        imgPathList.add("");   // 末尾的空路径作为 "添加" 按钮 item
        mAdapter = new AddPicAdapter(imgPathList, imgBase64, removeImgId, this);
        mAdapter.setUploadMax(5);  // 设置最大图片上传数量为5
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mLoading = DialogUtils.createLoadingDialog(this);
        // Opens the camera or gallery from the action sheet and later turns the result into a file
        // path.
        mCreateBmpFactory = new CreateBmpFactory(this);
    }

    @Override
    protected void onResume() {
        // Umeng page tracking; it pairs with the call in onPause.
        MobclickAgent.onResume(this);
        super.onResume();
        // Only a non-empty preference replaces the list; otherwise the grid keeps what it already
        // shows.
        String ImgPath = SpUtil.readString("ImgPath");
        if(ImgPath != null && ! ImgPath.equals("")) {
            imgPathList.clear();
            String[] split = ImgPath.split(",");
            // Entries past the fifth are dropped: "a,b,c,d,e,f" gives [a, b, c, d, e] with no add
            // cell, while "a,b" gives [a, b, ""].
            for(int i = 0; i< split.length; i++) {
                if(i<5) {
                    imgPathList.add(split[i]);
                }
            }
            // The add cell is appended and the grid redrawn only when the adapter exists.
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
            // A null or empty path means nothing was picked, so nothing is encoded.
            String picPath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data, false);
            if(picPath != null && ! picPath.isEmpty()) {
                imgBase64.add(BitmapUtil.bitmapToString(picPath));
            }
        } catch (Exception e) {
            // Errors are only printed, so the superclass still receives the result.
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called on the worker thread; the upload blocks until it gets a reply or fails, then an empty
     * message hands control to handler.
     */
    private void commit(){
        String userid = SpUtil.readString("userid");
        int itemtype = 4;   //违法申诉 itemtype为4，投诉建议为1
        ticketNum = mEdtTicketNum.getText().toString();   //此处title处单独处理，等成功后写入SP
        String content = mEdtContent.getText().toString();
        String location = mEdtLocation.getText().toString();
        StringBuffer imgdata = null;
        // Only non-empty paths are encoded, so the add cell contributes nothing to imgdata.
        if(imgPathList!=null && !imgPathList.isEmpty()){
            imgdata = new StringBuffer();
            for(int i=0;i<imgPathList.size();i++){
                if(! imgPathList.get(i).isEmpty()){
                    imgdata.append(BitmapUtil.bitmapToString(imgPathList.get(i)));
                    // No comma goes before the trailing add cell: one picture plus the add cell
                    // gives "a".
                    if(i != imgPathList.size()-1 && !imgPathList.get(i+1).isEmpty()){
                        imgdata.append(",");
                    }
                }
            }
        }
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("userid",userid);
        params.put("itemtype",itemtype);
        // The ticket number is sent as the title.
        params.put("title", ticketNum);
        params.put("content", content);
        // The location is sent as typed; onClick does not check it, so it may be empty.
        params.put("location", location);
        params.put("imgdata", imgdata.toString());
        // Blocks this thread until the server replies; the result lands in jo for handler.
        jo = UploadBase64Pic.upload64("https://api.example/app/index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=update",
                params);
        handler.sendMessage(new Message());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_submit:
                // Each check stops at the first problem; the first two prompt with the field's own
                // hint text.
                if(mEdtTicketNum.getText().toString().isEmpty()) {
                    toast(mEdtTicketNum.getHint().toString());
                }else if(mEdtContent.getText().toString().isEmpty()) {
                    toast(mEdtContent.getHint().toString());
                }else if(! mCbxReadAgree.isChecked()) {
                    toast("请勾选阅读《用户使用协议》！");
                }else if (imgPathList.size() == 1 && imgPathList.get(0).isEmpty()) {
                    toast("请至少上传一张图片！");
                }else {
                    // Shown before the thread starts and cancelled only in handler.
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
        // The picker opens only from the trailing empty cell; taps on pictures do nothing here.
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
     * Bound to the Looper of the thread that builds the activity, so handleMessage runs there and
     * may update views.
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
                    // A reply without "result" throws here and falls through to the catch.
                    JSONArray array = jo.getJSONArray("result");
                    // An empty result array, like an unreadable reply, shows the network message.
                    if (array != null && array.length() > 0) {
                        JSONObject joo = array.getJSONObject(0);
                        String status = joo.getString("status");
                        if (status != null && status.equals("1")) {
                            // Saves the submitted ticket number under "ticketNum" only after the
                            // server accepts the appeal.
                            SpUtil.writeString("ticketNum", ticketNum);
                            Intent mIntent = new Intent(AppealActivity.this, AuditResultActivity.class);
                            mIntent.putExtra("status", "提交成功");
                            showActivity(AppealActivity.this, mIntent);
                            // Closing the form means going back from the result screen skips it.
                            finish();
                        }else if (status != null && status.equals("401")) {//登录过期
                            toast("登录已过期，请重新登录！");
                            // An empty userid marks the user as logged out; the form is not
                            // finished and remains under the login screen.
                            SpUtil.writeString("userid", "");
                            Intent mIntent = new Intent(AppealActivity.this, LoginActivity.class);
                            showActivity(AppealActivity.this, mIntent);
                        }  else {
                            // A missing msg key throws and becomes the network toast.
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
     * Runs commit off the main thread; each submit starts a new thread.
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

        // Clears the path list shared through preferences so a form opened later does not load
        // these pictures.
        SpUtil.writeString("ImgPath", "");
    }
}
