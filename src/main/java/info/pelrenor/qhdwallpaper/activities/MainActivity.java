package info.pelrenor.qhdwallpaper.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.j4_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.wallpaper.adapters.FragmentTabAdapter;
import ads.AdRequest;
import ads.AdView;
import ads.AdViewImpl;
import alerts.InfoDialog;
import bindings.MainBinding;
import callbacks.DialogCallbacks;
import categories.CategoriesFragment;
import clicks.DialogButtonClickListener;
import compat.DrawableLoader;
import containers.AdContainerBinding;
import app.measurement.RemoteEventHandler;
import app.handlers.BaseBillingActivity;
import app.handlers.InstagramDialogListener;
import handlers.RatingListener;
import layouts.AppBarBinding;
import menus.MenuClickListener;
import ordering.PictureOrder;
import app.pictures.PictureListFragment;
import rating.RatingDialog;
import rating.RatingDialogBuilder;
import remote.RemoteConfig;
import reporting.ErrorReporter;
import ui.ActionBarToggle;
import ui.AppDialog;
import ui.DialogParams;
import ui.ToggleDelegate;
import app.core.TypedWrapper;
import updates.ForceUpdateListener;

import com.facebook.imagepipeline.nativecode.b_2;
import com.google.android.gms.internal.ads.uk0;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.b4_2;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;

import java.util.ArrayList;

/**
 * Main screen. It owns the drawer, six tabs over a ViewPager, an optional banner, the rating
 * prompt and the exit dialog. It also keeps the notification checkbox in step with push
 * subscription changes.
 */
