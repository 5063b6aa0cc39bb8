/*
 * Builds Fresco image requests for the editor's filter previews. Each request decodes the image
 * resized to the screen's pixel size. A filter index above 0 adds a postprocessor that redraws the
 * decoded bitmap through one colour matrix. The postprocessor's name carries the index and serves
 * as its cache key.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * The editor's filters: index 0 is the original image, indices 1 to 20 draw it through a colour
 * matrix of the table below.
 */
public final class FilterRequests {

    /** Colour matrices (4x5, row-major) of filters 1 to 20. */
    static final float[][] MATRICES = {
            // greyscale
            {0.2126f, 0.7152f, 0.0722f, 0f, 0f, 0.2126f, 0.7152f, 0.0722f, 0f, 0f, 0.2126f, 0.7152f, 0.0722f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // sepia
            {0.393f, 0.769f, 0.189f, 0f, 0f, 0.349f, 0.686f, 0.168f, 0f, 0f, 0.272f, 0.534f, 0.131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // invert
            {-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f},
            // warm
            {1.2f, 0f, 0f, 0f, 0f, 0f, 1.05f, 0f, 0f, 0f, 0f, 0f, 0.85f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // cool
            {0.85f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1.2f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // brighter
            {1f, 0f, 0f, 0f, 40f, 0f, 1f, 0f, 0f, 40f, 0f, 0f, 1f, 0f, 40f, 0f, 0f, 0f, 1f, 0f},
            // darker
            {0.7f, 0f, 0f, 0f, 0f, 0f, 0.7f, 0f, 0f, 0f, 0f, 0f, 0.7f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // more contrast
            {1.5f, 0f, 0f, 0f, -64f, 0f, 1.5f, 0f, 0f, -64f, 0f, 0f, 1.5f, 0f, -64f, 0f, 0f, 0f, 1f, 0f},
            // less contrast
            {0.6f, 0f, 0f, 0f, 51.2f, 0f, 0.6f, 0f, 0f, 51.2f, 0f, 0f, 0.6f, 0f, 51.2f, 0f, 0f, 0f, 1f, 0f},
            // more saturation
            {1.6296f, -0.572f, -0.0576f, 0f, 0f, -0.1704f, 1.228f, -0.0576f, 0f, 0f, -0.1704f, -0.572f, 1.7424f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // muted
            {0.5278f, 0.429f, 0.0432f, 0f, 0f, 0.1278f, 0.829f, 0.0432f, 0f, 0f, 0.1278f, 0.429f, 0.4432f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // channels rotated
            {0f, 0f, 1f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // red tint
            {1.3f, 0f, 0f, 0f, 0f, 0f, 0.9f, 0f, 0f, 0f, 0f, 0f, 0.9f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // green tint
            {0.9f, 0f, 0f, 0f, 0f, 0f, 1.3f, 0f, 0f, 0f, 0f, 0f, 0.9f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // blue tint
            {0.9f, 0f, 0f, 0f, 0f, 0f, 0.9f, 0f, 0f, 0f, 0f, 0f, 1.3f, 0f, 0f, 0f, 0f, 0f, 1f, 0f},
            // vintage
            {0.6279f, 0.3202f, -0.0397f, 0f, 9.65f, 0.0258f, 0.6441f, 0.0326f, 0f, 7.46f, 0.0466f, -0.0851f, 0.5242f, 0f, 5.16f, 0f, 0f, 0f, 1f, 0f},
            // polaroid
            {1.438f, -0.062f, -0.062f, 0f, -7.65f, -0.122f, 1.378f, -0.122f, 0f, 12.75f, -0.016f, -0.016f, 1.483f, 0f, -5.1f, 0f, 0f, 0f, 1f, 0f},
            // black and white
            {0.3189f, 1.0728f, 0.1083f, 0f, -64f, 0.3189f, 1.0728f, 0.1083f, 0f, -64f, 0.3189f, 1.0728f, 0.1083f, 0f, -64f, 0f, 0f, 0f, 1f, 0f},
            // kodachrome
            {1.1286f, -0.3967f, -0.0399f, 0f, 63.72f, -0.164f, 1.0835f, -0.055f, 0f, 24.73f, -0.1679f, -0.5603f, 1.6015f, 0f, 35.62f, 0f, 0f, 0f, 1f, 0f},
            // night
            {0.4f, 0f, 0f, 0f, 20f, 0f, 0.6f, 0f, 0f, 20f, 0f, 0f, 1f, 0f, 20f, 0f, 0f, 0f, 1f, 0f},
    };

    /**
     * The image at uri with filter index applied, decoded at no more than the screen size.
     */
    public static ImageRequest createFilteredRequest(Context context, Uri uri, int index) {
        // Screen width and height in pixels cap the decode, so a photo larger than the screen is
        // not decoded at full size.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(metrics.widthPixels, metrics.heightPixels));
        // Index 0 gets no postprocessor and yields the image as it is. Index n uses MATRICES[n -
        // 1], so the valid indices are 0 to 20.
        if (index > 0) {
            builder.setPostprocessor(new ColorMatrixPostprocessor(index));
        }
        return builder.build();
    }

    /** Draws the image through the colour matrix of one filter; each filter caches apart. */
    static final class ColorMatrixPostprocessor extends BasePostprocessor {
        /**
         * Filter number from 1, as passed to createFilteredRequest.
         */
        final int index;

        ColorMatrixPostprocessor(int index) {
            this.index = index;
        }

        @Override
        public void process(Bitmap dest, Bitmap source) {
            // FILTER_BITMAP_FLAG smooths sampling. The bitmap is drawn at 0,0 without scaling, so
            // dest has the size of source.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // Each pixel is multiplied by the 4x5 matrix: a row's first four values weight R, G, B
            // and A, and the fifth is an offset in the 0 to 255 range. With the brighter filter, a
            // red of 100 becomes 100 + 40 = 140. With invert, a red of 200 becomes -200 + 255 =
            // 55.
            paint.setColorFilter(new ColorMatrixColorFilter(MATRICES[index - 1]));
            // The canvas wraps dest, so the drawing writes directly into the output bitmap.
            new Canvas(dest).drawBitmap(source, 0, 0, paint);
        }

        @Override
        public String getName() {
            // For example, index 3 gives "filter3".
            return "filter" + index;
        }

        @Override
        public CacheKey getPostprocessorCacheKey() {
            // Returning a key lets the pipeline cache the processed result. Because the key holds
            // the index, one image under two filters gets two entries, while the same filter on
            // the same image is served from the cache.
            return new SimpleCacheKey(getName());
        }
    }
}
