/*
 * Acts as both the success and error listener for one category page request. Both paths first
 * clear viewModel.loading so another page can be requested. A body equal to "not found" in any
 * case only hides the spinner. Otherwise the JSON array is parsed into Category objects and
 * appended, and the grid is refreshed. Errors are recorded, and a retry snackbar is posted on the
 * UI thread.
 */
package categories;

import android.os.Looper;
import android.view.View;

import alerts.RetrySnackbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.core.UiHandler;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.models.Category;

import java.util.Arrays;

import network.NetworkUtils;

public final class CategoryResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    public final CategoriesFragment fragment;

    public CategoryResponseHandler(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        fragment.viewModel.loading = false;
        // The page is not advanced here, so a later last-item bind asks for the same page again.
        if (response.equalsIgnoreCase("not found")) {
            if (fragment.loadingView != null) {
                fragment.loadingView.setVisibility(View.GONE);
            }

        } else {

            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                Category[] results = mapper.readValue(response, Category[].class);
                // An empty array "[]" behaves like "not found": nothing is added and the page
                // stays put.
                if (results != null && results.length != 0) {
                    for (Category category : Arrays.asList(results)) {
                        fragment.viewModel.categories.add(category);
                    }

                    // Advances only after a non-empty page, so page 3 becomes 4 and the next URL
                    // ends in categories/4.
                    fragment.viewModel.page++;
                    fragment.recyclerView.getRecycledViewPool().clear();
                    // If the view was destroyed, adapter is null. The exception lands in the catch
                    // below after the items and page were already updated, so the items show when
                    // the view is rebuilt.
                    fragment.adapter.notifyDataSetChanged();
                } else if (fragment.loadingView != null) {
                    fragment.loadingView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // Any parse or UI failure is reported rather than rethrown; a parse failure leaves
                // the page as it was.
                CrashReporter.getInstance().record(ex);
            }

            // Runs after both branches and after a caught exception, so the spinner is hidden on
            // every non-"not found" answer.
            if (fragment.loadingView != null) {
                fragment.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        fragment.viewModel.loading = false;
        CrashReporter.getInstance().record(error);
        UiHandler handler = new UiHandler(fragment, Looper.getMainLooper(), 8);
        try {
            // requireActivity() can throw once the fragment is detached; that exception is caught and reported
            // below.
            String message = NetworkUtils.isOnline(fragment.requireActivity()) ? "The server encountered a temporary error. Please retry after sometime." : "Check your connection and try again.";
            // An online device gets the server message and an offline one the connection message.
            // The snackbar is built with this fragment and the handler.
            fragment.requireActivity().runOnUiThread(new RetrySnackbar(12, fragment, message, handler));
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
    }
}
