/*
 * Posts form data synchronously through RetrofitManager's OkHttpClient and parses the reply as
 * JSON. This lets a screen send large Base64 image strings as ordinary form fields. The caller
 * gets either the parsed object or null.
 */
package com.telnebex.trafficpolice.utils;

import com.telnebex.trafficpolice.http.RetrofitManager;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单提交（图片以 base64 字符串放在参数中）
 */
public class UploadBase64Pic {

    /**
     * 以表单 POST params（值为 null 的不提交）到 url，返回服务器的 JSON；请求失败时返回 null。
     * 会阻塞，须在子线程调用
     */
    public static JSONObject upload64(String url, Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // A null value is skipped instead of being sent as "null". Any other value is sent as
            // its toString.
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue().toString());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try {
            // Errors from the network, the body or JSON parsing are all caught below and turned
            // into null. The HTTP status code itself is not checked.
            Response response = RetrofitManager.getOkHttpClient().newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
