/*
 * Feeds the premium preview's ViewPager from the photo list it is given. getItem doubles as the
 * paging trigger: building the page for the last photo asks PremiumPreviewActivity to fetch the
 * next page of photos. Each page is a PhotoPage fragment that loads its image through Picasso from
 * the path stored in its arguments. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
 * page reaches the resumed state.
 */
package preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.api.ApiConfig;

import com.squareup.picasso.Picasso;

import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;
import info.pelrenor.qhdwallpaper.models.PremiumPhoto;

import java.util.ArrayList;

/**
 * One page per premium photo. Building the page of the last photo fetches the next page of the
 * photos API while pages remain.
 */
public class PremiumPagerAdapter extends FragmentStatePagerAdapter {

    public final PremiumPreviewActivity activity;
    public final ArrayList<PremiumPhoto> pictures;

    public PremiumPagerAdapter(PremiumPreviewActivity activity, FragmentManager fm, ArrayList<PremiumPhoto> pictures) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        // The list is held by reference, so getCount reflects anything appended to it once
        // notifyDataSetChanged is called.
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Fragment getItem(int position) {
        Long pages = activity.viewModel.pages;
        // A fetch happens when the last position is built and either no page count is known yet or
        // pageCount has not passed it. For example, with pages 3 and pageCount 3 it still fetches;
        // with pageCount 4 it stops.
        if (position == pictures.size() - 1 && (pages == null || activity.pageCount <= pages)) {
            PremiumPreviewActivity.fetchPhotoPage(activity);
        }
        return PhotoPage.newInstance(pictures.get(position).getPath());
    }

    /** Shows one photo, its 720-px version from the media server. */
    public static class PhotoPage extends Fragment {

        /**
         * The path travels in the arguments Bundle, so it is still there when the framework
         * recreates the fragment.
         */
        public static PhotoPage newInstance(String path) {
            PhotoPage page = new PhotoPage();
            Bundle args = new Bundle();
            args.putString("path", path);
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            AppCompatImageView imageView = new AppCompatImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The URL is built from the media base, the thumb_720 folder and the photo's path;
            // FIT_CENTER shows the whole image inside the view.
            Picasso.get().load(ApiConfig.mediaUrl + "application/upload/picture/thumb_720/"
                    + requireArguments().getString("path")).into(imageView);
            return imageView;
        }
    }
}
