/*
 * Holds one record parsed from JSON by Jackson, with nested lists of image entries and user
 * entries. Every mapped value is a String, so ids, times and flags arrive as text and any
 * conversion is left to the caller. Keys the class does not declare are skipped instead of failing
 * the parse, and keys absent from the input leave their fields null.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OPList {

    public int picWidth = -1;
    public int picHeight = -1;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("id")
    public String id;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("uid")
    public String uid;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("key")
    public String key;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("itemtype")
    public String itemtype;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("classify")
    public String classify;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("title")
    public String title;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("content")
    public String content;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("msg")
    public String msg;
    /**
     * Each array element becomes an OPImgDataEntity; a missing key leaves the list null rather
     * than empty, so check before iterating.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("imgdata")
    public List<OPImgDataEntity> imgdata;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("createtime")
    public String createtime;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("handletime")
    public String handletime;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("handleuser")
    public String handleuser;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("status")
    public String status;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("handlemsg")
    public String handlemsg;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("isdel")
    public String isdel;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("uniacid")
    public String uniacid;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("isread")
    public String isread;
    /**
     * Same null-when-absent rule as imgdata, with elements mapped into OPUserInfoDataEntity.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("userinfo")
    public List<OPUserInfoDataEntity> userinfo;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("location")
    public String location;

    /**
     * Serializable so these elements can go through Java object serialization; unknown keys inside
     * each element are skipped by its own class-level annotation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OPImgDataEntity implements Serializable{
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("id")
        public String id;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("src")
        public String src;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OPUserInfoDataEntity implements Serializable{
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("mobile")
        public String mobile;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("uid")
        public String uid;

    }
}
