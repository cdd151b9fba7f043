/*
 * Shows a signed-in user's details from the List<UserInfo> passed in the launching Intent under
 * "userInfoList"; only its first entry is read. The base fields are always shown. The car and
 * owner sections are made visible only when their text is non-empty, and the private setText
 * helper fills each TextView by id.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.view.View;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.bean.UserInfo;
import com.telnebex.trafficpolice.common.Constant;

import java.util.List;
import java.util.Map;

/**
 * 已认证用户的信息
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitle("我的信息");
        showLeftButton();
        hideRightButton();
        // The extra must be present and hold at least one entry. Otherwise the get(0) below
        // throws.
        List<UserInfo> userInfoList = (List<UserInfo>) getIntent().getSerializableExtra("userInfoList");
        UserInfo userInfo = userInfoList.get(0);
        // The usertype code is looked up in Constant.UserType to get the label shown.
        setText(R.id.tv_user_type, Constant.UserType.get(userInfo.usertype));
        setText(R.id.tv_name, userInfo.name);
        setText(R.id.tv_cardid, userInfo.cardid);
        setText(R.id.tv_address, userInfo.address);
        // 车主才有车牌
        if (userInfo.carnumber != null && !userInfo.carnumber.isEmpty()) {
            findViewById(R.id.ll_car).setVisibility(View.VISIBLE);
            setText(R.id.tv_car_number, userInfo.carnumber);
            // CarType holds labels as keys and codes as values, so the label is found by scanning
            // for the value equal to cartype. With duplicate values the last match wins, and with
            // no match tv_car_type keeps its layout text.
            for (Map.Entry<String, String> entry : Constant.CarType.entrySet()) {
                if (entry.getValue().equals(userInfo.cartype)) {
                    setText(R.id.tv_car_type, entry.getKey());
                }
            }
        }
        // 非车主填写的车主信息
        if (userInfo.ownername != null && !userInfo.ownername.isEmpty()) {
            findViewById(R.id.ll_owner).setVisibility(View.VISIBLE);
            setText(R.id.tv_owner_name, userInfo.ownername);
            setText(R.id.tv_owner_cardid, userInfo.ownerardid);
        }
    }

    /**
     * The id must refer to a TextView, or the cast throws.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
