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
    "tag"
})
public class Tag {

    @i0_2("id")
    private String id;
    @i0_2("tag")
    private String tag;
    // A repeated name passed to setAdditionalProperty overwrites the earlier value.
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

    @i0_2("tag")
    public String getTag() {
        return tag;
    }

    @i0_2("tag")
    public void setTag(String tag) {
        this.tag = tag;
    }

    // Returns the live map, not a copy.
    @e_2
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @f_2
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
