/*
 * Jackson-bound envelope for a paged photo listing: the "pages" key maps to a Long count and
 * "data" to a list of PremiumPhoto, both read and written through the annotated accessors.
 */
package info.pelrenor.qhdwallpaper.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

public class PremiumPhotos {

    /**
     * Boxed, so a missing "pages" key stays null instead of becoming 0.
     */
    @JsonProperty("pages")
    private Long mPages;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "pages",
            "data"
    })
    private List<PremiumPhoto> mData;
    @JsonProperty("data")
    public List<PremiumPhoto> getData() {
        return mData;
    }

    @JsonProperty("pages")
    public Long getPages() {
        return mPages;
    }

    @JsonProperty("data")
    public void setData(List<PremiumPhoto> mData) {
        this.mData = mData;
    }

    @JsonProperty("pages")
    public void setPages(Long mPages) {
        this.mPages = mPages;
    }
}
