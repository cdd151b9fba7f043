/*
 * Holds lists read from JSON: a topthumb string plus hpzl, wfxw and area lists, each element an id
 * paired with a label. The outer class and all three entity types are Serializable, so the whole
 * object, lists included, can go through Java object serialization.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ViolationReportData implements Serializable{

    @JsonProperty("topthumb")
    public String topthumb;
    @JsonProperty("hpzl")
    public List<HpzlEntity> hpzl;
    @JsonProperty("wfxw")
    public List<WfxwEntity> wfxw;
    @JsonProperty("area")
    public List<AreaEntity> area;


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WfxwEntity implements Serializable {
        @JsonProperty("id")
        public String id;
        /**
         * The label key is tiyle here and in HpzlEntity but title in AreaEntity, and each must
         * match the JSON text exactly.
         */
        @JsonProperty("tiyle")
        public String tiyle;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HpzlEntity implements Serializable {
        @JsonProperty("id")
        public String id;
        @JsonProperty("tiyle")
        public String tiyle;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AreaEntity implements Serializable {
        @JsonProperty("id")
        public String id;
        @JsonProperty("title")
        public String title;
    }
}
