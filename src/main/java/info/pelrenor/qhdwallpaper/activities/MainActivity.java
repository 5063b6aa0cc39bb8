/*
 * Runs the app's main screen. onCreate binds the drawer, app bar and pager views, throwing with
 * the resource name of the first missing one. It then builds six tabs, the navigation drawer, a
 * rating prompt, remote force-update and custom-ad reads, an optional banner ad and the push
 * notification checkbox. Later callbacks reuse the drawerLayout and navView it stores: back closes
 * the drawer or builds an exit dialog, drawer taps open other screens, start the purchase flow or
 * toggle push, and OneSignal state changes keep the checkbox in sync. Purchase results from the
 * billing base class end in a result dialog, and a completed purchase also hides the banner.
 */
package info.pelrenor.qhdwallpaper.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.wallpaper.adapters.FragmentTabAdapter;
import alerts.InfoDialog;
import bindings.MainBinding;
import bindings.PagerContentBinding;
import callbacks.BannerAdListener;
import categories.CategoriesFragment;
import clicks.DialogButtonClickListener;
import app.measurement.RemoteEventHandler;
import app.handlers.BaseBillingActivity;
import app.handlers.InstagramDialogListener;
import handlers.RatingListener;
import bindings.AppBarBinding;
import menus.MenuClickListener;
import app.model.ListType;
import app.pictures.PictureListFragment;
import rating.RatingDialog;
import rating.RatingDialogBuilder;
import crash.CrashReporter;
import updates.ForceUpdateListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.liked.LikedActivity;
import info.pelrenor.qhdwallpaper.lw.WallpaperMainActivity;

import java.util.ArrayList;

