/*
 * Holds a user profile parsed from JSON by Jackson, with every mapped value a String, undeclared
 * keys skipped and absent ones left null. It implements Serializable, and because all its fields
 * are Strings the whole object can pass through Java object serialization.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("driveradd")
    public String driveradd;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("msg")
    public String msg;
    /**
     * Flags such as isdriver, usertype and status are strings, so tests against them must compare
     * text with equals rather than numbers.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("isdriver")
    public String isdriver;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("cardid")
    public String cardid;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("img2")
    public String img2;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("img1")
    public String img1;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("address")
    public String address;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("usertype")
    public String usertype;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("name")
    public String name;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("ownerardid")
    public String ownerardid;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("carnumber")
    public String carnumber;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("status")
    public String status;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("ownername")
    public String ownername;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("cartype")
    public String cartype;

}
