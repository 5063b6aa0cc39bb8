package app.wallpaper.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import adclient.AdLoaderDelegate;
import adclient.VideoOptionsParcel;

import adloader.AdLoaderBuilder;
import adloader.AdRequestData;
import adloader.NativeAdLoader;
import adloader.VideoSettings;

import ads.NativeAdData;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f1_2;
import androidx.recyclerview.widget.g0_2;

import callbacks.AdEventListener;
import callbacks.AdListCallback;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.ih;
import com.google.android.gms.internal.ads.lh;
import com.google.android.gms.internal.ads.nm;
import com.google.android.gms.internal.ads.om;
import com.google.android.gms.internal.ads.tf;
import com.onesignal.l3_2;

import common.PictureAdapter;

import config.ServerConfig;

import app.core.TypedWrapper;

import crash.CrashReporter;

import feed.FeedCallback;
import feed.FeedLoader;

import imageloader.ImageLoader;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;
import info.pelrenor.qhdwallpaper.models.Picture;
import info.pelrenor.qhdwallpaper.widget.QHDImageView;

import java.util.ArrayList;

import listing.ListType;

import logging.AdLog;

import app.pictures.PictureListFragment;

import resources.ResourceLookup;

import viewholders.ThreeImagesViewHolder;

/**
 * Grid adapter showing three pictures per row. Some rows carry a native ad, and binding the last
 * row asks the owner for more pictures.
 */
