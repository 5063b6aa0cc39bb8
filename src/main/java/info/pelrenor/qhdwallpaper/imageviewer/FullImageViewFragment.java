/*
 * Shows one image record full screen with a toolbar of actions, and runs a one-time guided tour of
 * those actions. Views are looked up in onViewCreated, and handlers and the tour are wired in
 * onActivityCreated. onResume fills in the metadata and loads the picture through Picasso,
 * choosing the full or 720 path from the "load_hd" preference. Download, set-as-wallpaper and
 * share all run the inner DownloadFileFromURL task, which writes the file to external storage
 * while the dialog held in cpDialog shows percent, then branches on its arguments to announce,
 * share or hand the file to setAsWallpaper. Likes are stored as JSON through DBHelper keyed by the
 * record id.
 */
package info.pelrenor.qhdwallpaper.imageviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.anton46.collectionitempicker.CollectionPicker;
import com.anton46.collectionitempicker.Item;
import com.anton46.collectionitempicker.OnItemClickListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.analytics.HitBuilders;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.MainViewActivity;
import info.pelrenor.qhdwallpaper.activities.TagActivity;
import info.pelrenor.qhdwallpaper.controller.AppController;
import info.pelrenor.qhdwallpaper.db.DBHelper;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recent;
import info.pelrenor.qhdwallpaper.ui.TouchImageView;
import info.pelrenor.qhdwallpaper.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.hanks.library.SmallBang;
import xyz.hanks.library.SmallBangListener;

/**
 * Holds one Recent record and its pager index. Only the two-argument constructor sets the record,
 * so an instance made with the empty constructor reaches setData with imageModel null and sends
 * the user to MainViewActivity.
 */
public class FullImageViewFragment extends Fragment {
	private String TAG = "FullImageViewFragmentLog";
	protected TouchImageView imageView;
	/**
	 * Latest pan animator built by animate(float, float); each finished leg creates and starts a
	 * new one.
	 */
	private ValueAnimator mCurrentAnimator;
	private FrameLayout flControlles;
	private ImageView ivBack, ivHash, ivShare, ivLike, ivReport, ivSetAsWallpaper, ivDownload;
	/**
	 * Drawable bounds mapped through mMatrix, recomputed by updateDisplayRect before each pan leg
	 * so its left edge reflects the current translation.
	 */
	private RectF mDisplayRect = new RectF();
	/**
	 * Image matrix shared by moveBackground and the animator; every animation frame resets it to
	 * the scale plus a horizontal translation.
	 */
	private final Matrix mMatrix = new Matrix();
	/**
	 * View height divided by drawable intrinsic height, set in moveBackground and reused on every
	 * frame.
	 */
	private float mScaleFactor;
	/**
	 * Pan direction values; mDirection flips between the two after each leg ends.
	 */
	private static final int RightToLeft = 1;
	private static final int LeftToRight = 2;
	// initial direction
	private int mDirection = RightToLeft;
	private LinearLayout llCopyRights, llProgress;
	private LinearLayout llLink;
	/**
	 * Content URI built by setAsWallpaper for the ACTION_ATTACH_DATA chooser.
	 */
	Uri setWallpaperuri;
	/**
	 * Full-screen download dialog: created in showProgressDialog, updated by onProgressUpdate,
	 * closed in dismissProgressDialog.
	 */
	private Dialog cpDialog;
	/**
	 * While false, animation frames keep running but leave the matrix untouched.
	 */
	private boolean isAnimate = true;
	/**
	 * Length of one pan leg in milliseconds, 30,000.
	 */
	private static final int DURATION = 30 * 1000;
	private TextView tvAuthor, tvLicence, tvDownloads, tvSource, tvImageInfo;
	/**
	 * Pager index given at construction; the tour starts only when it equals the pager's current
	 * position, so only the visible page shows it.
	 */
	private int position = 0;
	public static final String OBJECT = "object";
	private DBHelper dbHelper;
	private Recent imageModel;
	private SmallBang mSmallBang;
	private Button btnReload;

	/**
	 * Stores the reference as given, so the fragment and caller share the same Recent object.
	 */
	public FullImageViewFragment(Recent data, int pos) {
		this.imageModel = data;
		this.position = pos;
	}

