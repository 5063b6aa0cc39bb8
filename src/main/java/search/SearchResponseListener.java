package search;

import android.os.Looper;
import android.view.View;

import androidx.emoji2.text.n_2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.core.UiHandler;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;
import info.pelrenor.qhdwallpaper.models.Picture;

import java.util.Arrays;

import network.NetworkUtils;

/**
 * One instance serves both the success and the error callback of one page of search results.
 */
public final class SearchResponseListener implements Response.Listener<String>, Response.ErrorListener {

    public final SearchActivity activity;

    public SearchResponseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // "not found" (no more results) only hides the loading view.
        if (!response.equalsIgnoreCase("not found")) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                Picture[] pictures = mapper.readValue(response, Picture[].class);
                if (pictures != null && pictures.length > 0) {
                    activity.viewModel.results.addAll(Arrays.asList(pictures));
                    activity.viewModel.page++;
                }
            } catch (Exception e) {
                CrashReporter.getInstance().record(e);
            }
        }
        activity.loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        CrashReporter.getInstance().record(error);
        activity.loadingContainer.setVisibility(View.GONE);
        UiHandler handler = new UiHandler(activity, Looper.getMainLooper(), 11);
        String message = NetworkUtils.isOnline(activity) ? "The server encountered a temporary error. Please retry after sometime." : "Check your connection and try again.";
        activity.runOnUiThread(new n_2(15, activity, message, handler));
    }
}
