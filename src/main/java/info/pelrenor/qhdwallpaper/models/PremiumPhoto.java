/*
 * Jackson-bound record for one premium photo. It maps the JSON keys id, path, download and view
 * onto private fields through annotated getters and setters.
 */
package info.pelrenor.qhdwallpaper.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL omits null fields when serializing, and JsonPropertyOrder fixes the key order in the
 * output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "path",
        "download",
        "view"
})
public class PremiumPhoto {

    // Numeric fields are boxed Long, so a key absent from the JSON leaves null rather than 0.
    @JsonProperty("id")
    private Long mId;
    @JsonProperty("path")
    private String mPath;
    @JsonProperty("download")
    private Long mDownload;
    @JsonProperty("view")
    private Long mView;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("download")
    public Long getDownload() {
        return mDownload;
    }

    @JsonProperty("id")
    public Long getId() {
        return mId;
    }

    @JsonProperty("path")
    public String getPath() {
        return mPath;
    }

    @JsonProperty("view")
    public Long getView() {
        return mView;
    }

    @JsonProperty("download")
    public void setDownload(Long mDownload) {
        this.mDownload = mDownload;
    }

    @JsonProperty("id")
    public void setId(Long mId) {
        this.mId = mId;
    }

    @JsonProperty("path")
    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    @JsonProperty("view")
    public void setView(Long mView) {
        this.mView = mView;
    }
}