	/**
	 * Leaves imageModel null and position 0.
	 */
	public FullImageViewFragment() {
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflates with a null root, so the container does not supply layout params to the
		// inflated root.
		return inflater.inflate(R.layout.activity_full_imageview, null);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be found here, before onActivityCreated binds listeners to these fields.
		getWidgetRefernaces(view);
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTranprentStatusBar();
		// The burst effect is attached to the pager activity's window and used by the like
		// handler.
		mSmallBang = SmallBang.attach2Window(FullImageViewWithPager.getInstance());
		// Created before onResume, whose setData reads like state from it.
		dbHelper = new DBHelper(FullImageViewWithPager.getInstance());
		// Needs the views from getWidgetRefernaces and dbHelper from the line above.
		bindEventHandler();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getActivity().getWindow().setNavigationBarColor(Color.BLACK);
		}
		// Screen size is used only to place the last tour target.
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		Drawable back =
				VectorDrawableCompat.create(getResources(), R.drawable.ic_check_black_24dp, null);
		// Twice the icon's intrinsic size, then offset so the top-left corner sits at screen
		// center; a 48x48 icon on a 1080x1920 screen gives Rect(540, 960, 636, 1056).
		Rect droidTarget = new Rect(0, 0, back.getIntrinsicWidth() * 2, back.getIntrinsicHeight() * 2);
		droidTarget.offset(display.getWidth() / 2, display.getHeight() / 2);
		// Eight targets with ids 1 to 8 in display order; the id is what the cancel message
		// reports as the step.
		TapTargetSequence sequence = new TapTargetSequence(FullImageViewWithPager.getInstance()).targets(
				TapTarget.forView(ivBack, "Back Button", "Press back button to go back.")

						.dimColor(android.R.color.black)
						// specify a color for the outer circle
						.outerCircleColor(R.color.back_button)
						// specify the color of the circle in which the target is drawn
						.targetCircleColor(android.R.color.black)
						// if set, this applies an alpha over the entire target
						.transparentTarget(true)
						.textTypeface(AppController.bariolBold)
						.descriptionTextColor(R.color.white)
						.textColor(R.color.white)
						.id(1),
				TapTarget.forView(ivDownload, "Download Button",
						"Download Image in external storage. In Android 6.0(Marshmallow) or above that please give permission to write on external storage.")

						.dimColor(android.R.color.black)
						// specify a color for the outer circle
						.outerCircleColor(R.color.download_button)
						.textTypeface(AppController.bariolBold)
						// specify the color of the circle in which the target is drawn
						.targetCircleColor(android.R.color.black)
						// if set, this applies an alpha over the entire target
						.transparentTarget(true)
						.textColor(R.color.white)
						.descriptionTextColor(R.color.white)
						.id(2),
				TapTarget.forView(ivSetAsWallpaper, "Set as Wallpaper Button",
						"This button will help you to set wallpaper directly to your mobile screen.")

						.dimColor(android.R.color.black)
						// specify a color for the outer circle
						.outerCircleColor(R.color.teal_500)
						.textTypeface(AppController.bariolBold)
						// specify the color of the circle in which the target is drawn
						.targetCircleColor(android.R.color.black)
						// if set, this applies an alpha over the entire target
						.transparentTarget(true)
						.descriptionTextColor(R.color.teal_100)
						.textColor(R.color.teal_50)
						.id(3),
				TapTarget.forView(ivLike, "Like Button",
						"You can create your own Favorites album by liking your favorite photos. And you can see your liked images easily from Menu.")

						.dimColor(android.R.color.black)
						// specify a color for the outer circle
						.outerCircleColor(R.color.primary_dark)
						.textTypeface(AppController.bariolBold)
						.targetCircleColor(R.color.black)
						// if set, this applies an alpha over the entire target
						.transparentTarget(true)
						.textColor(R.color.black)
						.id(4),
				TapTarget.forView(ivReport, "Report Button",
						"If you have any Question or objection about any  photos, you can Report us here.")

						.dimColor(android.R.color.black)
						// specify a color for the outer circle
						.outerCircleColor(R.color.deep_purple_500)
						.textTypeface(AppController.bariolBold)
						// specify the color of the circle in which the target is drawn
						.targetCircleColor(android.R.color.black)
						// if set, this applies an alpha over the entire target
						.transparentTarget(true)
						.descriptionTextColor(R.color.deep_purple_100)
						.textColor(R.color.deep_purple_50)
						.id(5),
				TapTarget.forView(ivHash, "Tags Button",
						"Find images related to particular tag by simply clicking on it.")

						.dimColor(android.R.color.black)
						// specify a color for the outer circle
						.outerCircleColor(R.color.cyan_500)
						.textTypeface(AppController.bariolBold)
						// specify the color of the circle in which the target is drawn
						.targetCircleColor(android.R.color.black)
						// if set, this applies an alpha over the entire target
						.transparentTarget(true)
						.descriptionTextColor(R.color.cyan_100)
						.textColor(R.color.cyan_50)
						.id(6),
				TapTarget.forView(ivShare, "Share Button",
						"Share images with your friends or on any social networking from here.")

						.dimColor(android.R.color.black)
						// specify a color for the outer circle
						.outerCircleColor(R.color.green_500)
						.textTypeface(AppController.bariolBold)
						// specify the color of the circle in which the target is drawn
						.targetCircleColor(android.R.color.black)
						// if set, this applies an alpha over the entire target
						.transparentTarget(true)
						.descriptionTextColor(R.color.green_100)
						.textColor(R.color.green_50)
						.id(7),
				TapTarget.forBounds(droidTarget, "Oh look!", "Simply slide Left or Right to turn Previous or Next Image.")
						.cancelable(false)
						.textTypeface(AppController.bariolBold)
						.icon(back).id(8)).listener(new TapTargetSequence.Listener() {
			// This listener will tell us when interesting(tm) events happen in regards
			// to the sequence
			@Override public void onSequenceFinish() {

				// Writing false makes the check below skip the tour on later views.
				PreferenceManager.getDefaultSharedPreferences(FullImageViewWithPager.getInstance()).edit().putBoolean("isShowHint", false).apply();
			}

			@Override public void onSequenceCanceled(TapTarget lastTarget) {
				// On cancel, a dialog names the step by the last target's id, and a tap target is
				// pinned on its positive button; in this listener the flag is written false only
				// when that button target is clicked.
				final AlertDialog dialog = new AlertDialog.Builder(FullImageViewWithPager.getInstance()).setTitle("Uh oh")
						.setMessage("You canceled the tutorial")
						.setPositiveButton("Oops", null)
						.show();
				TapTargetView.showFor(dialog,
						TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE), "Uh oh!",
								"You canceled the tutorial at step " + lastTarget.id()).cancelable(false).tintTarget(false),
						new TapTargetView.Listener() {
							@Override public void onTargetClick(TapTargetView view) {
								super.onTargetClick(view);
								PreferenceManager.getDefaultSharedPreferences(FullImageViewWithPager.getInstance())
										.edit()
										.putBoolean("isShowHint", false)
										.apply();
								dialog.dismiss();
							}
						});
			}
		});


		// The flag defaults to true, so the tour runs until one of the listeners above writes
		// false.
		if (PreferenceManager.getDefaultSharedPreferences(FullImageViewWithPager.getInstance())
				.getBoolean("isShowHint", true)) {
			// Every page's fragment reaches this point, so the index check keeps the tour to the
			// page on screen.
			if (position == FullImageViewWithPager.getInstance().position) {
				sequence.start();
			}
		}
	}

	/**
	 * Applies the translucent status bar flag only on API 21 and above.
	 */
	private void setTranprentStatusBar() {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getActivity().getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Each handler except back and reload sends a tracker event first, then acts on imageModel.
	 */
	private void bindEventHandler() {
		ivLike.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("i-button").setAction("like").build());
				ObjectMapper objectMapper = new ObjectMapper();
				// A null lookup means the image is not liked yet; liking stores the record's JSON
				// under its id and unliking deletes that id.
				if (dbHelper.getImageData(imageModel.getId()) == null) {
					// The pressed icon is set when the burst ends, while the database write below
					// runs right after the burst starts.
					mSmallBang.bang(v, new SmallBangListener() {
						@Override public void onAnimationStart() {

						}

						@Override public void onAnimationEnd() {
							ivLike.setImageResource(R.drawable.ic_like_round_pressed);
						}
					});
					// If serialization throws, the trace is printed and nothing is stored, though
					// the burst still sets the pressed icon.
					try {
						dbHelper.likeImage(imageModel.getId(), objectMapper.writeValueAsString(imageModel));
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					}
				} else {
					dbHelper.unlikeImage(imageModel.getId());
					ivLike.setImageResource(R.drawable.ic_like_round_normal);
				}
			}
		});
		ivSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("i-button").setAction("setwallpaper").build());

				// "true" becomes isSetWallpaper; with only two arguments isShare stays false, so
				// onPostExecute calls setAsWallpaper.
				new DownloadFileFromURL().execute("http://images.example/" + imageModel.getImagePath(), "true");
			}
		});
		ivDownload.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("i-button").setAction("download").build());
				// "false" means the file is only saved, followed by a "Download Completed." toast.
				new DownloadFileFromURL().execute("http://images.example/" + imageModel.getImagePath(), "false");
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Finishes the hosting activity rather than leaving this page.
				getActivity().finish();
			}
		});
		ivHash.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("i-button").setAction("tag").setLabel("open").build());
				showTagsDialog();
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("i-button").setAction("share").build());
				// doInBackground checks only the argument count, so this third value sets isShare,
				// and with "true" the file goes to a share chooser.
				new DownloadFileFromURL().execute("http://images.example/" + imageModel.getImagePath(), "true", "share");
			}
		});
		ivReport.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("i-button").setAction("report").build());
				takeScreenshot();
			}
		});
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Retries the load; the button hides at once and setImage's onError shows it again
				// if this attempt fails.
				setImage();
				v.setVisibility(View.GONE);
			}
		});
		llLink.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (tvSource.getText().toString().trim().length() > 0 && tvSource.getText()
						.toString()
						.startsWith("http")) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(tvSource.getText().toString().trim()));
						startActivity(myIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(FullImageViewWithPager.getInstance(),
								"No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("i-link").setAction("source").build());
			}
		});
	}

	/**
	 * Runs on every onResume. With no record the activity is finished and the main screen started;
	 * finish only marks the activity for closing, so getActivity() still serves the next call.
	 */
	private void setData() {
		if (imageModel == null) {
			getActivity().finish();
			getActivity().startActivity(new Intent(getActivity(), MainViewActivity.class));
		} else {
			tvAuthor.setText(imageModel.getPhotographerName());
			tvSource.setText(imageModel.getPhotoSourceLink());
			// The like icon is re-read from the database each time so it matches likes changed on
			// other screens.
			if (dbHelper.getImageData(imageModel.getId()) == null) {
				ivLike.setImageResource(R.drawable.ic_like_round_normal);
			} else {
				ivLike.setImageResource(R.drawable.ic_like_round_pressed);
			}

			tvDownloads.setText(imageModel.getTotalDownloads());

			// split takes a regex, hence the escaped pipe. Part 0 is the licence text and the rest
			// are badge codes: "CC BY-SA|by|sa" shows "CC BY-SA" with the by and sa badges.
			String[] licence = imageModel.getCopyrightTitle().split("\\|");
			tvLicence.setText(licence[0]);
			// Cleared first because this runs on every resume; otherwise badges would pile up.
			llCopyRights.removeAllViews();
			if (licence.length > 1) {
				LinearLayout.LayoutParams layoutParams =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
				// A code matching no case still adds an image view, with no image.
				for (int i = 1; i < licence.length; i++) {
					AppCompatImageView ivLicence = new AppCompatImageView(getActivity());
					if (licence[i].equalsIgnoreCase("by")) {
						ivLicence.setImageResource(R.drawable.by);
					} else if (licence[i].equalsIgnoreCase("nc")) {
						ivLicence.setImageResource(R.drawable.nc);
					} else if (licence[i].equalsIgnoreCase("nd")) {
						ivLicence.setImageResource(R.drawable.nd);
					} else if (licence[i].equalsIgnoreCase("sa")) {
						ivLicence.setImageResource(R.drawable.sa);
					} else if (licence[i].equalsIgnoreCase("cc0")) {
						ivLicence.setImageResource(R.drawable.zero);
					} else if (licence[i].equalsIgnoreCase("rr")) {
						ivLicence.setImageResource(R.drawable.rr);
					}
					llCopyRights.addView(ivLicence, layoutParams);
				}
			}
		}
	}

	/**
	 * Must run before any method that touches these fields.
	 */
	public void getWidgetRefernaces(View v) {
		imageView = (TouchImageView) v.findViewById(R.id.image);
		ivBack = (ImageView) v.findViewById(R.id.ivBack);
		ivHash = (ImageView) v.findViewById(R.id.ivHash);
		ivLike = (ImageView) v.findViewById(R.id.ivLike);
		ivShare = (ImageView) v.findViewById(R.id.ivShare);
		ivReport = (ImageView) v.findViewById(R.id.ivReport);
		ivSetAsWallpaper = (ImageView) v.findViewById(R.id.ivSetAsWallpaper);
		ivDownload = (ImageView) v.findViewById(R.id.ivDownload);
		tvAuthor = (TextView) v.findViewById(R.id.tvAuthor);
		tvLicence = (TextView) v.findViewById(R.id.tvLicence);
		tvDownloads = (TextView) v.findViewById(R.id.tvDownloads);
		tvSource = (TextView) v.findViewById(R.id.tvSource);
		tvImageInfo = (TextView) v.findViewById(R.id.tvImageInfo);
		llCopyRights = (LinearLayout) v.findViewById(R.id.llCopyRights);
		llProgress = (LinearLayout) v.findViewById(R.id.llProgress);
		llLink = (LinearLayout) v.findViewById(R.id.llLink);
		flControlles = (FrameLayout) v.findViewById(R.id.flController);
		btnReload = (Button) v.findViewById(R.id.btnReload);

		// The reload button uses the shared bold typeface held by AppController.
		btnReload.setTypeface(AppController.bariolBold);

	}

	/**
	 * The null checks allow calls before views are found.
	 */
	void showProgress() {
		if (llProgress != null) {
			llProgress.setVisibility(View.VISIBLE);
		}
	}

	void hideProgress() {
		if (llProgress != null) {
			llProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a placeholder, the spinner and the info label, then loads through Picasso. Success
	 * resets zoom; failure hides the spinner and shows the reload button.
	 */
	private void setImage() {
		if (imageModel != null) {
			// The placeholder stays in place if the load fails.
			imageView.setImageResource(R.drawable.black_rounded_bg);
			// The info label is shown only when load_hd is off, that is, when the 720 version is
			// loaded.
			if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("load_hd", false)) {
				tvImageInfo.setVisibility(View.GONE);
			} else {
				tvImageInfo.setVisibility(View.VISIBLE);
			}
			// Tapping the image toggles the controls overlay between shown and hidden.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (flControlles.getVisibility() == View.VISIBLE) {
						flControlles.setVisibility(View.GONE);
					} else {
						flControlles.setVisibility(View.VISIBLE);
					}
				}
			});
			showProgress();
			// The same preference picks the path: full image when load_hd is true, otherwise the
			// 720 version.
			String image_path =
					"http://images.example/" + (PreferenceManager.getDefaultSharedPreferences(
							getActivity()).getBoolean("load_hd", false) ? imageModel.getImagePath()
							: imageModel.get720Path());


			Picasso.with(imageView.getContext()).load(image_path).into(imageView, new Callback() {
				@Override public void onSuccess() {
					btnReload.setVisibility(View.GONE);
					hideProgress();
					// Zoom goes back to 1 after each successful load so the new picture does not
					// keep an earlier zoom.
					imageView.setZoom(1);
				}

				@Override public void onError() {
					hideProgress();
					btnReload.setVisibility(View.VISIBLE);
				}
			});
		}
	}


	/**
	 * post runs after layout, so the view height is known. A 1920-pixel view and a 1000-pixel
	 * drawable give a scale of 1.92.
	 */
	protected void moveBackground() {
		if (Utils.hasHoneycomb()) {
			imageView.post(new Runnable() {
				@Override public void run() {
					// Calculate the scale factor between the image height and
					// view height. We will use this value to determine how
					// much to scroll the image.
					mScaleFactor = (float) imageView.getHeight()
							/ imageView.getDrawable().getIntrinsicHeight();
					// Scale this ImageView's image to fit its height
					mMatrix.postScale(mScaleFactor, mScaleFactor);
					imageView.setImageMatrix(mMatrix);

					// Start the animation
					animate();
				}
			});
		}
	}

	/**
	 * Right to left moves the left edge by how far the scaled right edge overshoots the view. A
	 * 1000-wide drawable at 1.92 is 1920 wide; in a 1080 view with left 0 the target is 0 - (1920
	 * - 1080) = -840. The next leg starts from -840 and returns to 0.
	 */
	private void animate() {
		updateDisplayRect();

		if (mDirection == RightToLeft) {
			animate(mDisplayRect.left, mDisplayRect.left
					- (mDisplayRect.right - imageView.getWidth()));
		} else {
			animate(mDisplayRect.left, 0);
		}
	}

	/**
	 * Maps the intrinsic bounds through the current matrix, so the result includes both scale and
	 * the translation left by the last frame.
	 */
	private void updateDisplayRect() {
		mDisplayRect.set(0, 0, imageView.getDrawable().getIntrinsicWidth(),
				imageView.getDrawable().getIntrinsicHeight());
		mMatrix.mapRect(mDisplayRect);
	}

	/**
	 * Each leg's end listener flips mDirection and calls animate() again, so the panning repeats
	 * with no end condition inside this method.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animate(float from, float to) {


		mCurrentAnimator = ValueAnimator.ofFloat(from, to);
		mCurrentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				if (isAnimate) {
					// The reset is needed because postTranslate adds to the previous translation;
					// without it each frame's offset would accumulate.
					mMatrix.reset();
					mMatrix.postScale(mScaleFactor, mScaleFactor);
					mMatrix.postTranslate(value, 0);
					imageView.setImageMatrix(mMatrix);
				}
			}
		});
		mCurrentAnimator.setDuration(DURATION);
		mCurrentAnimator.addListener(new AnimatorListenerAdapter() {

			@Override public void onAnimationEnd(Animator animation) {
				if (mDirection == RightToLeft) {
					mDirection = LeftToRight;
				} else {
					mDirection = RightToLeft;
				}

				animate();
			}

		});


		mCurrentAnimator.start();
	}


	/**
	 * Captures the whole window as a JPEG in the app-named folder under reports, then opens a mail
	 * chooser with the capture attached.
	 */
	private void takeScreenshot() {

		Date now = new Date();
		final String dt =
				DateFormat.format("yyyy-MM-dd_hh-mm-ss", now).toString();

		try {
			// image naming and path  to include sd card  appending name you choose for file
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + FullImageViewWithPager.getInstance().getString(R.string.app_name) + "/reports/");
			if (!f.exists()) {
				f.mkdirs();
			}
			// The .nomedia file keeps the report captures out of media scans.
			File nomediafile = new File(f, ".nomedia");
			if (!nomediafile.exists()) {
				nomediafile.createNewFile();
			}
			String mPath = f.getAbsolutePath() + "/" + dt +
					".jpg";

			// create bitmap screen capture
			View v1 = getActivity().getWindow().getDecorView().getRootView();
			// The cache is enabled only long enough for createBitmap to copy it; the copy keeps
			// its pixels after the cache is disabled.
			v1.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
			v1.setDrawingCacheEnabled(false);


			File imageFile = new File(mPath);

			FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
			outputStream.close();

			Intent emailIntent = new Intent(Intent.ACTION_SEND);

			emailIntent.setType("application/image");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "support@mail.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Report " + FullImageViewWithPager.getInstance().getString(R.string.app_name) + " version: " + AppController.VERSION);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Enter content");
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile.getAbsolutePath()));
			startActivity(Intent.createChooser(emailIntent,
					"Report Image using mail..."));
		} catch (Throwable e) {
			// Several error may come out with file handling or OOM
			e.printStackTrace();
			Utils.showToast(FullImageViewWithPager.getInstance(), "Report Failed.");
		}
	}




	/**
	 * First offers a chooser for ACTION_ATTACH_DATA with a content URI for the file. If anything
	 * in that step throws, it falls back to handing the file straight to
	 * WallpaperManager.setStream.
	 */
	private void setAsWallpaper(String imagePath) {
		try {
			setWallpaperuri =
					Utils.getImageContentUri(FullImageViewWithPager.getInstance(), new File(imagePath));
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(setWallpaperuri, "image/*");
			intent.putExtra("jpg", "image/*");
			// Request code 86 is the one onActivityResult checks to show the success toast.
			startActivityForResult(Intent.createChooser(intent, "Set As"), 86);
		} catch (Exception e) {
			WallpaperManager myWallpaperManager =
					WallpaperManager.getInstance(FullImageViewWithPager.getInstance());
			// try-with-resources closes the stream whether setStream succeeds or throws.
			try (FileInputStream in = new FileInputStream(new File(imagePath))) {
				myWallpaperManager.setStream(in);
				Toast.makeText(FullImageViewWithPager.getInstance(), "Wallpaper successfully changed.",
						Toast.LENGTH_SHORT).show();
			} catch (IOException e1) {
				Toast.makeText(FullImageViewWithPager.getInstance(), "Wallpaper could not be changed.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The toast appears only for code 86 with RESULT_OK; other codes and cancels pass
		// silently.
		if (requestCode == 86 && resultCode == Activity.RESULT_OK) {
			Toast.makeText(FullImageViewWithPager.getInstance(), "Wallpaper successfully changed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds one picker item per tag (id, text upper-cased and trimmed); a click opens TagActivity
	 * with that name and id. The dialog is shown only while the activity is alive and not
	 * finishing.
	 */
	private void showTagsDialog() {


		Dialog dialog = new Dialog(FullImageViewWithPager.getInstance(), R.style.Base_Theme_AppCompat_Dialog_Alert);
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.popup_tag);
		CollectionPicker collectionPicker = (CollectionPicker) dialog.findViewById(R.id.picker);


		final List<Item> items = new ArrayList<>();
		for (int i = 0; i < imageModel.getTags().size(); i++) {


			items.add(new Item(imageModel.getTags().get(i).getId(), imageModel.getTags()
					.get(i)
					.getTag()
					.toUpperCase()
					.trim()));
		}
		collectionPicker.setItems(items);
		collectionPicker.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onClick(Item item, int position) {


				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("Tag")
								.setAction("open")
								.setLabel(item.text)
								.build());
				Intent intent = new Intent(getActivity(), TagActivity.class);
				intent.putExtra("tag_name", item.text);
				intent.putExtra("tag_id", item.id);
				startActivity(intent);
			}
		});

		try {
			if (getActivity() != null && !getActivity().isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setData and setImage run on every resume, so returning to the page refreshes like state and
	 * badges and reloads the picture.
	 */
	@Override public void onResume() {
		super.onResume();
		AppController.getInstance().getDefaultTracker().setScreenName("Image~" + getClass().getSimpleName());
			AppController.getInstance()
					.getDefaultTracker()
					.send(new HitBuilders.ScreenViewBuilder().build());
		setData();
		setImage();
	}

	/**
	 * Posts the image id with a key-hash header and ignores the response; errors are only printed.
	 * doInBackground calls it after a completed download.
	 */
	public void updateDownload(final int imageId) {
		final String tag_string_req = "string_req";
		String url = "http://images.example/api/picture_detail/download";
		StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override public void onResponse(String response) {

					}
				}, new Response.ErrorListener() {
			@Override public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		}) {
			@Override protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("ID",String.valueOf(imageId));

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("Hashkey", Utils.getKeyHash(FullImageViewWithPager.getInstance()));
				return params;
			}
		};

		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * Builds the full-screen dialog with a 360-size thumbnail in two places and the progress reset
	 * to 0; any exception is printed and the dialog may stay unshown.
	 */
	public void showProgressDialog() {
		try {
			cpDialog = new Dialog(FullImageViewWithPager.getInstance(),
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			cpDialog.setContentView(R.layout.dialog_download);
			CircleImageView civProfile =
					(CircleImageView) cpDialog.findViewById(R.id.profile_image);
			CircularProgressBar cpProgress =
					(CircularProgressBar) cpDialog.findViewById(R.id.cpProgress);
			cpDialog.setCancelable(false);
			cpDialog.show();
			cpProgress.setProgress(0f);
			Picasso.with(FullImageViewWithPager.getInstance())
					.load("http://images.example/" + imageModel.get360Path())
					.into(civProfile);
			TextView tvDownload = (TextView) cpDialog.findViewById(R.id.tvDownload);
			tvDownload.setTypeface(AppController.bariolBold);
			ImageView ivBg = (ImageView) cpDialog.findViewById(R.id.ivBg);
			Picasso.with(FullImageViewWithPager.getInstance())
					.load("http://images.example/" + imageModel.get360Path())
					.into(ivBg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions, including a null cpDialog, are printed rather than thrown.
	 */
	public void dismissProgressDialog() {
		try {
			cpDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Arguments: [0] the image URL, [1] "true" or "false" parsed into isSetWallpaper, and an
	 * optional [2] whose presence alone sets isShare. Fields written in doInBackground are read in
	 * onPostExecute.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		boolean isSetWallpaper = false;
		String file_name = "";
		boolean isDownloadFailed = false;
		boolean isShare = false;

		@Override protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Downloading file in background thread
		 */
		@Override protected String doInBackground(String... f_url) {
			String urlstr = f_url[0];
			// The saved name is the text after the last slash: ".../photo.jpg" becomes
			// "photo.jpg", stored as "qhd_photo.jpg".
			String fileName = urlstr.substring(urlstr.lastIndexOf('/') + 1, urlstr.length());
			// mkdirs also creates the app folder that holds the saved file.
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + FullImageViewWithPager.getInstance().getString(R.string.app_name) + "/.tmp");
			if (!f.exists()) {
				f.mkdirs();
			}
			if (f_url.length > 2) {
				isShare = true;
			}
			file_name = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + FullImageViewWithPager.getInstance().getString(R.string.app_name) + "/qhd_" + fileName;
			File file = new File(file_name);
			isSetWallpaper = Boolean.parseBoolean(f_url[1]);

			// An existing file is reused: nothing is fetched, updateDownload is not called, and
			// isDownloadFailed stays false, so onPostExecute continues as on success.
			if (!file.exists()) {
				InputStream input = null;
				OutputStream output = null;
				try {

					URL url = new URL(f_url[0]);

					// The length comes from this connection, while openStream below opens a second
					// one for the body.
					URLConnection conection = url.openConnection();
					conection.connect();

					int lenghtOfFile = conection.getContentLength();

					input = new BufferedInputStream(url.openStream(), 8192);

					output = new FileOutputStream(file_name);

					byte data[] = new byte[1024];

					long total = 0;

					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// Percent of bytes read so far, e.g. 524288 of 2097152 bytes gives 25.
						// total is a long, so total * 100 is not done in int arithmetic. An unknown
						// length (-1) publishes nothing.
						if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));

						output.write(data, 0, count);
					}
					// The count is reported only after the whole body has been written.
					updateDownload(Integer.parseInt(imageModel.getId()));

					output.flush();

					output.close();
					input.close();

				} catch (Exception e) {
					// The partial file is deleted so the existence check above does not treat it
					// as a finished download next time.
					try {
						if (output != null) output.close();
						if (input != null) input.close();
					} catch (IOException e1) {
					}
					file.delete();
					isDownloadFailed = true;
				}
			}

			return null;
		}

		/**
		 * Values arrive as strings from publishProgress and are parsed back to int for the bar.
		 */
		protected void onProgressUpdate(String... progress) {

			((CircularProgressBar) cpDialog.findViewById(R.id.cpProgress)).setProgress(
					Integer.parseInt(progress[0]));
		}

		@Override protected void onPostExecute(String file_url) {

			dismissProgressDialog();

			if (!isDownloadFailed) {

				// The scan broadcast lets media apps list the new file.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(new File(file_name)));
				FullImageViewWithPager.getInstance().sendBroadcast(intent);
				if (isSetWallpaper) {
					if (isShare) {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");
						File f = new File(file_name);

						share.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("file://" + f.getAbsolutePath()));
						FullImageViewWithPager.getInstance().startActivity(Intent.createChooser(share, "Share Image"));
						AppController.getInstance()
								.getDefaultTracker()
								.send(new HitBuilders.EventBuilder().setCategory(
										"ImageDownoad")
										.setAction("Download")
										.setLabel("Completed + Share")
										.build());
					} else {
						setAsWallpaper(file_name);
						AppController.getInstance()
								.getDefaultTracker()
								.send(new HitBuilders.EventBuilder().setCategory(
										"ImageDownoad")
										.setAction("Download")
										.setLabel("Completed + Set as Wallpaper")
										.build());
					}
				} else {
					Utils.showToast(FullImageViewWithPager.getInstance(), "Download Completed.");
					AppController.getInstance()
							.getDefaultTracker()
							.send(new HitBuilders.EventBuilder().setCategory("ImageDownoad")
									.setAction("Download")
									.setLabel("Completed")
									.build());
				}
			} else {
				Utils.showToast(FullImageViewWithPager.getInstance(), "Download Failed.");
				AppController.getInstance()
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder().setCategory("ImageDownoad")
								.setAction("Download")
								.setLabel("Failed")
								.build());
			}
		}
	}
}
