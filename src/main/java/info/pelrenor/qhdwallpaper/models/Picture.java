/*
 * Jackson-bound picture record with a String id, a String p and three Integer fields d, md and wd.
 * Unknown JSON keys go into additionalProperties and are written back out, null fields are skipped
 * on output, and keys are written in the listed order.
 */
package info.pelrenor.qhdwallpaper.models;

import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonIgnore;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "p",
    "d",
    "md",
    "wd"
})
public class Picture {

    @JsonProperty("id")
    private String id;
    @JsonProperty("p")
    private String p;
    // d, md and wd are Integer, so absent keys stay null instead of becoming 0.
    @JsonProperty("d")
    private Integer d;
    @JsonProperty("md")
    private Integer md;
    @JsonProperty("wd")
    private Integer wd;
    // Starts empty; only keys not listed above land here.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("p")
    public String getP() {
        return p;
    }

    @JsonProperty("p")
    public void setP(String p) {
        this.p = p;
    }

    @JsonProperty("d")
    public Integer getD() {
        return d;
    }

    @JsonProperty("d")
    public void setD(Integer d) {
        this.d = d;
    }

    @JsonProperty("md")
    public Integer getMd() {
        return md;
    }

    @JsonProperty("md")
    public void setMd(Integer md) {
        this.md = md;
    }

    @JsonProperty("wd")
    public Integer getWd() {
        return wd;
    }

    @JsonProperty("wd")
    public void setWd(Integer wd) {
        this.wd = wd;
    }

    // Returns the live map, so a caller that changes it changes what is serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A later duplicate of an unknown key replaces the earlier one.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
