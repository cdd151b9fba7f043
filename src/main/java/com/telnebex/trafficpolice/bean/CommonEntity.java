/*
 * Jackson data holder for a status and msg pair plus userid, all as strings; other keys in the
 * JSON are skipped.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonEntity {
    @JsonProperty("status")
    public String status;
    @JsonProperty("msg")
    public String msg;
    /**
     * Stays null when the JSON has no userid key.
     */
    @JsonProperty("userid")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public String userid;
}
