/*
 * Jackson-bound record with more fields than Picture: an Integer id, Strings p, n, s and cr,
 * Integers d, md and wd, and a nested tags array read into Tag objects. As in the other models,
 * unknown keys are kept in additionalProperties and written back, null fields are skipped on
 * output, and keys follow the listed order.
 */
package info.pelrenor.qhdwallpaper.models;

import java.util.HashMap;
import java.util.List;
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
    "n",
    "s",
    "d",
    "md",
    "wd",
    "cr",
    "tags"
})
public class PictureInfo {

    // Integer here, while Picture and Tag hold id as a String, so code that compares ids across
    // these models must convert between the types.
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("p")
    private String p;
    @JsonProperty("n")
    private String n;
    @JsonProperty("s")
    private String s;
    @JsonProperty("d")
    private Integer d;
    @JsonProperty("md")
    private Integer md;
    @JsonProperty("wd")
    private Integer wd;
    @JsonProperty("cr")
    private String cr;
    // Null until set; it stays null when the JSON has no tags key and is then omitted on output,
    // while an empty array gives an empty list.
    @JsonProperty("tags")
    private List<Tag> tags = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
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

    @JsonProperty("n")
    public String getN() {
        return n;
    }

    @JsonProperty("n")
    public void setN(String n) {
        this.n = n;
    }

    @JsonProperty("s")
    public String getS() {
        return s;
    }

    @JsonProperty("s")
    public void setS(String s) {
        this.s = s;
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

    @JsonProperty("cr")
    public String getCr() {
        return cr;
    }

    @JsonProperty("cr")
    public void setCr(String cr) {
        this.cr = cr;
    }

    @JsonProperty("tags")
    public List<Tag> getTags() {
        return tags;
    }

    // Stores the given list itself, so later changes to that list show up here.
    @JsonProperty("tags")
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown key keeps only its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
