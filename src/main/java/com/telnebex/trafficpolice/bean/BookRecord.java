/*
 * Jackson data holder for one record of fifteen string fields plus two int sizes. Each string maps
 * from the JSON key of the same name as raw text, so nothing is parsed or checked here, and
 * unlisted keys are ignored.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BookRecord {
    /**
     * Like picHeight, this starts at -1 and stays there unless the JSON carries a key of the same
     * name.
     */
    public int picWidth = -1;//链接宽度
    public int picHeight = -1;//链接高度
    @JsonProperty("status")
    public String status;
    @JsonProperty("key")
    public String key;
    @JsonProperty("enterprise")
    public String enterprise;
    /**
     * Kept as raw text, and no date parsing happens on deserialization. The same holds for
     * handletime.
     */
    @JsonProperty("date")
    public String date;
    @JsonProperty("mobile")
    public String mobile;
    @JsonProperty("address")
    public String address;
    @JsonProperty("uid")
    public String uid;
    @JsonProperty("model")
    public String model;
    @JsonProperty("name")
    public String name;
    @JsonProperty("place")
    public String place;
    @JsonProperty("cardid")
    public String cardid;
    @JsonProperty("vin")
    public String vin;
    @JsonProperty("number")
    public String number;
    @JsonProperty("handledetail")
    public String handledetail;
    @JsonProperty("handletime")
    public String handletime;
}
