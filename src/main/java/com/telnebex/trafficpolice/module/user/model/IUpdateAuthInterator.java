package com.telnebex.trafficpolice.module.user.model;

/**
 * 提交车主认证（页面目前用 UploadBase64Pic 提交）
 */
public interface IUpdateAuthInterator<T> {
}
