/*
 * Holds the premium photo list and the API's page count in a ViewModel, so both survive
 * configuration changes of the premium screen.
 */
package preview;

import androidx.lifecycle.ViewModel;

import info.pelrenor.qhdwallpaper.models.PremiumPhoto;

import java.util.ArrayList;

/**
 * The premium screen's photos, and the page count the photos API gave (null before the first page).
 */
public class PremiumPreviewViewModel extends ViewModel {

    public final ArrayList<PremiumPhoto> pictures = new ArrayList<>();
    public Long pages;
}
