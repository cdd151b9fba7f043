/*
 * Jackson data holder for one bulletin entry made of id, text, subtext, url, image and createtime
 * strings.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class has no ignoreUnknown annotation, so under Jackson's default settings any JSON key not
 * listed here makes reading fail.
 */
public class Bulletin {
    public int picWidth = -1;//链接宽度
    public int picHeight = -1;//链接高度
    @JsonProperty("id")
    public String id;
    @JsonProperty("text")
    public String text;
    @JsonProperty("subtext")
    public String subtext;
    @JsonProperty("url")
    public String url;
    @JsonProperty("bulletinimg")
    public String bulletinimg;
    @JsonProperty("jumptp")
    public String jumptp;
    @JsonProperty("createtime")
    public String createtime;
}
