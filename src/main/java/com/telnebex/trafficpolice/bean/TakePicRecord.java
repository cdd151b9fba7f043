/*
 * Holds one record read from JSON, keeping every mapped value, times and status included, as a
 * String and ignoring undeclared keys; absent keys leave fields null.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TakePicRecord {

    public int picWidth = -1;
    public int picHeight = -1;

    @JsonProperty("hphm")
    public String hphm;
    @JsonProperty("hpzl")
    public String hpzl;
    @JsonProperty("number")
    public String number;
    @JsonProperty("address")
    public String address;
    @JsonProperty("url")
    public String url;
    @JsonProperty("handletime")
    public String handletime;
    @JsonProperty("handledetail")
    public String handledetail;
    @JsonProperty("status")
    public String status;
    @JsonProperty("area")
    public String area;
    @JsonProperty("wfxw")
    public String wfxw;
    /**
     * Three image references are kept as separate fields rather than a list, so each one may be
     * null on its own.
     */
    @JsonProperty("img1")
    public String img1;
    @JsonProperty("img2")
    public String img2;
    @JsonProperty("img3")
    public String img3;
}