public class MainActivity extends BaseBillingActivity implements DialogCallbacks,
    OSSubscriptionObserver {

   /**
    * Dialog type for showPurchaseDialog meaning success. 1 means cancelled and 2 means restored.
    */
   public static final int DEFAULT_VALUE = 0;
   /**
    * The titles are added in the same order as the fragments in onCreate. Keep the two lists
    * aligned, or tabs get the wrong labels.
    */
   public final ArrayList<String> tabTitles = new ArrayList<>();
   public RemoteConfig remoteConfig;
   public DrawerLayout drawerLayout;
   public NavigationView navView;
   public MainBinding mainBinding;

   // Lets dialog listeners run the default back behaviour.
   public static void callSuperBackPressed(MainActivity activity) {
      // A static method cannot call super on another instance, so it goes through the private
      // helper.
      activity.superOnBackPressed();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Bind the layout views, failing with the resource name of the first missing one.
      View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
      // The id is updated before each lookup, so the thrown message names the view that came back
      // null.
      int missingId = R.id.app_bar_main;
      View appBarView = b_2.i(root, R.id.app_bar_main);
      bindViews:
      {
         if (appBarView != null) {
            // App-bar children are searched inside appBarView, so their names are resolved with
            // its resources below.
            int missingChildId = R.id.content_main;
            View contentView = b_2.i(appBarView, R.id.content_main);
            if (contentView != null) {
               j4_2 contentBinding = j4_2.a(contentView);
               missingChildId = R.id.iv_search;
               AppCompatImageView searchView = (AppCompatImageView) b_2.i(appBarView,
                   R.id.iv_search);
               if (searchView != null) {
                  missingChildId = R.id.tl_main;
                  TabLayout tabs = (TabLayout) b_2.i(appBarView, R.id.tl_main);
                  if (tabs != null) {
                     missingChildId = R.id.toolbar_main;
                     Toolbar toolbarView = (Toolbar) b_2.i(appBarView, R.id.toolbar_main);
                     if (toolbarView != null) {
                        missingChildId = R.id.toolbar_title;
                        TextView titleView = (TextView) b_2.i(appBarView, R.id.toolbar_title);
                        if (titleView != null) {
                           AppBarBinding appBarBinding = new AppBarBinding(
                               (CoordinatorLayout) appBarView, contentBinding, searchView, tabs,
                               toolbarView, titleView);
                           DrawerLayout rootDrawer = (DrawerLayout) root;
                           NavigationView navigationView = (NavigationView) b_2.i(root,
                               R.id.nav_view);
                           if (navigationView != null) {
                              // The content view is set only after every required view has been
                              // found. Later callbacks read mainBinding and navView, so they
                              // assume onCreate reached this point.
                              setContentView((DrawerLayout) (mainBinding = new MainBinding(
                                  rootDrawer, appBarBinding, rootDrawer, navigationView)).root);
                              // Tab order is categories, recent, random, weekly, monthly, most
                              // popular. It matches the fragments added below and the index passed
                              // to setCurrentItem.
                              tabTitles.add(getString(R.string.categories));
                              tabTitles.add(getString(R.string.recent));
                              tabTitles.add(getString(R.string.random));
                              tabTitles.add(getString(R.string.weekly_popular));
                              tabTitles.add(getString(R.string.monthly_popular));
                              tabTitles.add(getString(R.string.most_popular));
                              Toolbar toolbar = (Toolbar) ((AppBarBinding) mainBinding.appBarMain).toolbar;
                              setSupportActionBar(toolbar);
                              ((TextView) ((AppBarBinding) mainBinding.appBarMain).toolbarTitle)
                                  .setText(toolbar.getTitle());
                              if (getSupportActionBar() != null) {
                                 getSupportActionBar().I();
                              }
                              QHDWallpapers.getInstance().dataBinding.clear();
                              ViewPager viewPager = (ViewPager) ((j4_2) ((AppBarBinding) mainBinding.appBarMain).contentMain).G;
                              FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(
                                  getSupportFragmentManager(), tabTitles);
                              CategoriesFragment categoriesFragment = new CategoriesFragment();
                              fragmentTabAdapter.addFragment(categoriesFragment);
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(PictureOrder.RECENT));
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(PictureOrder.RANDOM));
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(PictureOrder.WEEKLY));
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(PictureOrder.MONTHLY));
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(PictureOrder.MOST));
                              // The adapter must be in place before setupWithViewPager, since
                              // TabLayout builds its tabs from the adapter's page titles.
                              viewPager.setAdapter(fragmentTabAdapter);
                              remoteConfig = RemoteConfig.getInstance();
                              ((TabLayout) ((AppBarBinding) mainBinding.appBarMain).tabLayout)
                                  .setupWithViewPager(viewPager);
                              drawerLayout = (DrawerLayout) mainBinding.drawerLayout;
                              ActionBarToggle drawerToggle = new ActionBarToggle(this, drawerLayout,
                                  toolbar);
                              // The drawer's listener list is created lazily and may still be null
                              // here.
                              if (drawerLayout.T == null) {
                                 drawerLayout.T = new ArrayList<>();
                              }
                              // Once registered, the toggle follows drawer slides and open/close
                              // events.
                              drawerLayout.T.add(drawerToggle);
                              // Sync the toggle with the current state of the start drawer.
                              DrawerLayout toggleDrawer = drawerToggle.drawer;
                              // 8388611 is Gravity.START. Progress is 1.0 when the start drawer is
                              // already open and 0.0 otherwise.
                              View startDrawer = toggleDrawer.e(8388611);
                              if (startDrawer != null ? DrawerLayout.n(startDrawer) : false) {
                                 drawerToggle.setPosition(1.0F);
                              } else {
                                 drawerToggle.setPosition(0.0F);
                              }
                              View currentDrawer = toggleDrawer.e(8388611);
                              // The accessibility text describes what pressing the button will do:
                              // close if open, open if closed.
                              int contentDescription =
                                  (currentDrawer != null ? DrawerLayout.n(currentDrawer) : false)
                                      ? drawerToggle.closeDrawerDescription
                                      : drawerToggle.openDrawerDescription;
                              // The warning is logged at most once per toggle, because the flag
                              // stays set after the first time.
                              boolean warned = drawerToggle.warnedHomeAsUp;
                              ToggleDelegate delegate = drawerToggle.delegate;
                              if (!warned && !delegate.isNavigationVisible()) {
                                 Log.w("ActionBarDrawerToggle",
                                     "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                                 drawerToggle.warnedHomeAsUp = true;
                              }
                              delegate.setUpIndicator(drawerToggle.slider, contentDescription);
                              navView = (NavigationView) mainBinding.navView;
                              navView.setNavigationItemSelectedListener(this);
                              // A null tint leaves the menu icons in their own colours.
                              navView.setItemIconTintList(null);
                              // The stored priority picks the starting tab. ViewPager clamps
                              // values outside 0 to 5.
                              viewPager.setCurrentItem(QHDWallpapers.getInstance().priority);
                              Menu nav_Menu = navView.getMenu();
                              // The remove-ads entry stays visible only on first launch while ads
                              // are not removed. If the item is missing, findItem returns null;
                              // the exception is reported and setup continues.
                              if (!QHDWallpapers.getInstance().firstLaunch || QHDWallpapers.adsRemoved) {
                                 try {
                                    nav_Menu.findItem(R.id.nav_remove_ads).setVisible(false);
                                 } catch (Exception e) {
                                    ErrorReporter.getInstance().recordException(e);
                                 }
                              }
                              ((AppCompatImageView) ((AppBarBinding) mainBinding.appBarMain).searchButton)
                                  .setOnClickListener(new MenuClickListener(3, this));
                              RatingDialogBuilder ratingDialogBuilder = new RatingDialogBuilder(this);
                              ratingDialogBuilder.backgroundColor = R.color.random10;
                              Context applicationContext = getApplicationContext();
                              ratingDialogBuilder.icon = DrawableLoader.getDrawable(applicationContext,
                                  R.mipmap.ic_launcher);
                              ratingDialogBuilder.session = 2;
                              ratingDialogBuilder.threshold = 5.0F;
                              ratingDialogBuilder.title = getString(R.string.rating_message);
                              ratingDialogBuilder.titleTextColor = R.color.black;
                              ratingDialogBuilder.positiveText = getString(R.string.rating_dialog_positive);
                              ratingDialogBuilder.negativeText = getString(R.string.never);
                              ratingDialogBuilder.positiveTextColor = R.color.random7;
                              ratingDialogBuilder.negativeTextColor = R.color.random7;
                              ratingDialogBuilder.formTitle = getString(R.string.feedback_title);
                              ratingDialogBuilder.feedbackFormHint = getString(R.string.feedback_hint);
                              ratingDialogBuilder.formSubmitText = getString(R.string.submit);
                              ratingDialogBuilder.formCancelText = getString(R.string.cancel);
                              ratingDialogBuilder.ratingBarColor = R.color.random6;
                              ratingDialogBuilder.playstoreUrl =
                                  "https://play.google.com/store/apps/details?id=info.pelrenor.qhdwallpaper";
                              ratingDialogBuilder.thresholdListener = new RatingListener(this);
                              ratingDialogBuilder.feedbackListener = new RatingListener(this);
                              final RatingDialog ratingDialog = new RatingDialog(this, ratingDialogBuilder);
                              // The prompt is suppressed only when the "rating" preference is
                              // true, and this method never writes it. A failure to show is
                              // reported so onCreate still finishes.
                              boolean ratingShown = PreferenceManager.getDefaultSharedPreferences(this)
                                  .getBoolean("rating", false);
                              if (!ratingShown) {
                                 try {
                                    ratingDialog.show();
                                 } catch (Exception e) {
                                    ErrorReporter.getInstance().recordException(e);
                                 }
                              }
                              // The two remote fetches are independent; either, both or neither
                              // may start.
                              if (QHDWallpapers.getInstance().adLoading) {
                                 remoteConfig.fetch("force_update")
                                     .onComplete(new ForceUpdateListener((Object) this));
                              }
                              if (QHDWallpapers.getInstance().adFailed) {
                                 remoteConfig.fetch("customAd").onComplete(new RemoteEventHandler(15, this));
                              }
                              // The banner is built only when ads are enabled and have not been
                              // removed. Otherwise the container stays empty.
                              if (QHDWallpapers.getInstance().adsEnabled && !QHDWallpapers.adsRemoved) {
                                 AdView mAdView = new AdViewImpl(this);
                                 mAdView.setAdUnitId(getString(R.string.banner));
                                 FrameLayout adView = (FrameLayout) ((AdContainerBinding) ((j4_2) ((AppBarBinding) mainBinding.appBarMain).contentMain).B).container;
                                 // The container is cleared first so it holds exactly this banner.
                                 adView.removeAllViews();
                                 adView.addView(mAdView);
                                 mAdView.setAdSize(getAdSize());
                                 AdRequest adRequest = new AdRequest(new TypedWrapper(23));
                                 mAdView.setAdListener(
                                     new com.google.ads.mediation.e_2(MainActivity.this, 3, adView));
                                 mAdView.loadAd(adRequest);
                              }
                              b4_2.e(this);
                              try {
                                 // Any step of this chain can yield null (menu item, action view,
                                 // checkbox). The exception is reported so onCreate still returns
                                 // normally.
                                 CheckBox chk_notify = (CheckBox) navView.getMenu().findItem(
                                         R.id.nav_notification).getActionView().findViewById(
                                         R.id.chk_notification);
                                 chk_notify.setChecked(!b4_2.p().a);
                              } catch (NullPointerException e) {
                                 ErrorReporter.getInstance().recordException(e);
                              }
                              // The return skips the throws below, which run only when a lookup
                              // failed.
                              return;
                           }
                           // nav_view belongs to the root layout, so it is reported through
                           // missingId with the root's resources.
                           missingId = R.id.nav_view;
                           break bindViews;
                        }
                     }
                  }
               }
            }
            String resourceName = appBarView.getResources().getResourceName(missingChildId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
         }
      }
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onBackPressed() {
      View startDrawer = drawerLayout.e(8388611);
      if (startDrawer != null ? DrawerLayout.n(startDrawer) : false) {
         drawerLayout.c();
      } else {
         try {
            InfoDialog removeInfoDialog = new InfoDialog();
            removeInfoDialog.init(this);
            removeInfoDialog.setTitle(getString(R.string.exit_app));
            removeInfoDialog.setMessage(getString(R.string.exit_message));
            removeInfoDialog.setPositiveText(getString(R.string.exit));
            removeInfoDialog.positiveListener = new InstagramDialogListener(
                this,0);
            // The negative and neutral buttons are hidden unless made visible here; 0 is
            // View.VISIBLE.
            String cancelText = getString(R.string.cancel);
            ((TextView) removeInfoDialog.negativeButton).setText(cancelText);
            ((TextView) removeInfoDialog.negativeButton).setVisibility(0);
            ((TextView) removeInfoDialog.negativeButton).setOnClickListener(
                new DialogButtonClickListener(removeInfoDialog, 0));
            String followText = getString(R.string.follow_on_instagram);
            ((TextView) removeInfoDialog.neutralButton).setText(followText);
            ((TextView) removeInfoDialog.neutralButton).setVisibility(0);
            ((TextView) removeInfoDialog.neutralButton).setOnClickListener(
                new DialogButtonClickListener(removeInfoDialog, 1));
            removeInfoDialog.neutralListener = new InstagramDialogListener(
                this, 1);
         } catch (Exception e) {
            ErrorReporter.getInstance().recordException(e);
         }
      }
   }

   @Override
   public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
      MenuItem notify = navView.getMenu().findItem(R.id.nav_notification);
      @SuppressLint("UseSwitchCompatOrMaterialCode")
      CheckBox chk_notify = (CheckBox) notify.getActionView().findViewById(
          R.id.chk_notification);
      chk_notify.setChecked(!stateChanges.a.E);
   }

   @Override
   public final void onPurchasesProcessed() {
      showPurchaseDialog(DEFAULT_VALUE);
      FrameLayout adView = (FrameLayout) ((AdContainerBinding) ((j4_2) ((AppBarBinding) mainBinding.appBarMain).contentMain).B).container;
      adView.setVisibility(View.GONE);
   }

   @Override
   public final void onPurchaseCancelled() {
      showPurchaseDialog(1);
   }

   /**
    * 0 shows success, 1 cancelled and 2 restored. Any other value shows the layout with its
    * default content. Any exception, such as a missing view in the layout, is reported rather than
    * thrown.
    */
   public final void showPurchaseDialog(int valueType) {
      try {
         uk0 builder = new uk0(R.style.CustomDialog, this);
         DialogParams params = (DialogParams) builder.C;
         params.viewLayoutResId = R.layout.dialog_purchase_success;
         AppDialog dialog = builder.q();
         dialog.show();
         AppCompatImageView icon = dialog.findViewById(R.id.ivIcon);
         TextView title = dialog.findViewById(R.id.tvTitle);
         TextView description = dialog.findViewById(R.id.tvMessage);
         if (valueType == DEFAULT_VALUE) {
            icon.setImageResource(R.drawable.ic_success);
            title.setText(getString(R.string.success));
            description.setText(getString(R.string.thank_you_for_purchasing));
         } else if (valueType == 1) {
            icon.setImageResource(R.drawable.ic_cancel);
            title.setText(getString(R.string.oops));
            description.setText(getString(R.string.you_have_canceled_transaction));
         } else if (valueType == 2) {
            icon.setImageResource(R.drawable.ic_success);
            title.setText(getString(R.string.purchase_restored));
            description.setText(getString(R.string.already_purchased));
         }
      } catch (Exception e) {
         ErrorReporter.getInstance().recordException(e);
      }
   }

   /**
    * Needed because the override above never calls super.
    */
   private void superOnBackPressed() {
      super.onBackPressed();
   }
}
