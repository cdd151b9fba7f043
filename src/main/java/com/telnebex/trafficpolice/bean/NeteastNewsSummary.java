/*
 * Jackson data holder for one summary item: ids, title, digest, image links, time strings,
 * counters and flags, plus nested lists of extra images and ads. Counters and flags are
 * primitives, so a missing key reads as 0 or false rather than null. Missing strings and lists
 * stay null.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NeteastNewsSummary {
    @JsonProperty("docid")
    public String docid;
    @JsonProperty("boardid")
    public String boardid;
    @JsonProperty("title")
    public String title;
    /**
     * A JSON null here also reads as 0 under Jackson's default settings, as it does for the other
     * int fields.
     */
    @JsonProperty("replyCount")
    public int replyCount;
    @JsonProperty("digest")
    public String digest;
    @JsonProperty("imgsrc")
    public String imgsrc;
    @JsonProperty("photosetID")
    public String photosetID;
    @JsonProperty("hasHead")
    public int hasHead;
    @JsonProperty("order")
    public int order;
    /**
     * ptime and lmodify stay raw strings, and nothing here sorts or compares items by them.
     */
    @JsonProperty("ptime")
    public String ptime;
    @JsonProperty("votecount")
    public int votecount;
    /**
     * hasIcon and hasCover are real booleans, unlike hasHead, hasImg and hasAD, which are ints.
     */
    @JsonProperty("hasIcon")
    public boolean hasIcon;
    @JsonProperty("alias")
    public String alias;
    @JsonProperty("tname")
    public String tname;
    @JsonProperty("hasImg")
    public int hasImg;
    /**
     * A list of objects that each hold one imgsrc; it is null when the item has no imgextra key.
     */
    @JsonProperty("imgextra")
    public List<ImgextraEntity> imgextra;
    @JsonProperty("cid")
    public String cid;
    @JsonProperty("ename")
    public String ename;
    @JsonProperty("hasAD")
    public int hasAD;
    @JsonProperty("postid")
    public String postid;
    @JsonProperty("priority")
    public int priority;
    @JsonProperty("lmodify")
    public String lmodify;
    @JsonProperty("hasCover")
    public boolean hasCover;
    /**
     * Each ad is read as an AdsEntity with only title, tag, subtitle, url and imgsrc. Any other
     * key inside an ad is skipped.
     */
    @JsonProperty("ads")
    public List<AdsEntity> ads;
    @JsonProperty("skipID")
    public String skipID;
    @JsonProperty("skipType")
    public String skipType;
    @JsonProperty("template")
    public String template;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ImgextraEntity {
        @JsonProperty("imgsrc")
        public String imgsrc;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AdsEntity {
        @JsonProperty("title")
        public String title;
        @JsonProperty("tag")
        public String tag;
        @JsonProperty("subtitle")
        public String subtitle;
        @JsonProperty("url")
        public String url;
        @JsonProperty("imgsrc")
        public String imgsrc;
    }
}