public class MainActivity extends BaseBillingActivity implements NavigationView.OnNavigationItemSelectedListener,
    OSSubscriptionObserver {

   /**
    * Result code for a successful purchase in showPurchaseDialog; onPurchasesProcessed passes it,
    * while 1 means cancelled and 2 means restored.
    */
   public static final int DEFAULT_VALUE = 0;
   /**
    * Six tab titles filled in onCreate, in the same order as the six fragments added to the
    * adapter there.
    */
   public final ArrayList<String> tabTitles = new ArrayList<>();
   public FirebaseDatabase database;
   /**
    * drawerLayout and navView are assigned in onCreate and read by the back, drawer and push
    * callbacks, so those callbacks need onCreate to have finished binding.
    */
   public DrawerLayout drawerLayout;
   public NavigationView navView;
   public MainBinding mainBinding;

   // Lets dialog listeners run the default back behaviour.
   public static void callSuperBackPressed(MainActivity activity) {
      activity.superOnBackPressed();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Bind the layout views, failing with the resource name of the first missing one.
      View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
      // missingId holds the ID reported if the chain stops at the root level; it starts as the app
      // bar and changes to nav_view only when every app bar child was found.
      int missingId = R.id.app_bar_main;
      View appBarView = ViewBindings.findChildViewById(root, R.id.app_bar_main);
      bindViews:
      {
         if (appBarView != null) {
            // missingChildId is moved forward before each lookup inside the app bar, so when a
            // lookup returns null the if chain falls through to the throw below with that ID; for
            // example a missing tl_main reports tl_main, not iv_search.
            int missingChildId = R.id.content_main;
            View contentView = ViewBindings.findChildViewById(appBarView, R.id.content_main);
            if (contentView != null) {
               PagerContentBinding contentBinding = PagerContentBinding.bind(contentView);
               missingChildId = R.id.iv_search;
               AppCompatImageView searchView = ViewBindings.findChildViewById(appBarView,
                   R.id.iv_search);
               if (searchView != null) {
                  missingChildId = R.id.tl_main;
                  TabLayout tabs = ViewBindings.findChildViewById(appBarView, R.id.tl_main);
                  if (tabs != null) {
                     missingChildId = R.id.toolbar_main;
                     Toolbar toolbarView = ViewBindings.findChildViewById(appBarView, R.id.toolbar_main);
                     if (toolbarView != null) {
                        missingChildId = R.id.toolbar_title;
                        TextView titleView = ViewBindings.findChildViewById(appBarView, R.id.toolbar_title);
                        if (titleView != null) {
                           AppBarBinding appBarBinding = new AppBarBinding(
                               (CoordinatorLayout) appBarView, contentBinding, searchView, tabs,
                               toolbarView, titleView);
                           DrawerLayout rootDrawer = (DrawerLayout) root;
                           NavigationView navigationView = ViewBindings.findChildViewById(root,
                               R.id.nav_view);
                           if (navigationView != null) {
                              // MainBinding gets the root twice, once as root and once as
                              // drawerLayout, so both fields point to the same DrawerLayout.
                              setContentView((DrawerLayout) (mainBinding = new MainBinding(
                                  rootDrawer, appBarBinding, rootDrawer, navigationView)).root);
                              // Titles follow the order of the fragments added below: categories,
                              // recent, random, weekly, monthly, most popular.
                              tabTitles.add(getString(R.string.categories));
                              tabTitles.add(getString(R.string.recent));
                              tabTitles.add(getString(R.string.random));
                              tabTitles.add(getString(R.string.weekly_popular));
                              tabTitles.add(getString(R.string.monthly_popular));
                              tabTitles.add(getString(R.string.most_popular));
                              Toolbar toolbar = (Toolbar) ((AppBarBinding) mainBinding.appBarMain).toolbar;
                              // The custom title TextView takes the toolbar's title and the action
                              // bar's own title is hidden, so the text is shown only once.
                              setSupportActionBar(toolbar);
                              ((TextView) ((AppBarBinding) mainBinding.appBarMain).toolbarTitle)
                                  .setText(toolbar.getTitle());
                              if (getSupportActionBar() != null) {
                                 getSupportActionBar().setDisplayShowTitleEnabled(false);
                              }
                              // Clears the app-wide previewPictures list each time this screen is
                              // created.
                              QHDWallpapers.getInstance().previewPictures.clear();
                              ViewPager viewPager = mainBinding.appBarMain.contentMain.viewPager;
                              FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(
                                  getSupportFragmentManager(), tabTitles);
                              CategoriesFragment categoriesFragment = new CategoriesFragment();
                              fragmentTabAdapter.addFragment(categoriesFragment);
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(ListType.RECENT));
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(ListType.RANDOM));
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(ListType.WEEKLY));
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(ListType.MONTHLY));
                              fragmentTabAdapter.addFragment(
                                  PictureListFragment.newInstance(ListType.MOST));
                              viewPager.setAdapter(fragmentTabAdapter);
                              database = FirebaseDatabase.getInstance();
                              ((TabLayout) ((AppBarBinding) mainBinding.appBarMain).tabLayout)
                                  .setupWithViewPager(viewPager);
                              drawerLayout = (DrawerLayout) mainBinding.drawerLayout;
                              ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                                  toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                              drawerLayout.addDrawerListener(drawerToggle);
                              // Sync the toggle with the current state of the start drawer.
                              drawerToggle.syncState();
                              navView = (NavigationView) mainBinding.navView;
                              // Drawer taps go to onNavigationItemSelected; a null tint list keeps
                              // the icons' own colours.
                              navView.setNavigationItemSelectedListener(this);
                              navView.setItemIconTintList(null);
                              // The remote defaultTab picks the starting tab. ViewPager clamps
                              // values outside 0 to 5.
                              viewPager.setCurrentItem(QHDWallpapers.getInstance().defaultTab);
                              Menu nav_Menu = navView.getMenu();
                              // The remove-ads entry stays visible only while the remote purchase
                              // menu is on and ads are not removed. If the item is missing, findItem returns null;
                              // the exception is reported and setup continues.
                              if (!QHDWallpapers.getInstance().purchaseMenuEnabled || QHDWallpapers.loadingDisabled) {
                                 try {
                                    nav_Menu.findItem(R.id.nav_remove_ads).setVisible(false);
                                 } catch (Exception e) {
                                    CrashReporter.getInstance().record(e);
                                 }
                              }
                              ((AppCompatImageView) ((AppBarBinding) mainBinding.appBarMain).searchButton)
                                  .setOnClickListener(new MenuClickListener(this));
                              // Rating prompt settings; the colours are resource IDs, and
                              // RatingListener handles both threshold and feedback events.
                              RatingDialogBuilder ratingDialogBuilder = new RatingDialogBuilder(this);
                              ratingDialogBuilder.backgroundColor = R.color.random10;
                              Context applicationContext = getApplicationContext();
                              ratingDialogBuilder.icon = ContextCompat.getDrawable(applicationContext,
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
                              // The prompt is attempted only while the "rating" preference is
                              // false; a failure in show is reported and setup continues.
                              boolean ratingShown = PreferenceManager.getDefaultSharedPreferences(this)
                                  .getBoolean("rating", false);
                              if (!ratingShown) {
                                 try {
                                    ratingDialog.show();
                                 } catch (Exception e) {
                                    CrashReporter.getInstance().record(e);
                                 }
                              }
                              // Each remote flag triggers a one-time read of its database node;
                              // addListenerForSingleValueEvent delivers one callback and then
                              // detaches.
                              if (QHDWallpapers.getInstance().forceUpdateEnabled) {
                                 database.getReference("force_update")
                                     .addListenerForSingleValueEvent(new ForceUpdateListener(this));
                              }
                              if (QHDWallpapers.getInstance().customAdEnabled) {
                                 database.getReference("customAd").addListenerForSingleValueEvent(new RemoteEventHandler(15, this));
                              }
                              // The banner is built only while remote ads are on and loading is
                              // not disabled. The container is emptied first so it holds just this
                              // AdView, and the unit ID and size are set before loadAd, which
                              // AdMob requires.
                              if (QHDWallpapers.getInstance().adsEnabled && !QHDWallpapers.loadingDisabled) {
                                 AdView mAdView = new AdView(this);
                                 mAdView.setAdUnitId(getString(R.string.banner));
                                 FrameLayout adView = mainBinding.appBarMain.contentMain.adContainer.container;
                                 adView.removeAllViews();
                                 adView.addView(mAdView);
                                 mAdView.setAdSize(computeAdSize());
                                 AdRequest adRequest = new AdRequest.Builder().build();
                                 mAdView.setAdListener(
                                     new BannerAdListener(MainActivity.this, 3, adView));
                                 mAdView.loadAd(adRequest);
                              }
                              // Registers for push state changes, which onOSSubscriptionChanged
                              // mirrors into the drawer checkbox.
                              OneSignal.addSubscriptionObserver(this);
                              // Sets the checkbox from the current device state, checked when push
                              // is enabled; a missing menu item, action view or checkbox raises
                              // NullPointerException, which is reported.
                              try {
                                 CheckBox chk_notify = (CheckBox) navView.getMenu().findItem(
                                         R.id.nav_notification).getActionView().findViewById(
                                         R.id.chk_notification);
                                 chk_notify.setChecked(!OneSignal.getDeviceState().isPushDisabled());
                              } catch (NullPointerException e) {
                                 CrashReporter.getInstance().record(e);
                              }
                              // Setup succeeded; the throws below run only when a required view
                              // was missing.
                              return;
                           }
                           // Only nav_view was missing here; the break skips the app bar throw and
                           // reports it at the root level.
                           missingId = R.id.nav_view;
                           break bindViews;
                        }
                     }
                  }
               }
            }
            // Reached when one of the app bar's children was missing.
            String resourceName = appBarView.getResources().getResourceName(missingChildId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
         }
      }
      // Reached when the app bar itself or nav_view was missing.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onBackPressed() {
      // Back first closes an open start drawer; otherwise it builds the exit dialog.
      if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
         drawerLayout.closeDrawer(GravityCompat.START);
      } else {
         try {
            // The exit dialog has three buttons: positive uses InstagramDialogListener with code
            // 0, negative uses DialogButtonClickListener with code 0, and neutral uses
            // DialogButtonClickListener with code 1 plus InstagramDialogListener with code 1.
            // Visibility 0 is View.VISIBLE. Any exception while building it is reported, and back
            // then has no further effect.
            InfoDialog removeInfoDialog = new InfoDialog();
            removeInfoDialog.init(this);
            removeInfoDialog.setTitle(getString(R.string.exit_app));
            removeInfoDialog.setMessage(getString(R.string.exit_message));
            removeInfoDialog.setPositiveText(getString(R.string.exit));
            removeInfoDialog.positiveListener = new InstagramDialogListener(
                this,0);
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
            CrashReporter.getInstance().record(e);
         }
      }
   }

   /**
    * The drawer's items: liked wallpapers, auto wallpaper, remove ads (the purchase flow) and
    * notifications (its checkbox switches push on and off).
    */
   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
      int id = item.getItemId();
      if (id == R.id.nav_liked) {
         startActivity(new Intent(this, LikedActivity.class));
      } else if (id == R.id.nav_auto_wallpaper) {
         startActivity(new Intent(this, WallpaperMainActivity.class));
      } else if (id == R.id.nav_remove_ads) {
         querySkuDetails();
      } else if (id == R.id.nav_notification) {
         // The checkbox is flipped first, then push is disabled when it ends unchecked: an
         // unchecked box becomes checked and calls disablePush(false). Returning here skips
         // closeDrawer, so the drawer stays open for this item.
         CheckBox chk_notify = item.getActionView().findViewById(R.id.chk_notification);
         chk_notify.setChecked(!chk_notify.isChecked());
         OneSignal.disablePush(!chk_notify.isChecked());
         return false;
      }
      // Every other item, including unknown IDs, closes the drawer. Returning false leaves the
      // tapped item unmarked as selected.
      drawerLayout.closeDrawer(GravityCompat.START);
      return false;
   }

   @Override
   public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
      // Runs on each push subscription change after registration in onCreate; the checkbox shows
      // the new state, checked when push is not disabled.
      MenuItem notify = navView.getMenu().findItem(R.id.nav_notification);
      @SuppressLint("UseSwitchCompatOrMaterialCode")
      CheckBox chk_notify = (CheckBox) notify.getActionView().findViewById(
          R.id.chk_notification);
      chk_notify.setChecked(!stateChanges.getTo().isPushDisabled());
   }

   @Override
   public final void onPurchasesProcessed() {
      // A completed purchase shows the success dialog and hides the banner container for this
      // screen.
      showPurchaseDialog(DEFAULT_VALUE);
      FrameLayout adView = mainBinding.appBarMain.contentMain.adContainer.container;
      adView.setVisibility(View.GONE);
   }

   @Override
   public final void onPurchaseCancelled() {
      // Code 1 selects the cancelled layout in showPurchaseDialog.
      showPurchaseDialog(1);
   }

   /**
    * Shows the purchase result dialog: 0 success, 1 cancelled, 2 restored; any other code shows
    * the layout without filling it. Views are looked up after show, because AlertDialog creates
    * its content then; failures are reported.
    */
   public final void showPurchaseDialog(int valueType) {
      try {
         AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
         builder.setView(R.layout.dialog_purchase_success);
         AlertDialog dialog = builder.create();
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
         CrashReporter.getInstance().record(e);
      }
   }

   /**
    * Private bridge to the base back behaviour, reached through callSuperBackPressed.
    */
   private void superOnBackPressed() {
      super.onBackPressed();
   }
}
