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
    "p",
    "d",
    "md",
    "wd"
})
public class Picture {

    @i0_2("id")
    private String id;
    @i0_2("p")
    private String p;
    @i0_2("d")
    private Integer d;
    @i0_2("md")
    private Integer md;
    @i0_2("wd")
    private Integer wd;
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

    @i0_2("p")
    public String getP() {
        return p;
    }

    @i0_2("p")
    public void setP(String p) {
        this.p = p;
    }

    @i0_2("d")
    public Integer getD() {
        return d;
    }

    @i0_2("d")
    public void setD(Integer d) {
        this.d = d;
    }

    @i0_2("md")
    public Integer getMd() {
        return md;
    }

    @i0_2("md")
    public void setMd(Integer md) {
        this.md = md;
    }

    @i0_2("wd")
    public Integer getWd() {
        return wd;
    }

    @i0_2("wd")
    public void setWd(Integer wd) {
        this.wd = wd;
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
