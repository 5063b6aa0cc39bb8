/*
 * Handles the answer to one page request sent by PictureListFragment.loadPictures, which passes
 * separate instances as the success and error listener. Both paths first clear the view model's
 * loading flag so that a later request can go out. A success body is parsed as a JSON array of
 * Picture and appended to the shared observable list, which makes AdapterObserver refresh the
 * recycler, and the page counter then moves on. An error is recorded, and a retry snackbar is
 * posted to the UI thread.
 */
package app.pictures;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import alerts.RetrySnackbar;

import com.android.volley.VolleyError;

import com.android.volley.Response;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.core.UiHandler;
import crash.CrashReporter;
import network.NetworkUtils;

import info.pelrenor.qhdwallpaper.models.Picture;

import java.util.Arrays;

public final class PictureListCallback implements Response.Listener<String>, Response.ErrorListener {

    public final PictureListFragment fragment;

    public PictureListCallback(PictureListFragment pictureListFragment) {
        this.fragment = pictureListFragment;
    }

    @Override
    public final void onResponse(String response) {
        PictureListFragment pictureListFragment = this.fragment;
        pictureListFragment.viewModel.loading = false;
        // A "not found" body, matched ignoring case, hides the spinner but leaves page unchanged,
        // so a later loadPictures asks for the same page again.
        if (response.equalsIgnoreCase("not found")) {
            LinearLayout linearLayout = pictureListFragment.loadingView;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Unknown JSON properties are ignored. A parse failure is reported below and nothing
            // is added.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            Picture[] pictures = mapper.readValue(response, Picture[].class);
            // An empty array adds nothing and does not advance page; a non-empty answer to page 1
            // sets page to 2 for the next request.
            if (pictures != null && pictures.length > 0) {
                pictureListFragment.viewModel.pictures.addAll(Arrays.asList(pictures));
                pictureListFragment.viewModel.page++;
            }
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
        // Hidden after a success and after a parse failure alike.
        LinearLayout linearLayout2 = pictureListFragment.loadingView;
        if (linearLayout2 != null) {
            linearLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        PictureListFragment pictureListFragment = this.fragment;
        pictureListFragment.viewModel.loading = false;
        CrashReporter.getInstance().record(volleyError);
        volleyError.printStackTrace();
        UiHandler uiHandler = new UiHandler(pictureListFragment, Looper.getMainLooper(), 9);
        try {
            // isOnline picks one of two messages: a connected device gets the server message, and
            // an offline one gets the connection message.
            String message = NetworkUtils.isOnline(pictureListFragment.requireActivity()) ? "The server encountered a temporary error. Please retry after sometime." : "Check your connection and try again.";
            pictureListFragment.requireActivity().runOnUiThread(new RetrySnackbar(13, pictureListFragment, message, uiHandler));
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
    }
}
