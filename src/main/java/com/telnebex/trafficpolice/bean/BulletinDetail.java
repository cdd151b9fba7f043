/*
 * Jackson data holder for a single detailtext string and nothing else.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BulletinDetail {
    @JsonProperty("detailtext")
    public String detailtext;
}
