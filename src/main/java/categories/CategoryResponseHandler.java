package categories;

import android.os.Looper;
import android.view.View;

import androidx.emoji2.text.n_2;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.models.Category;

import java.util.Arrays;

import json.DeserializationOption;
import json.JsonMapper;

import network.NetworkUtils;

import shared.ErrorListener;
import shared.ResponseListener;

import support.UiHandler;

/**
 * One instance per request serves both the success and the error callback for its fragment.
 */
public final class CategoryResponseHandler implements ResponseListener, ErrorListener {

    public final CategoriesFragment fragment;

    public CategoryResponseHandler(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        String response2 = (String) response;

        final int INITIAL_CODE = CategoriesFragment.INITIAL_CODE;
        final CategoriesFragment fragment = this.fragment;
        // A "not found" body, in any letter case, only hides the loading view; the page counter
        // stays put.
        if (response2.equalsIgnoreCase("not found")) {
            if (fragment.emptyView != null) {
                fragment.emptyView.setVisibility(View.GONE);
            }

        } else {

            try {
                JsonMapper mapper = new JsonMapper(null);
                mapper.setOption(DeserializationOption.FAIL_ON_UNKNOWN_PROPERTIES);
                Category[] results = (Category[]) mapper.readValue(Category[].class, response2);
                // The page advances only after a non-empty batch, so the next request asks for the
                // following page. Empty or null results leave it unchanged.
                if (results != null && results.length != 0) {
                    for (Category category : Arrays.asList(results)) {
                        fragment.viewModel.categories.add(category);
                    }

                    fragment.recyclerView.getRecycledViewPool().a();
                    fragment.adapter.d();
                    CategoriesViewModel viewModel = fragment.viewModel;
                    ++viewModel.page;
                } else if (fragment.emptyView != null) {
                    fragment.emptyView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // Any parse or UI failure is reported rather than rethrown, and the page is not
                // advanced.
                CrashReporter.getInstance().recordException(ex);
            }

            // The loading view is hidden on every path except "not found", including after a
            // failure.
            if (fragment.emptyView != null) {
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onError(VolleyError error) {
        final int INITIAL_CODE = CategoriesFragment.INITIAL_CODE;
        final Fragment fragment = this.fragment;
        CrashReporter.getInstance().recordException(error);
        UiHandler handler = new UiHandler(fragment, Looper.getMainLooper(), 8);
        try {
            // G() can throw once the fragment is detached; that exception is caught and reported
            // below.
            String message = NetworkUtils.isConnected(fragment.G()) ? "The server encountered a temporary error. Please retry after sometime." : "Check your connection and try again.";
            // The message goes to the activity's UI thread because Volley error callbacks are not
            // required to arrive there.
            fragment.G().runOnUiThread(new n_2(12, fragment, message, handler));
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
    }
}
