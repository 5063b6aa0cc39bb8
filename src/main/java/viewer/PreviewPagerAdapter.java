/*
 * Supplies one PreviewFragment per picture from a list it shares with its caller, and records
 * which fragments currently exist by position. instantiateItem and destroyItem keep the
 * SparseArray in step with the pager's live pages, so getPage returns null for a page that has
 * been destroyed or not yet built. setPrimaryItem stores the current page's object.
 */
package viewer;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.models.Picture;

import java.util.ArrayList;

import preview.PreviewFragment;

/**
 * One PreviewFragment a picture; keeps the live pages so the activity can reach the current one.
 */
public final class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    public final PreviewActivity activity;
    /**
     * Held by reference, so the count and the items follow the caller's changes once
     * notifyDataSetChanged is called.
     */
    public final ArrayList<Picture> pictures;
    public final SparseArray<PreviewFragment> pages = new SparseArray<>();
    public Object primaryItem;

    public PreviewPagerAdapter(PreviewActivity activity, FragmentManager fm, ArrayList<Picture> pictures) {
        // Only the shown page is resumed; the other live pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.pictures = pictures;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new PreviewFragment(pictures.get(position));
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may hand back a restored fragment instead of calling getItem, so the map
        // records whatever it returns.
        PreviewFragment page = (PreviewFragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removed before the superclass tears the page down, so getPage does not return a page
        // that is being destroyed.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryItem = object;
    }

    public PreviewFragment getPage(int position) {
        return pages.get(position);
    }
}
