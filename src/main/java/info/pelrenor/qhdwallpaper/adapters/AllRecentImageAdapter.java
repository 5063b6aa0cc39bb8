/*
 * Binds a list in which each row holds one or two wallpaper images from a CategoryViewHandler.
 * Each row also gets a download count picked by TYPE and, on some rows, an ad slot. getView fills
 * the row and wires taps that put the owning fragment's item list into AppController before
 * opening FullImageViewWithPager at the row's position. Every Nth row also requests an AdMob
 * express ad or a Facebook native ad; loaded Facebook ads are kept in adMap by row position.
 * Binding the last row calls the abstract load() so a subclass can fetch more, and setData swaps
 * in the new list and refreshes the view.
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
import info.pelrenor.qhdwallpaper.fragments.FragmentAllTime;
import info.pelrenor.qhdwallpaper.fragments.FragmentMonthly;
import info.pelrenor.qhdwallpaper.fragments.FragmentRecent;
import info.pelrenor.qhdwallpaper.fragments.FragmentWeekly;
import info.pelrenor.qhdwallpaper.imageviewer.FullImageViewWithPager;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recent;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;
import info.pelrenor.qhdwallpaper.ui.SquareImageView;
import info.pelrenor.qhdwallpaper.widget.BariolBoldTextView;
import info.pelrenor.qhdwallpaper.widget.BariolRegularTextView;

import java.util.ArrayList;

/**
 * Subclasses must supply load(), which is how the adapter asks for more rows once the user reaches
 * the end.
 */
