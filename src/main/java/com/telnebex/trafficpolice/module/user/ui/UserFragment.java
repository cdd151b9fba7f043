/*
 * Builds the user tab: it shows the user's name, the app version and an update marker, and opens
 * other screens from its rows with a scale-up animation. On each resume it rereads the stored name
 * and, if a userid is stored, asks the server for the authentication state. A successful reply
 * stores the user list, the name and a numeric authStatus. The info rows then open one of four
 * screens chosen by authStatus. Logout clears the stored login, opens the login screen and
 * switches the host MainActivity's tab bar to its first tab.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseFragment;
import com.telnebex.trafficpolice.bean.UserInfo;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.home.ui.MainActivity;
import com.telnebex.trafficpolice.module.home.ui.NavigationActivity;
import com.telnebex.trafficpolice.module.user.model.IIsAuthInterator;
import com.telnebex.trafficpolice.module.user.model.IIsAuthInteratorImpl;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.LoginUtil;
import com.telnebex.trafficpolice.utils.MeUpdataApk;
import com.telnebex.trafficpolice.utils.SpUtil;

import java.io.Serializable;
import java.util.List;

@ActivityFragmentInject(contentViewId = R.layout.fragment_user, handleRefreshLayout = true,
        toolbarTitle = R.string.tast)
public class UserFragment extends BaseFragment {

    private LinearLayout mLayoutInfo;
    private LinearLayout mLayoutUserInfo;
    private LinearLayout mLayoutEleId;
    private LinearLayout mLayoutOnlineStudy;
    private LinearLayout mLayoutShare;
    private LinearLayout mLayoutUpdate;
    private LinearLayout mLayoutClean;
    private Button mBtnLogout;
    private ImageView mImgUser;
    private ImageView mImgUpdateReminder;
    private TextView mTvUserName;
    private TextView mTvCurrentVersion;

    private IIsAuthInterator<List<UserInfo>> mIIsAuthInterator;
    /**
     * Authentication state from the last successful isAuth reply: 0 not authenticated, 1 pending
     * review, 2 authenticated, 3 rejected. It stays 0 until a reply arrives.
     */
    private int authStatus;
    /**
     * Reply from isAuth, passed whole to UserInfoActivity when authStatus is 2.
     */
    private List<UserInfo> userInfoList;

    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        return fragment;
    }

    @Override
    public void snackbar(String msg) {

    }

    @Override
    protected void initView(View fragmentRootView) {
        mLayoutInfo = (LinearLayout) fragmentRootView.findViewById(R.id.ll_info);
        mLayoutUserInfo = (LinearLayout) fragmentRootView.findViewById(R.id.ll_user_info);
        mLayoutEleId = (LinearLayout) fragmentRootView.findViewById(R.id.ll_ele_id);
        mLayoutOnlineStudy = (LinearLayout) fragmentRootView.findViewById(R.id.ll_online_study);
        mLayoutShare = (LinearLayout) fragmentRootView.findViewById(R.id.ll_share);
        mLayoutUpdate = (LinearLayout) fragmentRootView.findViewById(R.id.ll_update);
        mLayoutClean = (LinearLayout) fragmentRootView.findViewById(R.id.ll_clean);
        mBtnLogout = (Button) fragmentRootView.findViewById(R.id.btn_logout);
        mImgUpdateReminder = (ImageView) fragmentRootView.findViewById(R.id.img_update_reminder);
        mTvUserName = (TextView) fragmentRootView.findViewById(R.id.tv_user_name);
        mTvCurrentVersion = (TextView) fragmentRootView.findViewById(R.id.tv_current_version);

        mTvCurrentVersion.setText(CommonUtil.getVersion());
        mLayoutUpdate.setOnClickListener(this);
        // Constant.isNewVersion is a shared flag; this code only shows the marker and never hides
        // it again.
        if (Constant.isNewVersion) {
            mImgUpdateReminder.setVisibility(View.VISIBLE);
        }
        mLayoutInfo.setOnClickListener(this);
        mLayoutUserInfo.setOnClickListener(this);
        mLayoutEleId.setOnClickListener(this);
        mLayoutOnlineStudy.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);
        mLayoutClean.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so a login or authentication finished in another screen shows
        // up when the user returns here.
        isAuth();
        getUserName();
    }

    private void getUserName() {
        // Prefers the stored name and falls back to the phone number passed through replacePhone;
        // if both are empty the text is left as it was.
        if (!SpUtil.readString("name").isEmpty()) {
            mTvUserName.setText(SpUtil.readString("name"));
        } else if (!SpUtil.readString("phone").isEmpty()) {
            mTvUserName.setText(CommonUtil.replacePhone(SpUtil.readString("phone")));
        }
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = null;
        // 从点击的控件中心缩放进入
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v,
                v.getWidth() / 2, v.getHeight() / 2, 0, 0);
        switch (v.getId()) {
            case R.id.ll_info:
            // Both info rows fall through to the same routing by authStatus.
            case R.id.ll_user_info:

                goUserInfoByAuthStatus(authStatus, mIntent, options);
                break;
            case R.id.ll_ele_id:
                mIntent = new Intent(getActivity(), ElectronicIDActivity.class);
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            case R.id.ll_online_study:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 7);
                mIntent.putExtra("title", "在线学习");
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            case R.id.ll_share:
                break;
            case R.id.ll_update:
                // 检查新版本
                if (Constant.isNewVersion) {
                    // 更新新版本
                    MeUpdataApk meUpdataApk = new MeUpdataApk(getActivity());
                    meUpdataApk.update();
                } else {
                    toast("当前已最新版本!");
                }
                break;
            case R.id.ll_clean:
                break;
            case R.id.btn_logout:
                // 清空登录标识
                SpUtil.writeString("userid", "");
                // Both the stored userid and the in-memory flag are cleared so screens that check
                // either see the user as logged out. The user's name and authentication go too.
                Constant.isLogin = false;
                // Clearing the name keeps getUserName from showing the old user on the next
                // resume.
                SpUtil.writeString("name", "");
                authStatus = 0;
                userInfoList = null;

                mIntent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(mIntent);
                // The cast requires the fragment to be hosted by MainActivity; checking child 0 of
                // its radio group moves the tab bar to the first tab.
                RadioGroup main_radio = ((MainActivity) getActivity())
                        .getMain_radio();
                RadioButton btnHome = (RadioButton) main_radio.getChildAt(0);
                btnHome.setChecked(true);
                break;
            default:
                break;
        }
    }
    /**
     * 未认证 到认证页面 未通过审核 到审核结果页面 已经认证，到用户信息界面 待审核 到审核结果页面
     *
     * @param authStatus 认证状态
     */
    private void goUserInfoByAuthStatus(int authStatus, Intent mIntent,
                                        ActivityOptionsCompat options) {
        // Any value other than 0 to 3 does nothing, so a click before any reply arrives opens the
        // authentication page (status 0).
        switch (authStatus) {
            case 0:
                // 未认证 到认证页面
                mIntent = new Intent(getActivity(), AuthenticationActivity1.class);
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            case 1:
                // 待审核
                mIntent = new Intent(getActivity(), AuditResultActivity.class);
                mIntent.putExtra("status", "待审核");
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            case 2:
                // 已经认证
                mIntent = new Intent(getActivity(), UserInfoActivity.class);
                // The list is cast to Serializable so it can be put in the intent as an extra.
                mIntent.putExtra("userInfoList", (Serializable) userInfoList);
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            case 3:
                // 未通过审核
                mIntent = new Intent(getActivity(), AuditResultActivity.class);
                mIntent.putExtra("status", "未通过审核");
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            default:
                break;
        }
    }

    private void isAuth() {
        final String userid = SpUtil.readString("userid");
        // With no stored userid, no request is made and authStatus and userInfoList keep their
        // current values.
        if (userid.isEmpty()) {
            return;
        } else {
            mIIsAuthInterator = new IIsAuthInteratorImpl();
            mIIsAuthInterator.isAuth(userid, new RequestCallback<List<UserInfo>>() {

                @Override
                public void beforeRequest() {

                }

                @Override
                public void requestError(String msg) {

                }

                @Override
                public void requestComplete() {

                }

                @Override
                public void requestSuccess(List<UserInfo> data) {
                    // Only the first entry is used; a null or empty reply leaves the previous
                    // state in place.
                    if (data != null && !data.isEmpty()) {
                        userInfoList = data;
                        // The name is stored before the null check; the label is only changed when
                        // the name is non-null.
                        SpUtil.writeString("name", data.get(0).name);
                        if (data.get(0).name != null) {
                            mTvUserName.setText(data.get(0).name);
                        }
                        LoginUtil.isLoginOverdue(data, getActivity());
                        // status arrives as a string, e.g. "2", which becomes 2 and makes the info
                        // rows open UserInfoActivity.
                        authStatus = Integer.parseInt(data.get(0).status);
                    }
                }
            });
        }
    }
}
