/*
 * Jackson data holder for a JSON object made of three id/title lists (catalogue, place,
 * catalogueson) and three plain strings. Each nested type is a static class, which Jackson needs
 * to build it without an outer instance. All of them are Serializable, so the whole object graph
 * can go through Java serialization. Unknown keys are skipped at every level.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ElectricCarInitData1  implements Serializable{
    @JsonProperty("catalogue")
    public List<CatalogueEntity> catalogue;
    @JsonProperty("place")
    public List<PlaceEntity> place;
    @JsonProperty("catalogueson")
    public List<CataloguesonEntity> catalogueson;
    @JsonProperty("topthumb")
    public String topthumb;
    /**
     * reportdays and dispaydays arrive as strings, so any day count has to be parsed before use.
     */
    @JsonProperty("reportdays")
    public String reportdays;
    @JsonProperty("dispaydays")
    public String dispaydays;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CatalogueEntity  implements Serializable{
        @JsonProperty("id")
        public String id;
        @JsonProperty("title")
        public String title;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PlaceEntity  implements Serializable{
        @JsonProperty("id")
        public String id;
        @JsonProperty("title")
        public String title;
    }

    /**
     * Same shape as ElectricCarInitData2.CataloguesonEntity but a separate type, so values cannot
     * be assigned across the two.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CataloguesonEntity  implements Serializable{
        @JsonProperty("id")
        public String id;
        @JsonProperty("title")
        public String title;
    }
}
