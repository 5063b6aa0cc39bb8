/*
 * Supplies one FullImageViewFragment per image to a ViewPager and asks its subclass, through
 * load(), for more images when the last page is created. addData appends images, then drops any
 * whose id matches an earlier one ignoring case.
 */
package info.pelrenor.qhdwallpaper.imageviewer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public abstract class ImageViewerPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Recent> data = new ArrayList<>();

    public ImageViewerPagerAdapter(FragmentManager fm, ArrayList<Recent> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Creating the last page triggers load(), which the owning screen uses to fetch the next
        // page.
        if (position >= getCount() - 1) {
            load();
        }
        return new FullImageViewFragment(data.get(position), position);
    }

    public abstract void load();

    public void addData(ArrayList<Recent> newData) {
        System.out.println(newData);
        data.addAll(newData);
        // Drops entries whose id was already seen while keeping insertion order
        Set set = new TreeSet(new Comparator<Recent>() {

            @Override
            public int compare(Recent o1, Recent o2) {
                // Orders ids by where they first appear in data, so the same id always compares 0.
                int i1 = 0, i2 = 0;
                while (!data.get(i1).getId().equalsIgnoreCase(o1.getId())) i1++;
                while (!data.get(i2).getId().equalsIgnoreCase(o2.getId())) i2++;
                // Example: ids a, b, A, c give indices 0, 1, 0, 3; A compares equal to a and is
                // dropped, leaving a, b, c.
                return i1 - i2;
            }
        });
        set.addAll(data);
        // Replaces the list the constructor received, so later additions go to this new copy.
        data = new ArrayList<>(set);
        notifyDataSetChanged();
    }
}
