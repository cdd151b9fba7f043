/*
 * Gathers small stateless helpers: phone-number checking and masking, the app version name, a
 * login gate based on the saved "userid", reverse map lookup and random string generation. isLogin
 * relies on SpUtil returning "" for an unset key, and it requires the activity to be a
 * BaseActivity.
 */
package com.telnebex.trafficpolice.utils;

import android.app.Activity;
import android.content.Intent;

import com.telnebex.trafficpolice.app.App;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.module.user.ui.LoginActivity;

import java.util.Map;
import java.util.Random;

public class CommonUtil {

    /**
     * 大陆手机号: 1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit: 1, then a digit from 3 to 9, then nine more
        // digits. So 13812345678 passes, while 12812345678 and a 12-digit string fail.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 当前版本名称
     */
    public static String getVersion() {
        // If the package info lookup fails, the empty string is returned instead of throwing.
        try {
            return App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 隐藏手机号中间四位, 13812345678 -> 138****5678
     */
    public static String replacePhone(String phone) {
        // Every run of eleven digits is rewritten, keeping its first three and last four. A string
        // with fewer than eleven consecutive digits comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 未登录时提示并打开登录界面, requestCode 随登录结果带回
     */
    public static boolean isLogin(Activity activity, int requestCode) {
        // An unset "userid" reads as "", so isEmpty covers both a missing and a cleared login. The
        // requestCode goes to showActivity with the login intent.
        if (SpUtil.readString("userid").isEmpty()) {
            ((BaseActivity) activity).toast("请先登录！");
            ((BaseActivity) activity).showActivity(activity, new Intent(activity, LoginActivity.class), requestCode);
            return false;
        }
        return true;
    }

    /**
     * 根据值取键, 没有时为 null
     */
    public static String getKey(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The first match in the map's iteration order is returned, so with duplicate values
            // the key depends on the map type.
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getStringRandom(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // A fresh Random is used on each call, and each character is drawn uniformly from the 62
        // in chars. A length of zero or less returns "".
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }
}
