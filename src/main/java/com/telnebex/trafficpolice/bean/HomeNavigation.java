/*
 * Jackson data holder for one navigation entry with title, icon, type, jumptp and url strings;
 * unmapped keys are skipped.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeNavigation {
    public int picWidth = -1;//链接宽度
    public int picHeight = -1;//链接高度
    @JsonProperty("title")
    public String title;
    @JsonProperty("icon")
    public String icon;
    @JsonProperty("type")
    public String type;
    /**
     * jumptp is kept as text, and no choice among its values is made here.
     */
    @JsonProperty("jumptp")
    public String jumptp;
    @JsonProperty("url")
    public String url;
}
