/*
 * Jackson data holder for a JSON object carrying two lists, slideshow and homebulle. Both are read
 * into static nested types so Jackson can build them without an outer instance. Unknown keys are
 * skipped at both levels.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeSlide {
    public int picWidth = -1;//链接宽度
    public int picHeight = -1;//链接高度
    /**
     * The Java name slidesShows differs from the JSON key slideshow; the annotation value, not the
     * field name, decides the binding.
     */
    @JsonProperty("slideshow")
    public List<SlideShowEntity> slidesShows;
    /**
     * Bound from the key homebulle; stays null when the key is absent.
     */
    @JsonProperty("homebulle")
    public List<HomeBulleEntity> homeBulles;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SlideShowEntity {
        @JsonProperty("title")
        public String title;
        @JsonProperty("img")
        public String img;
        @JsonProperty("jumptp")
        public String jumptp;
        @JsonProperty("url")
        public String url;

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HomeBulleEntity {
        @JsonProperty("text")
        public String text;
        @JsonProperty("url")
        public String url;
        @JsonProperty("jumptp")
        public String jumptp;
        @JsonProperty("createtime")
        public String createtime;

    }
}
