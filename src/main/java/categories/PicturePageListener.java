/*
 * Turns one page answer from the picture server into list items: the JSON array is parsed into
 * Picture objects, appended to the screen's list, and the page counter is advanced. A network
 * error instead shows a retry snackbar whose message depends on connectivity. Both paths end in
 * hideLoading, which hides the loading view and, on the category screen, clears the loading flag
 * so the next page can be requested.
 */
package categories;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import alerts.RetrySnackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.core.UiHandler;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;
import info.pelrenor.qhdwallpaper.models.Picture;

import java.util.Arrays;

import network.NetworkUtils;

/**
 * One instance serves both the success and the error callback of one page of the category screen
 * or of the search results (chosen by the activity's type).
 */
public final class PicturePageListener implements Response.Listener<String>, Response.ErrorListener {

    public final Activity activity;

    public PicturePageListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // "not found" (past the last page) only hides the loading view.
        if (!response.equalsIgnoreCase("not found")) {
            try {
                // Unknown JSON fields are ignored, so extra server fields do not make the parse
                // throw.
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                Picture[] pictures = mapper.readValue(response, Picture[].class);
                // A null or empty array leaves the list and the page number as they are.
                if (pictures != null && pictures.length > 0) {
                    // Any activity that is not a SearchActivity is cast to CategoryActivity.
                    if (activity instanceof SearchActivity) {
                        ((SearchActivity) activity).viewModel.results.addAll(Arrays.asList(pictures));
                        ((SearchActivity) activity).viewModel.page++;
                    } else {
                        ((CategoryActivity) activity).viewModel.items.addAll(Arrays.asList(pictures));
                        ((CategoryActivity) activity).viewModel.page++;
                    }
                }
            } catch (Exception e) {
                // A parse failure is recorded and the list left unchanged; hideLoading below still
                // runs.
                CrashReporter.getInstance().record(e);
            }
        }
        hideLoading();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        CrashReporter.getInstance().record(error);
        hideLoading();
        // This flag picks different handler and snackbar kinds for the search screen and the
        // category screen.
        boolean search = activity instanceof SearchActivity;
        UiHandler handler = new UiHandler(activity, Looper.getMainLooper(), search ? 11 : 10);
        // The text depends on NetworkUtils.isOnline: true gives the server-error message, false
        // the connection message.
        String message = NetworkUtils.isOnline(activity) ? "The server encountered a temporary error. Please retry after sometime." : "Check your connection and try again.";
        // Posted through runOnUiThread, so the snackbar is built on the main thread.
        activity.runOnUiThread(new RetrySnackbar(search ? 15 : 14, activity, message, handler));
    }

    private void hideLoading() {
        // Only the category branch clears viewModel.loading; the search branch only hides its
        // container.
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).loadingContainer.setVisibility(View.GONE);
        } else {
            ((CategoryActivity) activity).viewModel.loading = false;
            ((CategoryActivity) activity).loadingView.setVisibility(View.GONE);
        }
    }
}
