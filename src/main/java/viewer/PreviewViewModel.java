/*
 * Holds the preview's picture list and the native ads it cycles through; both fields are final, so
 * they are filled in place rather than replaced.
 */
package viewer;

import androidx.lifecycle.ViewModel;

import com.google.android.gms.ads.nativead.NativeAd;

import info.pelrenor.qhdwallpaper.models.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's pictures and its loaded native ads; they outlive a rotation.
 */
public class PreviewViewModel extends ViewModel {
    public final ArrayList<Picture> pictures = new ArrayList<>();
    public final List<NativeAd> nativeAds = new ArrayList<>();
}
