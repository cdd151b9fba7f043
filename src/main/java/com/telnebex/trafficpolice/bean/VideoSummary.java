/*
 * Holds one video entry read from JSON: an int id, name, pic, des and url strings, plus picWidth
 * and picHeight, which are bound by field name and start at -1.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoSummary {

    public int picWidth = -1;
    public int picHeight = -1;

    @JsonProperty("name")
    public String name;
    @JsonProperty("pic")
    public String pic;
    @JsonProperty("des")
    public String des;
    @JsonProperty("id")
    public int id;
    @JsonProperty("url")
    public String url;
}
