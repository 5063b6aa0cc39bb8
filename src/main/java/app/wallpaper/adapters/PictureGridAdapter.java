/*
 * Lays out a picture list as rows of three thumbnails, with an optional native ad under chosen
 * rows. onBindViewHolder loads each cell with Picasso, tints it with a placeholder color and wires
 * a PictureClickListener that opens PreviewActivity. Binding the last row asks the owner for more
 * pictures and starts another ad load. Loaded ads wait in pendingAds until an ad row claims one
 * into nativeAds.
 */
package app.wallpaper.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.api.ApiConfig;

import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.AdEventListener;
import callbacks.AdListCallback;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import common.PictureAdapter;

import app.model.ListType;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;
import info.pelrenor.qhdwallpaper.models.Picture;
import info.pelrenor.qhdwallpaper.widget.QHDImageView;

import java.util.ArrayList;

import app.pictures.PictureListFragment;

import viewholders.ThreeImagesViewHolder;

public abstract class PictureGridAdapter
  extends RecyclerView.Adapter
{
  public Context context;
  /**
   * Sent as the "ID" extra for tag, category, search and suggestion lists; other list types do not
   * send it.
   */
  public String itemId;
  public ArrayList items = new ArrayList();
  /**
   * Ads already placed, keyed by row position, so a rebind of the same row reuses the same ad.
   */
  public final SparseArray nativeAds = new SparseArray();
  /**
   * Ads loaded but not yet placed in a row; the list is handed to each AdListCallback and taken
   * from index 0.
   */
  public final ArrayList pendingAds = new ArrayList();
  public final ListType type;
  
  public PictureGridAdapter(Context context, ObservableArrayList pictures, ListType type)
  {
    this.context = context;
    this.items = pictures;
    this.type = type;
    loadNativeAds();
  }
  
  /**
   * Fills the asset views of the row's ad view, then attaches the ad.
   */
  public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView)
  {
    TextView headlineView = (TextView)adView.getHeadlineView();
    String headline = nativeAd.getHeadline();
    headlineView.setText(headline);
    TextView bodyView = (TextView)adView.getBodyView();
    String body = nativeAd.getBody();
    bodyView.setText(body);
    Button callToActionView = (Button)adView.getCallToActionView();
    String callToAction = nativeAd.getCallToAction();
    callToActionView.setText(callToAction);
    NativeAd.Image icon = nativeAd.getIcon();
    // Missing optional assets are hidden with INVISIBLE rather than GONE, so the ad layout keeps
    // its space.
    if (icon == null)
    {
      adView.getIconView().setVisibility(4);
    }
    else
    {
      ((ImageView)adView.getIconView()).setImageDrawable(icon.getDrawable());
      adView.getIconView().setVisibility(0);
    }
    if (nativeAd.getStarRating() == null)
    {
      adView.getStarRatingView().setVisibility(4);
    }
    else
    {
      ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(0);
    }
    if (nativeAd.getAdvertiser() == null)
    {
      adView.getAdvertiserView().setVisibility(4);
    }
    else
    {
      ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
      adView.getAdvertiserView().setVisibility(0);
    }
    adView.setNativeAd(nativeAd);
  }
  
  // Each row shows up to three pictures.
  @Override
  public final int getItemCount()
  {
    // For example, 7 pictures give ceil(7 / 3.0) = 3 rows, the last holding one picture; an empty
    // list gives 0 rows.
    return (int)Math.ceil(items.size() / 3.0D);
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    ThreeImagesViewHolder rowHolder = (ThreeImagesViewHolder)holder;
    ArrayList pictures = items;
    // Falling back to the row view's context when context is null keeps the Intent and resource
    // lookups below working.
    if (context == null)
    {
      View rootView = rowHolder.rootView;
      if (rootView != null) {
        context = rootView.getContext();
      }
    }
    View adFrame = rowHolder.adFrame;
    // Hidden first so a recycled holder never keeps an ad from an earlier row; the ad branch below
    // shows it again when needed.
    adFrame.setVisibility(8);
    int first = position * 3;
    int second = first + 1;
    int third = second + 1;
    // One Intent serves all three cells; each listener writes its own position into it just before
    // starting the activity.
    Intent previewIntent = new Intent(context, PreviewActivity.class);
    ListType listType = type;
    previewIntent.putExtra("type", listType);
    if ((listType == ListType.TAG) || (listType == ListType.CATEGORY) || (listType == ListType.SEARCH) || (listType == ListType.SUGGESTIONS)) {
      previewIntent.putExtra("ID", itemId);
    }
    // Picks one of twenty placeholder colors named random0 to random19 by item index: item 21
    // gives 21 % 20 = 1, so "random1". getIdentifier returns 0 when no such color exists, and the
    // background is then left as it was.
    int colorId = context.getResources().getIdentifier("random" + first % 20, "color", context.getPackageName());
    QHDImageView imageView = rowHolder.firstImage;
    if (colorId != 0) {
      imageView.setBackgroundColor(context.getResources().getColor(colorId));
    }
    try
    {
      // The first cell always exists, because getItemCount() rounds up and row r < ceil(n/3) means 3r < n.
      Picasso.get().load(ApiConfig.mediaUrl + "application/upload/picture/thumb_360" + "/" + ((Picture)pictures.get(first)).getP()).into(imageView);
    }
    catch (OutOfMemoryError error)
    {
      CrashReporter.getInstance().record(error);
    }
    imageView.setOnClickListener(new PictureClickListener(this, previewIntent, first, 0));
    // The size test keeps the last row from reading past the list. A missing or null item leaves
    // its frame INVISIBLE, so the row keeps its three-column spacing.
    if ((pictures.size() > second) && (pictures.get(second) != null))
    {
      rowHolder.secondFrame.setVisibility(0);
      colorId = context.getResources().getIdentifier("random" + second % 20, "color", context.getPackageName());
      imageView = rowHolder.secondImage;
      if (colorId != 0) {
        imageView.setBackgroundColor(context.getResources().getColor(colorId));
      }
      try
      {
        Picasso.get().load(ApiConfig.mediaUrl + "application/upload/picture/thumb_360" + "/" + ((Picture)pictures.get(second)).getP()).into(imageView);
      }
      catch (OutOfMemoryError error)
      {
        CrashReporter.getInstance().record(error);
      }
      imageView.setOnClickListener(new PictureClickListener(this, previewIntent, second, 1));
    }
    else
    {
      rowHolder.secondFrame.setVisibility(4);
    }
    if ((pictures.size() > third) && (pictures.get(third) != null))
    {
      rowHolder.thirdFrame.setVisibility(0);
      colorId = context.getResources().getIdentifier("random" + third % 20, "color", context.getPackageName());
      imageView = rowHolder.thirdImage;
      if (colorId != 0) {
        imageView.setBackgroundColor(context.getResources().getColor(colorId));
      }
      try
      {
        Picasso.get().load(ApiConfig.mediaUrl + "application/upload/picture/thumb_360" + "/" + ((Picture)pictures.get(third)).getP()).into(imageView);
      }
      catch (OutOfMemoryError error)
      {
        CrashReporter.getInstance().record(error);
      }
      imageView.setOnClickListener(new PictureClickListener(this, previewIntent, third, 2));
    }
    else
    {
      rowHolder.thirdFrame.setVisibility(4);
    }
    // The last row is bound: ask the owner for the next page.
    if (position >= getItemCount() - 1)
    {
      PictureAdapter pictureAdapter = (PictureAdapter)this;
      int kind = pictureAdapter.kind;
      Object owner = pictureAdapter.owner;
      // kind picks the owner type to cast to and the paging call to make; kind 1 and any unlisted
      // value make no request.
      switch (kind)
      {
      case 2: 
      {
        SearchActivity searchActivity = (SearchActivity)owner;
        searchActivity.requestSearchPage();
        break;
      }
      case 1: 
        break;
      case 3: 
      {
        PictureListFragment listFragment = (PictureListFragment)owner;
        listFragment.loadPictures();
        break;
      }
      case 0: 
      {
        CategoryActivity categoryActivity = (CategoryActivity)owner;
        categoryActivity.loadWallpapers();
        break;
      }
      }
      // Starts one more ad load each time the last row is bound, alongside the page request.
      loadNativeAds();
    }
    // With ads turned off, the row is hidden and binding ends here, without touching the ad maps.
    if ((QHDWallpapers.loadingDisabled) || (!QHDWallpapers.getInstance().nativeAdEnabled))
    {
      adFrame.setVisibility(8);
      return;
    }
    // Ads go only in rows that are multiples of nativeAdInterval, excluding row 0. With 5, that is rows
    // 5, 10 and 15. nativeAdInterval must be nonzero.
    if ((position > 0) && (position % QHDWallpapers.getInstance().nativeAdInterval == 0))
    {
      SparseArray ads = nativeAds;
      int indexOfKey = ads.indexOfKey(position);
      NativeAdView adView = rowHolder.nativeAdView;
      // An entry must exist and be non-null; otherwise the row tries to claim a pending ad.
      if ((indexOfKey >= 0) && (ads.get(position) != null))
      {
        adFrame.setVisibility(0);
        populateNativeAdView((NativeAd)ads.get(position), adView);
      }
      else
      {
        ArrayList waitingAds = pendingAds;
        if (waitingAds.size() > 0)
        {
          // Moving the ad into nativeAds ties it to this row, so a later rebind takes the branch
          // above instead of using up another pending ad.
          ads.put(position, waitingAds.get(0));
          waitingAds.remove(0);
          populateNativeAdView((NativeAd)ads.get(position), adView);
          adFrame.setVisibility(0);
        }
        else
        {
          adFrame.setVisibility(8);
        }
      }
    }
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Inflates from the stored context, not the parent's, so context must be set before rows are
    // created.
    return new ThreeImagesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_three_images, parent, false));
  }
  
  public final void loadNativeAds()
  {
    // Does nothing when loading is disabled, native ads are off, or the adapter has no context
    // yet.
    if ((!QHDWallpapers.loadingDisabled) && (QHDWallpapers.getInstance().nativeAdEnabled))
    {
      Context currentContext = this.context;
      if (currentContext != null)
      {
        AdLoader.Builder builder = new AdLoader.Builder(currentContext, "0");
        VideoOptions videoSettings = new VideoOptions.Builder().setStartMuted(true).build();
        // Each call builds a fresh AdLoader that requests one ad, sharing this adapter's
        // pendingAds list with its callback.
        AdListCallback callback = new AdListCallback(pendingAds, 1);
        builder.forNativeAd(callback);
        builder.withAdListener(new AdEventListener(1, this));
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoSettings).build());
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
      }
    }
  }
}
