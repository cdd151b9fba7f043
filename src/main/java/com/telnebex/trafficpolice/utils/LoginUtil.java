/*
 * Provides two static login checks built on the stored "userid" preference. Both cast the given
 * Context to BaseActivity to toast and navigate, so callers must pass a BaseActivity.
 */
package com.telnebex.trafficpolice.utils;

import android.content.Context;
import android.content.Intent;

import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.bean.UserInfo;
import com.telnebex.trafficpolice.module.user.ui.LoginActivity;

import java.util.List;

public class LoginUtil<T> {

    /**
     * An empty stored userid counts as logged out. It shows a toast, opens the login screen and
     * returns false.
     */
    public static boolean isLogin(Context context){
        String userid = SpUtil.readString("userid");
        if (userid.isEmpty()){
            ((BaseActivity)context).toast("请先登录！");
            ((BaseActivity)context).showActivity((BaseActivity)context,
                    new Intent(context,LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 判断登录信息是否过期
     */
    public static boolean isLoginOverdue(List<UserInfo> data, Context context){
        // Returns false whenever data holds exactly one entry, whatever its status, and true
        // otherwise. A status of 401 also opens login with request code 1002. A non-numeric status
        // makes parseInt throw.
        if (data != null && data.size() == 1) {
            //401表示登录过期
            if (Integer.parseInt(data.get(0).status)
                    == 401) {
                ((BaseActivity)context).toast("登录已过期，请重新登录！");
                ((BaseActivity)context).showActivity((BaseActivity)context,
                        new Intent(context,LoginActivity.class),
                        1002);
            }
            return false;
        }
        return true;
    }
}