public abstract class AllRecentImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each entry is one row, not one image; it starts empty, so getCount is 0 until setData is
     * called.
     */
    private ArrayList<CategoryViewHandler> data = new ArrayList<>();
    /**
     * Decides which download counter is shown, which fragment's items are handed over on tap, and
     * whether the count badges are hidden.
     */
    private TYPE type;
    private String adId = "YOUR_FB_PLACEMENT_ID";
    /**
     * Position of the row whose Facebook ad was last requested or reused; it starts at 0, and row
     * 0 never shows an ad, so the first eligible row always makes a request.
     */
    private int lastshow = 0;
    /**
     * The most recently requested or reused Facebook ad, shared by all rows rather than held per
     * row.
     */
    private NativeAd nativeAd;
    /**
     * Comes from setData and is passed unchanged to the viewer as its URL extra.
     */
    private String url;

    /**
     * Facebook ads that finished loading, keyed by row position, so that binding the same row
     * again reuses the ad instead of requesting a new one.
     */
    private SparseArray<NativeAd> adMap;

    protected AllRecentImageAdapter(Context context, TYPE type) {
        this.context = context;
        this.type = type;
        adId = "YOUR_FB_PLACEMENT_ID";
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
        // The id is just the row index, so ids carry no identity across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A recycled row view is reused as is; only a null view is inflated, and it is inflated
        // without a parent.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_image_double, null);
        }
        // The holder is not stored as the view's tag, so every bind repeats all findViewById
        // lookups.
        final DoubleViewHolder viewHolder = new DoubleViewHolder();

        viewHolder.ivImageOne = (SquareImageView) v.findViewById(R.id.ivImageOne);
        viewHolder.ivImageTwo = (SquareImageView) v.findViewById(R.id.ivImageTwo);
        viewHolder.tvCategoryNameOne = (TextView) v.findViewById(R.id.tvCategoryNameOne);
        viewHolder.tvCategoryNameTwo = (TextView) v.findViewById(R.id.tvCategoryNameTwo);
        viewHolder.tvCategoryNoItemOne = (TextView) v.findViewById(R.id.tvCategoryNoItemOne);
        viewHolder.tvCategoryNoItemTwo = (TextView) v.findViewById(R.id.tvCategoryNoItemTwo);
        viewHolder.llLine = (LinearLayout) v.findViewById(R.id.llLine);
        viewHolder.rlImageTwo = (RelativeLayout) v.findViewById(R.id.rlImageTwo);
        viewHolder.rlImageOne = (RelativeLayout) v.findViewById(R.id.rlImageOne);
        viewHolder.llCountBG1 = (LinearLayout) v.findViewById(R.id.llCountBG1);
        viewHolder.llCountBG2 = (LinearLayout) v.findViewById(R.id.llCountBG2);
        CategoryViewHandler handler = data.get(position);
        // SINGLE rows load the first image from its thumb path, while every other row loads it
        // from its 360 path. Both paths are appended to the same fixed host prefix.
        if (handler.getCatType() == CategoryViewHandler.TYPE.SINGLE) {
            Picasso.with(context)
                    .load("http://qhdwallpapers.example/" + ((Recent) handler.firstImage()).getThumbPath())
                    .into(viewHolder.ivImageOne);
        } else {
            Picasso.with(context)
                    .load("http://qhdwallpapers.example/" + ((Recent) handler.firstImage()).get360Path())
                    .into(viewHolder.ivImageOne);

        }
        // MONTHLY shows monthly downloads and WEEKLY shows weekly downloads; RECENT and ALLTIME
        // both fall through to total downloads.
        if (type == TYPE.MONTHLY) {
            viewHolder.tvCategoryNoItemOne.setText(((Recent) handler.firstImage()).getMonthlyDownloads());
        } else if (type == TYPE.WEEKLY) {
            viewHolder.tvCategoryNoItemOne.setText(((Recent) handler.firstImage()).getWeeklyDownloads());
        } else {
            viewHolder.tvCategoryNoItemOne.setText(((Recent) handler.firstImage()).getTotalDownloads());
        }


        // Only DOUBLE rows show a second image. Any other row sets the divider and the second slot
        // to GONE, so the first image takes the whole row.
        if (handler.getCatType() == CategoryViewHandler.TYPE.DOUBLE) {
            // A recycled row may have hidden the second image before
            viewHolder.llLine.setVisibility(View.VISIBLE);
            viewHolder.rlImageTwo.setVisibility(View.VISIBLE);
            // If any exception occurs while binding the second image, its slot becomes INVISIBLE.
            // Unlike the GONE used for single rows, this keeps the slot's space in the layout.
            try {
                if (type == TYPE.MONTHLY) {
                    viewHolder.tvCategoryNoItemTwo.setText(((Recent) handler.secondImage()).getMonthlyDownloads());
                } else if (type == TYPE.WEEKLY) {
                    viewHolder.tvCategoryNoItemTwo.setText(((Recent) handler.secondImage()).getWeeklyDownloads());
                } else {
                    viewHolder.tvCategoryNoItemTwo.setText(((Recent) handler.secondImage()).getTotalDownloads());
                }

                Picasso.with(context)
                        .load("http://qhdwallpapers.example/" + ((Recent) handler.secondImage()).get360Path())
                        .into(viewHolder.ivImageTwo);
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.rlImageTwo.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.llLine.setVisibility(View.GONE);
            viewHolder.rlImageTwo.setVisibility(View.GONE);
        }

        // The badges are only ever hidden here; this method has no branch that makes them visible.
        if (type == TYPE.RECENT) {
            viewHolder.llCountBG1.setVisibility(View.GONE);
            viewHolder.llCountBG2.setVisibility(View.GONE);
        }

        // position is the row index, not an image index. The ISFIRST extra carries which of the
        // row's two images was tapped, true for this first one.
        viewHolder.rlImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item list of the fragment matching type is set in AppController before the
                // viewer starts; with no matching type nothing is set.
                if (type == TYPE.RECENT) {
                   AppController.getInstance().setImagesHandler(FragmentRecent.getInstance().getRecentItems());
                } else if(type == TYPE.MONTHLY){
                    AppController.getInstance().setImagesHandler(FragmentMonthly.getInstance().getRecentItems());
                }else if(type == TYPE.WEEKLY){
                    AppController.getInstance().setImagesHandler(FragmentWeekly.getInstance().getRecentItems());
                }else if(type==TYPE.ALLTIME){
                    AppController.getInstance().setImagesHandler(FragmentAllTime.getInstance().getRecentItems());
                }
                Intent intent = new Intent(context, FullImageViewWithPager.class);
                intent.putExtra(FullImageViewWithPager.POSITION, position);
                intent.putExtra(FullImageViewWithPager.ISFIRST, true);
                intent.putExtra(FullImageViewWithPager.URL, url);
                intent.putExtra(FullImageViewWithPager.ITEM_TYPE, "recent");
                context.startActivity(intent);
            }
        });

        // Same as the first image's handler, except that ISFIRST is false.
        viewHolder.rlImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == TYPE.RECENT) {
                    AppController.getInstance().setImagesHandler(FragmentRecent.getInstance().getRecentItems());
                } else if(type == TYPE.MONTHLY){
                    AppController.getInstance().setImagesHandler(FragmentMonthly.getInstance().getRecentItems());
                }else if(type == TYPE.WEEKLY){
                    AppController.getInstance().setImagesHandler(FragmentWeekly.getInstance().getRecentItems());
                }else if(type==TYPE.ALLTIME){
                    AppController.getInstance().setImagesHandler(FragmentAllTime.getInstance().getRecentItems());
                }
                Intent intent = new Intent(context, FullImageViewWithPager.class);
                intent.putExtra(FullImageViewWithPager.POSITION, position);
                intent.putExtra(FullImageViewWithPager.ISFIRST, false);
                intent.putExtra(FullImageViewWithPager.URL, url);
                intent.putExtra(FullImageViewWithPager.ITEM_TYPE, "recent");
                context.startActivity(intent);
            }
        });

        // An AdMob ad shows on rows whose position is a positive multiple of getAdPosition. For
        // example, with 5 the ad shows on rows 5, 10 and 15; row 0 is excluded by the position > 0
        // check. getAdPosition must be nonzero, or the modulo throws ArithmeticException.
        if (AppController.getInstance().isNativeAdShow()) {

            if (position > 0 && position % AppController.getInstance().getAdPosition() == 0) {
                NativeExpressAdView adView = (NativeExpressAdView) v.findViewById(R.id.adView);
                adView.setVisibility(View.VISIBLE);

                // Both callbacks only delegate to the default behaviour.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
                AdRequest request = new AdRequest.Builder()
                        .build();
                // A new request is built and loaded on every bind of an ad row.
                adView.loadAd(request);
            } else {
                // Non-ad rows hide the ad view, so a recycled view that showed an ad does not
                // carry it over.
                NativeExpressAdView adView = (NativeExpressAdView) v.findViewById(R.id.adView);
                adView.setVisibility(View.GONE);
            }
        }


        // Facebook ads use the same positive-multiple rule, with getNativeAdPosition as the
        // interval.
        if (AppController.getInstance().isShowFbNativeAd()) {
            if (position > 0 && position % AppController.getInstance().getNativeAdPosition() == 0) {
                // Reuse a native ad already loaded for this position
                if (adMap.size() > 0) {
                    // A cached ad for this row sets lastshow to position, which sends the check
                    // below to the reuse branch.
                    if(adMap.indexOfKey(position)>=0){
                        lastshow = position;
                        nativeAd = adMap.get(position);
                    }
                }

                // Example with an interval of 3: row 6 is bound, nothing is cached and lastshow is
                // 3, so a new ad is requested and lastshow becomes 6. If row 6 is bound again, the
                // else branch passes the shared nativeAd to showAd.
                if (lastshow != position) {
                    nativeAd = new NativeAd(context, adId);
                    // The callbacks fill the view captured when the request was made.
                    final View finalV = v;
                    nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            finalV.findViewById(R.id.flAdMain).setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Caching the ad on load is what lets later binds of this row skip the
                            // request.
                            adMap.put(position, (NativeAd) ad);
                            showAd(finalV, (NativeAd) ad);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicks are reported to the analytics tracker as category Ads,
                            // action fb.
                            AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().
                                    setCategory("Ads").
                                    setAction("fb").
                                    build());
                        }
                    });
                    nativeAd.loadAd();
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

        // Binding the last row asks for more data. For example, with 20 rows, binding position 19
        // calls load(), and it does so again each time that row is bound.
        if (position >= (getCount() - 1)) {
            load();
        }
        return v;
    }

    /**
     * Fills the ad's title, body and call-to-action into the row's views. The ad frame is shown
     * only when a cover image exists; after that the icon is downloaded and the frame is
     * registered for ad interaction.
     */
    private void showAd(View v, NativeAd nativeAd) {
        ImageView nativeAdIcon = (ImageView) v.findViewById(R.id.icon);
        BariolBoldTextView nativeAdTitle = (BariolBoldTextView) v.findViewById(R.id.title);
        BariolRegularTextView nativeAdBody = (BariolRegularTextView) v.findViewById(R.id.subtitle);
        ImageView nativeAdImage = (ImageView) v.findViewById(R.id.ivAdMedia);
        Button nativeAdCallToAction = (Button) v.findViewById(R.id.btnInstall);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        // Without a cover image, both the whole ad frame and the button are hidden.
        if (nativeAd == null || nativeAd.getAdCoverImage() == null) {
            v.findViewById(R.id.flAdMain).setVisibility(View.GONE);
            nativeAdCallToAction.setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.flAdMain).setVisibility(View.VISIBLE);
            nativeAdCallToAction.setVisibility(View.VISIBLE);
            Picasso.with(context).load(nativeAd.getAdCoverImage().getUrl()).into(nativeAdImage);
            LinearLayout adChoicesContainer = (LinearLayout) v.findViewById(R.id.llAdChoice);
            // Clearing the container first stops AdChoices views from piling up when a row view is
            // reused.
            adChoicesContainer.removeAllViews();
            if (nativeAd.getAdCoverImage() != null) {
                // The AdChoices view is built with the MainViewActivity instance rather than the
                // adapter's context.
                AdChoicesView adChoicesView = new AdChoicesView(MainViewActivity.getInstance(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
            }
        }

        // The icon download and the interaction registration run whether or not the frame is
        // visible.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        nativeAd.registerViewForInteraction(v.findViewById(R.id.flAdMain));
    }


    /**
     * Replaces the row list reference, stores the URL for the viewer, and notifies the list so
     * every visible row is bound again.
     */
    public void setData(ArrayList<CategoryViewHandler> data, String url, int pageNo) {
        this.data = data;
        this.url = url;
        notifyDataSetChanged();
    }

    /**
     * Called from getView when the last row is bound; subclasses are expected to fetch the next
     * batch and pass it to setData.
     */
    public abstract void load();

    /**
     * Groups the row's view references for a single bind.
     */
    private class DoubleViewHolder {
        SquareImageView ivImageOne, ivImageTwo;
        TextView tvCategoryNameOne, tvCategoryNameTwo, tvCategoryNoItemOne, tvCategoryNoItemTwo;
        LinearLayout llLine, llCountBG1, llCountBG2;
        RelativeLayout rlImageOne, rlImageTwo;
    }

    /**
     * The list variant, which sets the download counter, the fragment source and badge visibility.
     */
    public enum TYPE {RECENT, WEEKLY, MONTHLY, ALLTIME}
}
