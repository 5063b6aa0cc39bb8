package categories;

import android.os.Looper;
import android.view.View;

import androidx.emoji2.text.n_2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.core.UiHandler;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.models.Picture;

import java.util.Arrays;

import network.NetworkUtils;

/**
 * One instance serves both the success and the error callback of one page of the category screen.
 */
public final class CategoriesListener implements Response.Listener<String>, Response.ErrorListener {

    public final CategoryActivity activity;

    public CategoriesListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // "not found" (past the last page) only hides the loading view.
        if (!response.equalsIgnoreCase("not found")) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                Picture[] pictures = mapper.readValue(response, Picture[].class);
                if (pictures != null && pictures.length > 0) {
                    activity.viewModel.items.addAll(Arrays.asList(pictures));
                    activity.viewModel.page++;
                }
            } catch (Exception e) {
                CrashReporter.getInstance().record(e);
            }
        }
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        CrashReporter.getInstance().record(error);
        activity.loadingView.setVisibility(View.GONE);
        UiHandler handler = new UiHandler(activity, Looper.getMainLooper(), 10);
        String message = NetworkUtils.isOnline(activity) ? "The server encountered a temporary error. Please retry after sometime." : "Check your connection and try again.";
        activity.runOnUiThread(new n_2(14, activity, message, handler));
    }
}