public abstract class PictureGridAdapter
  extends g0_2
{
  public Context context;
  public String itemId;
  public ArrayList items = new ArrayList();
  /**
   * Ads pinned to row positions, so rebinding a row shows the same ad again.
   */
  public final SparseArray nativeAds = new SparseArray();
  /**
   * Loaded ads not yet given to a row. The AdListCallback built in loadNativeAds fills it, and
   * binding drains it oldest first.
   */
  public final ArrayList pendingAds = new ArrayList();
  public final ListType type;
  
  public PictureGridAdapter(Context context, androidx.databinding.d_2 pictures, ListType type)
  {
    this.context = context;
    this.items = pictures;
    this.type = type;
    // Does nothing here when the context is null.
    loadNativeAds();
  }
  
  /**
   * Each text read may throw RemoteException. That field then shows null text and the rest still
   * fills.
   */
  public static void populateNativeAdView(NativeAdData nativeAd, NativeAdView adView)
  {
    TextView headlineView = (TextView)adView.getHeadlineView();
    om adData = (om)nativeAd;
    String headline;
    try
    {
      headline = adData.a.q();
    }
    catch (RemoteException e)
    {
      AdLog.warn("", e);
      headline = null;
    }
    headlineView.setText(headline);
    TextView bodyView = (TextView)adView.getBodyView();
    ih adSource = adData.a;
    String body;
    try
    {
      body = adSource.t();
    }
    catch (RemoteException e)
    {
      AdLog.warn("", e);
      body = null;
    }
    bodyView.setText(body);
    Button callToActionView = (Button)adView.getCallToActionView();
    String callToAction = null;
    try
    {
      callToAction = adSource.n();
    }
    catch (RemoteException e)
    {
      AdLog.warn("", e);
    }
    callToActionView.setText(callToAction);
    nm icon = adData.c;
    if (icon == null)
    {
      // A missing icon, rating or advertiser uses 4 (invisible), so its space in the layout is
      // kept.
      adView.getIconView().setVisibility(4);
    }
    else
    {
      ((ImageView)adView.getIconView()).setImageDrawable(icon.b);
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
    // The ad is attached only after every asset view is filled.
    adView.setNativeAd(nativeAd);
  }
  
  // Each row shows up to three pictures.
  @Override
  public final int a()
  {
    // 7 pictures give ceil(7/3) = 3 rows, and 0 pictures give 0 rows.
    return (int)Math.ceil(items.size() / 3.0D);
  }
  
  @Override
  public final void e(f1_2 holder, int position)
  {
    ThreeImagesViewHolder rowHolder = (ThreeImagesViewHolder)holder;
    ArrayList pictures = items;
    // The constructor may have had a null context. It is taken from the row's view instead.
    if (context == null)
    {
      View rootView = rowHolder.rootView;
      if (rootView != null) {
        context = rootView.getContext();
      }
    }
    View adFrame = rowHolder.adFrame;
    // Hidden up front so a recycled row never keeps a previous row's ad.
    adFrame.setVisibility(8);
    // Row 2 covers pictures 6, 7 and 8.
    int first = position * 3;
    int second = first + 1;
    int third = second + 1;
    Intent previewIntent = new Intent(context, PreviewActivity.class);
    ListType listType = type;
    previewIntent.putExtra("type", listType);
    // Only these list types preview a subset that needs the owning id.
    if ((listType == ListType.TAG) || (listType == ListType.CATEGORY) || (listType == ListType.SEARCH) || (listType == ListType.SUGGESTIONS)) {
      previewIntent.putExtra("ID", itemId);
    }
    // The index wraps every 20, so picture 23 uses 3.
    int colorId = ResourceLookup.getColorResId(context, l3_2.i("random", first % 20));
    QHDImageView imageView = rowHolder.firstImage;
    if (colorId != -1) {
      imageView.setBackgroundColor(context.getResources().getColor(colorId));
    }
    try
    {
      // The first cell always exists, because a() rounds up and row r < ceil(n/3) means 3r < n.
      ImageLoader.get().load(ServerConfig.siteUrl + "application/upload/picture/thumb_360" + "/" + ((Picture)pictures.get(first)).getP()).into(imageView);
    }
    catch (OutOfMemoryError error)
    {
      CrashReporter.getInstance().recordException(error);
    }
    imageView.setOnClickListener(new PictureClickListener(this, previewIntent, first, 0));
    // In the last row the second and third pictures may be absent. Their frames use 4 (invisible)
    // so the first cell keeps its width.
    if ((pictures.size() > second) && (pictures.get(second) != null))
    {
      rowHolder.secondFrame.setVisibility(0);
      colorId = ResourceLookup.getColorResId(context, l3_2.i("random", second % 20));
      imageView = rowHolder.secondImage;
      if (colorId != -1) {
        imageView.setBackgroundColor(context.getResources().getColor(colorId));
      }
      try
      {
        ImageLoader.get().load(ServerConfig.siteUrl + "application/upload/picture/thumb_360" + "/" + ((Picture)pictures.get(second)).getP()).into(imageView);
      }
      catch (OutOfMemoryError error)
      {
        CrashReporter.getInstance().recordException(error);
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
      colorId = ResourceLookup.getColorResId(context, l3_2.i("random", third % 20));
      imageView = rowHolder.thirdImage;
      if (colorId != -1) {
        imageView.setBackgroundColor(context.getResources().getColor(colorId));
      }
      try
      {
        ImageLoader.get().load(ServerConfig.siteUrl + "application/upload/picture/thumb_360" + "/" + ((Picture)pictures.get(third)).getP()).into(imageView);
      }
      catch (OutOfMemoryError error)
      {
        CrashReporter.getInstance().recordException(error);
      }
      imageView.setOnClickListener(new PictureClickListener(this, previewIntent, third, 2));
    }
    else
    {
      rowHolder.thirdFrame.setVisibility(4);
    }
    // The last row is bound: ask the owner for the next page.
    if (position >= a() - 1)
    {
      // Only valid for PictureAdapter subclasses. The kind decides the owner's type, and a
      // mismatched owner fails this cast.
      PictureAdapter pictureAdapter = (PictureAdapter)this;
      int kind = pictureAdapter.kind;
      Object owner = pictureAdapter.owner;
      switch (kind)
      {
      default: 
        FeedLoader.loadNextPage(((FeedCallback)owner).target);
        break;
      case 2: 
      {
        SearchActivity searchActivity = (SearchActivity)owner;
        int startPage = SearchActivity.START_PAGE;
        searchActivity.requestSearchPage();
        break;
      }
      // Kind 1 has no next page to load.
      case 1: 
        break;
      case 3: 
      {
        PictureListFragment listFragment = (PictureListFragment)owner;
        int defaultType = PictureListFragment.DEFAULT_TYPE;
        listFragment.loadPictures();
        break;
      }
      case 0: 
      {
        CategoryActivity categoryActivity = (CategoryActivity)owner;
        int defaultPage = CategoryActivity.defaultPage;
        categoryActivity.loadWallpapers();
        break;
      }
      }
      // Each new page also requests one more ad, so pendingAds keeps up with the growing list.
      loadNativeAds();
    }
    if ((QHDWallpapers.loadingDisabled) || (!QHDWallpapers.getInstance().showOnResume))
    {
      adFrame.setVisibility(8);
      return;
    }
    // Ads go only in rows that are multiples of retryDelay, excluding row 0. With 5, that is rows
    // 5, 10 and 15. retryDelay must be nonzero.
    if ((position > 0) && (position % QHDWallpapers.getInstance().retryDelay == 0))
    {
      SparseArray ads = nativeAds;
      int indexOfKey = ads.indexOfKey(position);
      NativeAdView adView = rowHolder.nativeAdView;
      if ((indexOfKey >= 0) && (ads.get(position) != null))
      {
        adFrame.setVisibility(0);
        populateNativeAdView((NativeAdData)ads.get(position), adView);
      }
      else
      {
        ArrayList waitingAds = pendingAds;
        if (waitingAds.size() > 0)
        {
          // The oldest pending ad is pinned to this row for later rebinds.
          ads.put(position, (NativeAdData)waitingAds.get(0));
          waitingAds.remove(0);
          populateNativeAdView((NativeAdData)ads.get(position), adView);
          adFrame.setVisibility(0);
        }
        else
        {
          // No ad loaded yet. A later rebind of this row can still take one.
          adFrame.setVisibility(8);
        }
      }
    }
  }
  
  @Override
  public final f1_2 f(RecyclerView parent, int viewType)
  {
    return new ThreeImagesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_three_images, parent, false));
  }
  
  /**
   * Requests native ads into pendingAds. Does nothing while loading is disabled, ads are off, or
   * there is no context.
   */
  public final void loadNativeAds()
  {
    if ((!QHDWallpapers.loadingDisabled) && (QHDWallpapers.getInstance().showOnResume))
    {
      Context currentContext = this.context;
      if (currentContext != null)
      {
        AdLoaderBuilder builder = new AdLoaderBuilder(currentContext, "0");
        AdLoaderDelegate delegate = builder.delegate;
        VideoSettings settings = new VideoSettings();
        settings.enabled = true;
        VideoSettings videoSettings = new VideoSettings(settings);
        AdListCallback callback = new AdListCallback(pendingAds, 1);
        try
        {
          delegate.addNativeAdListener(new lh(1, callback));
        }
        catch (RemoteException e)
        {
          // A failed registration is logged and the load still proceeds.
          AdLog.error("Failed to add google native ad listener", e);
        }
        builder.withAdListener(new AdEventListener(1, this));
        try
        {
          delegate.setNativeAdOptions(new tf(4, false, -1, false, 1, new VideoOptionsParcel(videoSettings), false, 0, 0, false));
        }
        catch (RemoteException e)
        {
          AdLog.error("Failed to specify native ad options", e);
        }
        NativeAdLoader adLoader = builder.build();
        TypedWrapper wrapper = new TypedWrapper(23);
        adLoader.loadAd(new AdRequestData(wrapper));
      }
    }
  }
}
