package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 网易新闻详情；NewsService 的返回类型，各字段目前没有页面读取
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NeteastNewsDetail {
}
