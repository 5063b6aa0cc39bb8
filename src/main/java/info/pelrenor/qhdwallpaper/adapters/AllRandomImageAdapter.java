/*
 * Binds a paged list of random wallpapers, one or two Recent images per row, and places two kinds
 * of ads into selected rows. getView reuses recycled rows, so it resets visibility for the row
 * type. Taps hand the random fragment's current items to AppController and open
 * FullImageViewWithPager at that position. Ad rows are chosen by position modulo a configured
 * interval, and Facebook ads are cached per position in adMap, with the shared fields nativeAd and
 * lastshow deciding between reuse and a new request. Binding the last row calls the abstract load.
 */
package info.pelrenor.qhdwallpaper.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.MainViewActivity;
import info.pelrenor.qhdwallpaper.controller.AppController;
import info.pelrenor.qhdwallpaper.fragments.FragmentRandom;
import info.pelrenor.qhdwallpaper.imageviewer.FullImageViewWithPager;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recent;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;
import info.pelrenor.qhdwallpaper.ui.SquareImageView;
import info.pelrenor.qhdwallpaper.widget.BariolBoldTextView;
import info.pelrenor.qhdwallpaper.widget.BariolRegularTextView;

import java.util.ArrayList;

/**
 * Subclasses implement load to fetch more rows; the adapter only displays the list last given to
 * setData.
 */
public abstract class AllRandomImageAdapter extends BaseAdapter {

    private ArrayList<CategoryViewHandler> data = new ArrayList<>();
    private Context context;
    /**
     * Never requested here; it is only forwarded to the full-screen viewer under its URL key.
     */
    private String url = "http://wallpapers.example/api/random/get_random";

    // Loaded Facebook native ads, keyed by list position
    private SparseArray<NativeAd> adMap;

    /**
     * Starts with an empty ad cache, which then lives as long as this adapter.
     */
    protected AllRandomImageAdapter(Context context) {
        this.context = context;
        adMap = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Recycled rows are reused, so every visibility a previous binding changed has to be set
        // again below for the new row.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_image_double, null);
        }
        DoubleViewHolder viewHolder = new DoubleViewHolder();
        viewHolder.ivImageOne = (SquareImageView) v.findViewById(R.id.ivImageOne);
        viewHolder.ivImageTwo = (SquareImageView) v.findViewById(R.id.ivImageTwo);
        viewHolder.tvCategoryNameOne = (TextView) v.findViewById(R.id.tvCategoryNameOne);
        viewHolder.tvCategoryNameTwo = (TextView) v.findViewById(R.id.tvCategoryNameTwo);
        viewHolder.tvCategoryNoItemOne = (TextView) v.findViewById(R.id.tvCategoryNoItemOne);
        viewHolder.tvCategoryNoItemTwo = (TextView) v.findViewById(R.id.tvCategoryNoItemTwo);
        viewHolder.llLine = (LinearLayout) v.findViewById(R.id.llLine);
        viewHolder.rlImageTwo = (RelativeLayout) v.findViewById(R.id.rlImageTwo);
        viewHolder.rlImageOne = (RelativeLayout) v.findViewById(R.id.rlImageOne);
        CategoryViewHandler handler = data.get(position);
        // SINGLE rows load the first image from its thumbnail path; DOUBLE rows use the 360 path,
        // which the second image uses as well.
        if (handler.getCatType() == CategoryViewHandler.TYPE.SINGLE) {
            Picasso.with(context).load("http://wallpapers.example/" + ((Recent) handler.firstImage()).getThumbPath()).into(viewHolder.ivImageOne);
        } else {
            Picasso.with(context).load("http://wallpapers.example/" + ((Recent) handler.firstImage()).get360Path()).into(viewHolder.ivImageOne);
        }

