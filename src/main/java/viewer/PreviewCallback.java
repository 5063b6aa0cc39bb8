/*
 * Serves PreviewActivity's Volley requests and its info dialog's tag picker, with one object per
 * kind. Responses are parsed with Jackson, ignoring unknown fields. Kind 0 is parsed as a Picture
 * array appended to the ViewModel's list; any other kind is parsed as a PictureInfo for the
 * dialog. Errors of every kind are recorded. The loading view is hidden on every path: after
 * success, after a network error and after a parse exception.
 */
package viewer;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anton46.collectionitempicker.Item;
import com.anton46.collectionitempicker.OnItemClickListener;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.model.ListType;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.models.Picture;
import info.pelrenor.qhdwallpaper.models.PictureInfo;

import java.util.Arrays;

/**
 * The preview's answers: kind 0 a page of pictures (appended to the pager; "not found" is the end of
 * the list), kind 2 one picture's details (the info dialog), kinds 1 and 3 their errors, kind 4 a tag
 * tapped in the info dialog (opens that tag's list).
 */
public final class PreviewCallback implements Response.Listener<String>, Response.ErrorListener, OnItemClickListener {
    public final PreviewActivity activity;
    public final int kind;

    public PreviewCallback(PreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResponse(String response) {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            if (kind == 0) {
                // "not found", after trimming and in any case, ends paging quietly: no pictures
                // are added and pageCount does not change.
                if (!response.trim().equalsIgnoreCase("not found")) {
                    Picture[] pictures = mapper.readValue(response, Picture[].class);
                    activity.viewModel.pictures.addAll(Arrays.asList(pictures));
                    activity.pageCount++;
                    // Without this call the pager would not know about the appended pictures.
                    activity.pagerAdapter.notifyDataSetChanged();
                }
            } else {
                activity.showInfoDialog(mapper.readValue(response, PictureInfo.class));
            }
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
        // This sits outside the try, so a parse failure still hides the loading view.
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        CrashReporter.getInstance().record(error);
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
        // Kind 3 shows message code 12 and every other kind shows 6; showError decides what each
        // code means.
        activity.showError(kind == 3 ? 12 : 6);
    }

    @Override
    public final void onClick(Item item, int position) {
        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtra("ID", item.id);
        intent.putExtra("TITLE", item.text);
        intent.putExtra("type", ListType.TAG);
        activity.startActivity(intent);
    }
}
