/*
 * Jackson data holder for one entry with a numeric mid and price, times, name and cover strings;
 * unmapped keys are skipped.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Config {
    public int picWidth = -1;//链接宽度
    public int picHeight = -1;//链接高度
    @JsonProperty("mid")
    public int mid;
    /**
     * Price arrives as text, not a number, so any arithmetic on it needs parsing first.
     */
    @JsonProperty("price")
    public String price;
    @JsonProperty("times")
    public String times;
    @JsonProperty("name")
    public String name;
    @JsonProperty("cover")
    public String cover;
}