        viewHolder.tvCategoryNoItemOne.setText(((Recent) handler.firstImage()).getTotalDownloads());
        if (handler.getCatType() == CategoryViewHandler.TYPE.DOUBLE) {
            // A recycled row may have hidden the divider or the second image before.
            viewHolder.llLine.setVisibility(View.VISIBLE);
            viewHolder.rlImageTwo.setVisibility(View.VISIBLE);
            // Any exception while filling the second slot makes it INVISIBLE, keeping its space so
            // the first tile keeps its width.
            try {
                viewHolder.tvCategoryNoItemTwo.setText(((Recent) handler.secondImage()).getTotalDownloads());
                Picasso.with(context).load("http://wallpapers.example/" + ((Recent) handler.secondImage()).get360Path()).into(viewHolder.ivImageTwo);


            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.rlImageTwo.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.llLine.setVisibility(View.GONE);
            viewHolder.rlImageTwo.setVisibility(View.GONE);
        }
        // The viewer receives the row position plus ISFIRST, which is true for the left tile and
        // false for the right. Together they pick one image out of the items just handed to
        // AppController.
        viewHolder.rlImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppController.getInstance().setImagesHandler(FragmentRandom.getInstance().getRandomItems());
                Intent intent = new Intent(context, FullImageViewWithPager.class);
                intent.putExtra(FullImageViewWithPager.POSITION, position);
                intent.putExtra(FullImageViewWithPager.ISFIRST, true);
                intent.putExtra(FullImageViewWithPager.URL, url);
                intent.putExtra(FullImageViewWithPager.ITEM_TYPE, "random");
                context.startActivity(intent);
            }
        });
        viewHolder.rlImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppController.getInstance().setImagesHandler(FragmentRandom.getInstance().getRandomItems());
                Intent intent = new Intent(context, FullImageViewWithPager.class);
                intent.putExtra(FullImageViewWithPager.POSITION, position);
                intent.putExtra(FullImageViewWithPager.ISFIRST, false);
                intent.putExtra(FullImageViewWithPager.URL, url);
                intent.putExtra(FullImageViewWithPager.ITEM_TYPE, "random");
                context.startActivity(intent);
            }
        });

        // Express ads go only on rows whose position is a positive multiple of getAdPosition, so
        // an interval of 5 gives rows 5, 10, 15 and so on, and row 0 never gets one. The interval
        // is a divisor, so it must be nonzero.
        if (AppController.getInstance().isNativeAdShow()) {
            if (position > 0 && position % AppController.getInstance().getAdPosition() == 0) {
                NativeExpressAdView adView = (NativeExpressAdView) v.findViewById(R.id.adView);
                adView.setVisibility(View.VISIBLE);
                final NativeExpressAdView finalAdView = adView;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        finalAdView.setVisibility(View.VISIBLE);
                    }
                });
                // A new request is built and sent on every bind of an ad row, including rebinding
                // after scrolling back.
                AdRequest request = new AdRequest.Builder().build();
                finalAdView.loadAd(request);
            } else {
                NativeExpressAdView adView = (NativeExpressAdView) v.findViewById(R.id.adView);
                adView.setVisibility(View.GONE);
            }
        }


        // Facebook ads use their own interval, getNativeAdPosition, under the same
        // positive-multiple rule. Other rows, or every row when these ads are off, hide flAdMain
        // so a recycled ad row does not keep a stale ad.
        if (AppController.getInstance().isShowFbNativeAd()) {
            if (position > 0 && position % AppController.getInstance().getNativeAdPosition() == 0) {
                // Worked example with an interval of 4: the first bind of row 8 finds nothing in
                // adMap and lastshow differs, so a new ad is requested and lastshow becomes 8.
                // Once it loads, adMap holds it under 8. A later bind of row 8 finds it in the
                // cache, sets nativeAd and lastshow, and the else branch draws it without a new
                // request.
                if (adMap.size() > 0) {
                    if (adMap.indexOfKey(position) >= 0) {
                        lastshow = position;
                        nativeAd = adMap.get(position);
                    }

                }

                // nativeAd and lastshow are shared by all rows, so this compares only against the
                // most recent ad row, not a per-row record.
                if (lastshow != position) {
                    nativeAd = new NativeAd(context, "YOUR_FB_PLACEMENT_ID");
                    // The listener captures this row view and the position from request time;
                    // onAdLoaded caches the ad under that position and draws it into that view.
                    final View finalV = v;
                    nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            finalV.findViewById(R.id.flAdMain).setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            adMap.put(position, (NativeAd) ad);
                            showAd(finalV, (NativeAd) ad);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("Ads").setAction("fb").build());
                        }
                    });
                    nativeAd.loadAd();

                    // Set right after the request, so a rebind of the same row before any other ad
                    // row takes the else branch instead of requesting again.
                    lastshow = position;
                } else {
                    showAd(v, nativeAd);
                }
            } else {
                v.findViewById(R.id.flAdMain).setVisibility(View.GONE);
            }
        } else {
            v.findViewById(R.id.flAdMain).setVisibility(View.GONE);
        }
        // Last row reached: ask for the next page
        if (position >= getCount() - 1) {
            // Fires on each bind of the final row; with 20 rows, position 19 triggers it.
            load();
        }
        return v;
    }

    /**
     * The ad most recently requested or taken from adMap, shared by all rows and drawn by the else
     * branch above.
     */
    private NativeAd nativeAd;

    /**
     * Fills the ad views inside row v from the given ad. Title, body and call-to-action text are
     * set first. The ad frame and button are then shown only when the ad has a cover image, and
     * hidden otherwise.
     */
    private void showAd(View v, NativeAd nativeAd) {
        LinearLayout adChoicesContainer;

        LinearLayout adUnit = (LinearLayout) v.findViewById(R.id.ad_container);

        ImageView nativeAdIcon = (ImageView) v.findViewById(R.id.icon);

        BariolBoldTextView nativeAdTitle = (BariolBoldTextView) v.findViewById(R.id.title);
        BariolRegularTextView nativeAdBody = (BariolRegularTextView) v.findViewById(R.id.subtitle);
        ImageView nativeAdImage = (ImageView) v.findViewById(R.id.ivAdMedia);
        Button nativeAdCallToAction = (Button) v.findViewById(R.id.btnInstall);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        if (nativeAd == null || nativeAd.getAdCoverImage() == null) {
            v.findViewById(R.id.flAdMain).setVisibility(View.GONE);
            nativeAdCallToAction.setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.flAdMain).setVisibility(View.VISIBLE);
            nativeAdCallToAction.setVisibility(View.VISIBLE);
            Picasso.with(context).load(nativeAd.getAdCoverImage().getUrl()).into(nativeAdImage);
            adChoicesContainer = (LinearLayout) v.findViewById(R.id.llAdChoice);
            // Cleared before adding, so a recycled row never holds more than one AdChoices view.
            adChoicesContainer.removeAllViews();
            if (nativeAd.getAdCoverImage() != null) {
                AdChoicesView adChoicesView = new AdChoicesView(MainViewActivity.getInstance(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
            }
        }

        // The icon is loaded whether or not the frame is shown, and registering flAdMain hands
        // taps on that frame to the ad SDK, which reports them through onAdClicked.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        nativeAd.registerViewForInteraction(v.findViewById(R.id.flAdMain));
    }

    public abstract void load();

    /**
     * Assigns the caller's list itself rather than a copy, and notifyDataSetChanged makes the
     * visible rows rebind.
     */
    public void setData(ArrayList<CategoryViewHandler> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Created on each bind and never stored on the row view, so every getView repeats all the
     * lookups.
     */
    private class DoubleViewHolder {
        SquareImageView ivImageOne, ivImageTwo;
        TextView tvCategoryNameOne, tvCategoryNameTwo, tvCategoryNoItemOne, tvCategoryNoItemTwo;
        LinearLayout llLine;
        RelativeLayout rlImageOne, rlImageTwo;
    }

    /**
     * Starts at 0, which no ad row can match because position 0 is excluded. So the first bind of
     * an ad row requests a new ad unless adMap already has one for that position.
     */
    private int lastshow = 0;
}
