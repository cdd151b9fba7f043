/*
 * Jackson data holder for one entry with a numeric id plus name, pic and url strings; unmapped
 * JSON keys are skipped.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Channel {
    public int picWidth = -1;//链接宽度
    public int picHeight = -1;//链接高度
    /**
     * This is a primitive int, so a missing id key reads as 0, not null.
     */
    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("pic")
    public String pic;
    @JsonProperty("url")
    public String url;
}
