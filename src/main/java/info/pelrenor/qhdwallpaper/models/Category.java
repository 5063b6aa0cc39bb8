/*
 * Jackson-bound category record: id, category, photo and pictures map to typed fields, and any
 * other JSON key is collected into additionalProperties by the any-setter and written back out by
 * the any-getter, so unknown keys survive a read and a write. Null fields are left out when
 * writing, and the listed keys come out in the given order.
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
    "category",
    "photo",
    "pictures"
})
public class Category {

    @JsonProperty("id")
    private String id;
    @JsonProperty("category")
    private String category;
    @JsonProperty("photo")
    private String photo;
    @JsonProperty("pictures")
    private Integer pictures;
    // JsonIgnore keeps the map from being written as a key of its own; its entries are spread into
    // the object instead.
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

    @JsonProperty("category")
    public String getCategory() {
        return category;
    }

    @JsonProperty("category")
    public void setCategory(String category) {
        this.category = category;
    }

    @JsonProperty("photo")
    public String getPhoto() {
        return photo;
    }

    @JsonProperty("photo")
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @JsonProperty("pictures")
    public Integer getPictures() {
        return pictures;
    }

    // Integer rather than int, so a missing pictures key stays null and is then left out on
    // output.
    @JsonProperty("pictures")
    public void setPictures(Integer pictures) {
        this.pictures = pictures;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
