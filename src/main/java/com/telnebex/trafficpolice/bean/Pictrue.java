/*
 * Holds one picture entry read from JSON: an int id, name, pic and des strings, plus picWidth and
 * picHeight, which are bound by field name and start at -1.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Pictrue {


    public int picWidth = -1;
    public int picHeight = -1;

    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("pic")
    public String pic;
    @JsonProperty("des")
    public String des;
}
