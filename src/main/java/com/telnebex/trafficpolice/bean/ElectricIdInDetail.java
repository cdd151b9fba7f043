/*
 * Jackson data holder for a lookup reply with a top-level status and msg and three nested
 * sections, driving, car and elebicycle. Each section is read into its own static Serializable
 * type. Every section repeats its own key, msg and status, so each can carry an outcome apart from
 * the reply as a whole. Any section missing from the JSON stays null, and unknown keys are skipped
 * at every level.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 电子驾证查询
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ElectricIdInDetail implements Serializable {
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("msg")
    public String msg;
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("status")
    public String status;
    /**
     * Null when the reply has no driving object, so callers need to check it before reading its
     * fields; car and elebicycle work the same way.
     */
    @JsonProperty("driving")
    public DrivingEntity driving;
    @JsonProperty("car")
    public CarEntity car;
    @JsonProperty("elebicycle")
    public ElebicycleEntity elebicycle;

    /**
     * Driving section. validtimeend and cardid are kept as raw strings with no date or format
     * parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrivingEntity implements Serializable {
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("drivingtype")
        public String drivingtype;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("validtimeend")
        public String validtimeend;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("cardid")
        public String cardid;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("key")
        public String key;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("msg")
        public String msg;
        /**
         * Section-level status, read independently of the outer status field.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("status")
        public String status;
    }

    /**
     * Car section. hphm, idnumber and validtime are plain strings with no format check.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CarEntity implements Serializable{
        /**
         * Maps the JSON key color to a list named colors. Each element is the ColorEntity declared
         * in this class, not the one in ElectricIdInitData. A missing key leaves the list null.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("color")
        public List<ColorEntity> colors;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("idnumber")
        public String idnumber;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("validtime")
        public String validtime;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("hphm")
        public String hphm;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("key")
        public String key;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("msg")
        public String msg;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("status")
        public String status;
    }

    /**
     * Color/title pair read for each element of CarEntity.colors.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ColorEntity implements Serializable{
        @JsonProperty("color")
        public String color;
        @JsonProperty("title")
        public String title;
    }

    /**
     * Elebicycle section, with the same key/msg/status trio as the other two sections; addtime
     * stays raw text.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ElebicycleEntity implements Serializable{
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("cardid")
        public String cardid;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("carnumber")
        public String carnumber;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("addtime")
        public String addtime;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("key")
        public String key;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("msg")
        public String msg;
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonProperty("status")
        public String status;
    }
}
