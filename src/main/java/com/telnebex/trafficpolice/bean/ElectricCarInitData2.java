/*
 * Jackson data holder for a JSON object carrying only the catalogueson list of id/title pairs; the
 * nested type is static and Serializable, like its outer class.
 */
package com.telnebex.trafficpolice.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ElectricCarInitData2  implements Serializable{
    /**
     * Stays null, not an empty list, when the JSON has no catalogueson key.
     */
    @JsonProperty("catalogueson")
    public List<CataloguesonEntity> catalogueson;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CataloguesonEntity implements Serializable{
        @JsonProperty("id")
        public String id;
        @JsonProperty("title")
        public String title;
    }
}
