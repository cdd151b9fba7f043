/*
 * Jackson data holder for three id/tiyle lists, cartype, color and drivetype. Each element is read
 * into its own static Serializable type. Any list missing from the JSON stays null.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 电子驾证初始化
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ElectricIdInitData implements Serializable {
    @JsonProperty("cartype")
    public List<CartypeEntity> cartype;
    @JsonProperty("color")
    public List<ColorEntity> color;
    @JsonProperty("drivetype")
    public List<DrivetypeEntity> drivetype;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CartypeEntity implements Serializable {
        @JsonProperty("id")
        public String id;
        /**
         * The JSON key is tiyle exactly as spelled here; changing the annotation value would stop
         * the text from binding. The same holds in the other two nested types.
         */
        @JsonProperty("tiyle")
        public String tiyle;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ColorEntity implements Serializable {
        @JsonProperty("id")
        public String id;
        @JsonProperty("tiyle")
        public String tiyle;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrivetypeEntity implements Serializable {
        @JsonProperty("id")
        public String id;
        @JsonProperty("tiyle")
        public String tiyle;
    }
}
