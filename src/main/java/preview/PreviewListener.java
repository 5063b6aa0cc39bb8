/*
 * Serves the premium screen's Volley requests and its info dialog's tag picker, with one object
 * per kind. Every response first hides the progress layout, then is parsed with Jackson, ignoring
 * unknown fields. Kind 0 is parsed as a PictureInfo; every other kind is parsed as a PremiumPhotos
 * page, whose data is appended both to the activity's ViewModel and to the app-wide premium list.
 * Parse failures and network errors both end in showLoadError.
 */
package preview;

import android.content.Intent;
import android.view.View;

import app.model.ListType;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anton46.collectionitempicker.Item;
import com.anton46.collectionitempicker.OnItemClickListener;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;
import info.pelrenor.qhdwallpaper.models.PictureInfo;
import info.pelrenor.qhdwallpaper.models.PremiumPhotos;

import java.io.IOException;

/**
 * The premium screen's answers: kind 0 a picture's info (shown in the dialog), kind 2 a page of
 * photos (appended to the pager), kinds 1 and 3 their errors; kind 4 a tag tapped in the info
 * dialog (opens that tag's pictures).
 */
public class PreviewListener implements Response.Listener<String>, Response.ErrorListener, OnItemClickListener {

    public final PremiumPreviewActivity activity;
    public final int kind;

    public PreviewListener(PremiumPreviewActivity activity, int kind) {
        this.activity = activity;
        // Only kind 0 is handled separately in onResponse, so any non-zero kind that receives a
        // response is parsed as a photo page.
        this.kind = kind;
    }

    @Override
    public final void onResponse(String response) {
        if (activity.progressLayout != null) {
            activity.progressLayout.setVisibility(View.GONE);
        }
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            if (kind == 0) {
                activity.showImageInfoDialog(mapper.readValue(response, PictureInfo.class));
            } else {
                PremiumPhotos photos = mapper.readValue(response, PremiumPhotos.class);
                // The latest answer overwrites the page count. PremiumPagerAdapter compares it
                // with pageCount to decide whether to fetch more.
                activity.viewModel.pages = photos.getPages();
                activity.viewModel.pictures.addAll(photos.getData());
                QHDWallpapers.getInstance().premiumPictures.addAll(photos.getData());
                // This increments only after a page parses, so a failed page does not advance the
                // count.
                activity.pageCount++;
                // Skipped while the activity has no adapter yet.
                if (activity.photoAdapter != null) {
                    activity.photoAdapter.notifyDataSetChanged();
                }
            }
        } catch (IOException e) {
            CrashReporter.getInstance().record(e);
            activity.showLoadError();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (activity.progressLayout != null) {
            activity.progressLayout.setVisibility(View.GONE);
        }
        activity.showLoadError();
    }

    @Override
    public final void onClick(Item item, int position) {
        Intent intent = new Intent(activity, CategoryActivity.class);
        // The tag's id and text are sent with ListType.TAG, so CategoryActivity lists that tag's
        // pictures.
        intent.putExtra("ID", item.id);
        intent.putExtra("TITLE", item.text);
        intent.putExtra("type", ListType.TAG);
        activity.startActivity(intent);
    }
}
