package info.pelrenor.qhdwallpaper.models;

import java.util.HashMap;
import java.util.Map;

import q4.b0_2;
import q4.e_2;
import q4.f_2;
import q4.i0_2;
import q4.k0_2;
import q4.v_2;
import q4.z_2;

@b0_2(z_2.NON_NULL)
@k0_2({
    "id",
    "category",
    "photo",
    "pictures"
})
public class Category {

    @i0_2("id")
    private String id;
    @i0_2("category")
    private String category;
    @i0_2("photo")
    private String photo;
    @i0_2("pictures")
    private Integer pictures;
    // Holds entries passed to setAdditionalProperty; a repeated name overwrites the earlier value.
    @v_2
    private Map<String, Object> additionalProperties = new HashMap<>();

    @i0_2("id")
    public String getId() {
        return id;
    }

    @i0_2("id")
    public void setId(String id) {
        this.id = id;
    }

    @i0_2("category")
    public String getCategory() {
        return category;
    }

    @i0_2("category")
    public void setCategory(String category) {
        this.category = category;
    }

    @i0_2("photo")
    public String getPhoto() {
        return photo;
    }

    @i0_2("photo")
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @i0_2("pictures")
    public Integer getPictures() {
        return pictures;
    }

    @i0_2("pictures")
    public void setPictures(Integer pictures) {
        this.pictures = pictures;
    }

    // Returns the live map rather than a copy, so changes made by the caller show up here.
    @e_2
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @f_2
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
