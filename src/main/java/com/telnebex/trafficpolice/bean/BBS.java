/*
 * Jackson data holder for one record of pic, send, desc and name strings; JSON keys not mapped
 * here are skipped.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BBS {
    /**
     * This public field has no annotation, but Jackson still binds it to a picWidth key. It stays
     * -1 when that key is absent.
     */
    public int picWidth = -1;//链接宽度
    public int picHeight = -1;//链接高度
    @JsonProperty("pic")
    public String pic;
    @JsonProperty("send")
    public String send;
    @JsonProperty("desc")
    public String desc;
    @JsonProperty("name")
    public String name;
}
