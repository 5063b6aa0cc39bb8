/*
 * Shows one wallpaper record full screen, passed in as JSON under the OBJECT intent extra, and
 * lets the user like, download, set as wallpaper, share, report or browse its tags. onCreate
 * parses the record into the shared image field and wires the click handlers, and onResume fills
 * the text views and loads the picture with Picasso. Download, set-wallpaper and share all go
 * through the DownloadFileFromURL task, whose string arguments pick the target folder and the
 * follow-up action, while cpDialog shows its progress. The like state lives in DBHelper, keyed by
 * image id. moveBackground and the animate methods pan the picture back and forth through one
 * shared Matrix.
 */
package info.pelrenor.qhdwallpaper.imageviewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anton46.collectionitempicker.CollectionPicker;
import com.anton46.collectionitempicker.Item;
import com.anton46.collectionitempicker.OnItemClickListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.HitBuilders;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.TagActivity;
import info.pelrenor.qhdwallpaper.controller.AppController;
import info.pelrenor.qhdwallpaper.db.DBHelper;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recent;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Tag;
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

public class FullImageViewActivity extends AppCompatActivity {
    /**
     * Pan directions; onAnimationEnd swaps between the two after each sweep.
     */
    private static final int RightToLeft = 1;
    private static final int LeftToRight = 2;

    /**
     * Length of one pan sweep in milliseconds, so 30000 gives 30 seconds per direction.
     */
    private static final int DURATION = 30000;

    /**
     * Used only when logging Volley errors from updateDownload.
     */
    private String TAG = "FullImageViewActivityLog";
    private TextView tvAuthor;
    private TextView tvDownloads;
    private TextView tvLicence;
    protected TouchImageView imageView;
    private ImageView ivBack, ivHash, ivLike, ivShare,
            ivReport, ivSetAsWallpaper, ivDownload;

    private LinearLayout llCopyRights, llProgress, llLink;
    private FrameLayout flControlles;
    private TextView tvSource;
    private TextView tvImageInfo;
    private DBHelper dbHelper;
    private SmallBang mSmallBang;
    private ValueAnimator mCurrentAnimator;
    /**
     * Height-fitting scale computed in moveBackground and applied again on every animation frame,
     * because each frame resets the matrix.
     */
    private float mScaleFactor;
    /**
     * Drawable bounds mapped through mMatrix; updateDisplayRect recomputes them before each sweep
     * to find the pan limits.
     */
    private RectF mDisplayRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    /**
     * Record parsed in onCreate; it stays null if the extra is absent or Jackson cannot parse it.
     */
    private Recent image;
    /**
     * Intent extra key under which callers put the record as a JSON string.
     */
    public static final String OBJECT = "object";
    private int mDirection = RightToLeft;
    /**
     * Gates the matrix updates in the frame listener; the animator keeps running whatever its
     * value.
     */
    private boolean isAnimate = true;
    /**
     * Created by showProgressDialog and read by onProgressUpdate and dismissProgressDialog, so one
     * download dialog exists at a time.
     */
    private Dialog cpDialog;
    private Button btnReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_imageview);
        setTranprentStatusBar();
        // Must follow setContentView, since the lookups need the inflated layout, and precede
        // bindEventHandler, which attaches listeners to these views.
        getWidgetRefernaces();
        mSmallBang = SmallBang.attach2Window(this);
        dbHelper = new DBHelper(this);
        // The record arrives as JSON text rather than a parcel and is turned back into a Recent
        // with Jackson.
        String data = getIntent().getStringExtra(OBJECT);
        if (data != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                image = objectMapper.readValue(data, Recent.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Handlers only read image when clicked, so binding them here, after parsing, is enough.
        bindEventHandler();
        // Navigation bar colouring exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(Color.BLACK);
    }

    private void setTranprentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            // A translucent status bar lets the full-screen image draw beneath it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void bindEventHandler() {
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Get tracker.
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("i-button").setAction("like").build());
                ObjectMapper objectMapper = new ObjectMapper();
                // A liked image is one that has a row in DBHelper for its id, so this branch likes
                // it and the else branch unlikes it.
                if (dbHelper.getImageData(image.getId()) == null) {
                    // The icon swaps to the pressed state only when the burst animation ends, so
                    // the animation plays over the old icon.
                    mSmallBang.bang(v, new SmallBangListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            ivLike.setImageResource(R.drawable.ic_like_round_pressed);
                        }
                    });

                    try {
                        // Stores the whole record serialized back to JSON alongside its id.
                        dbHelper.likeImage(image.getId(), objectMapper.writeValueAsString(image));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unliking removes the row and resets the icon at once, with no animation.
                    dbHelper.unlikeImage(image.getId());
                    ivLike.setImageResource(R.drawable.ic_like_round_normal);
                }


            }
        });
        ivSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get tracker.
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("i-button").setAction("setwallpaper").build());
                // Two arguments: the full-size image URL and "true", so the task saves into the
                // app folder and then calls setAsWallpaper.
                new DownloadFileFromURL().execute("http://images.example/" + image.getImagePath(), "true");

            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get tracker.
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("i-button").setAction("download").build());
                // "false" makes the task only save the file and show a completion toast.
                new DownloadFileFromURL().execute("http://images.example/" + image.getImagePath(), "false");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivHash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("i-button").setAction("tag").setLabel("open").build());
                showTagsDialog();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("i-button").setAction("share").build());

                // The third argument makes the task save under .tmp; combined with "true", the
                // ".tmp" in the path sends onPostExecute down the share branch.
                new DownloadFileFromURL().execute("http://images.example/" + image.getImagePath(), "true", "share");
            }
        });
        ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("i-button").setAction("report").build());
                // Reporting captures the current screen and hands it to a mail app.
                takeScreenshot();
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setImage shows the progress view again and reloads; the button reappears only if
                // that load fails too.
                setImage();
                v.setVisibility(View.GONE);
            }
        });
        llLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link only when the text is non-blank and starts with "http"; the
                // prefix check is on the untrimmed text, so a link with leading spaces is ignored.
                if (tvSource.getText().toString().trim().length() > 0 && tvSource.getText().toString().startsWith("http")) {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tvSource.getText().toString().trim()));
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FullImageViewActivity.this, "No application can handle this request."
                                + " Please install a web browser", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
                // The source-link event is sent on every tap, whether or not a browser was opened.
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("i-link").setAction("source").build());
            }
        });
    }

    private void setData() {
        tvAuthor.setText(image.getPhotographerName());
        tvSource.setText(image.getPhotoSourceLink());
        // The like icon reflects the database each time this runs, so a change made on another
        // screen shows after resuming.
        if (dbHelper.getImageData(image.getId()) == null) {
            ivLike.setImageResource(R.drawable.ic_like_round_normal);
        } else {
            ivLike.setImageResource(R.drawable.ic_like_round_pressed);
        }
        tvDownloads.setText(image.getTotalDownloads());
        String[] dd = image.getCopyrightTitle().split("\\|");
        tvLicence.setText(dd[0]);
        // setData runs on every onResume, so old badges are cleared first to avoid duplicates.
        llCopyRights.removeAllViews();
        if (dd.length > 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            for (int i = 1; i < dd.length; i++) {
                ImageView iv = new ImageView(this);
                if (dd[i].equalsIgnoreCase("by")) {
                    iv.setImageResource(R.drawable.by);
                } else if (dd[i].equalsIgnoreCase("nc")) {
                    iv.setImageResource(R.drawable.nc);
                } else if (dd[i].equalsIgnoreCase("nd")) {
                    iv.setImageResource(R.drawable.nd);
                } else if (dd[i].equalsIgnoreCase("sa")) {
                    iv.setImageResource(R.drawable.sa);
                } else if (dd[i].equalsIgnoreCase("cc0")) {
                    iv.setImageResource(R.drawable.zero);
                } else if (dd[i].equalsIgnoreCase("rr")) {
                    iv.setImageResource(R.drawable.rr);
                }
                // An unrecognised code still adds an ImageView, just with no picture in it.
                llCopyRights.addView(iv, layoutParams);
            }
        }
    }

    public void getWidgetRefernaces() {
        imageView = (TouchImageView) findViewById(R.id.image);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivHash = (ImageView) findViewById(R.id.ivHash);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivReport = (ImageView) findViewById(R.id.ivReport);
        ivSetAsWallpaper = (ImageView) findViewById(R.id.ivSetAsWallpaper);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        tvAuthor = (TextView) findViewById(R.id.tvAuthor);
        tvLicence = (TextView) findViewById(R.id.tvLicence);
        tvDownloads = (TextView) findViewById(R.id.tvDownloads);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvImageInfo = (TextView) findViewById(R.id.tvImageInfo);
        llCopyRights = (LinearLayout) findViewById(R.id.llCopyRights);
        llProgress = (LinearLayout) findViewById(R.id.llProgress);
        llLink = (LinearLayout) findViewById(R.id.llLink);
        flControlles = (FrameLayout) findViewById(R.id.flController);
        btnReload = (Button) findViewById(R.id.btnReload);
        // The reload button uses the shared typeface held by AppController.
        btnReload.setTypeface(AppController.bariolBold);
    }

    void showProgress() {
        // Guarded because the Picasso callbacks can call this and hideProgress.
        if (llProgress != null)
            llProgress.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        if (llProgress != null)
            llProgress.setVisibility(View.GONE);
    }


    private void setImage() {
        // The placeholder replaces the previous bitmap so a reload starts from a blank background.
        imageView.setImageResource(R.drawable.black_rounded_bg);
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("load_hd", false)) {
            // The info text shows only when the lower-resolution image is loaded, that is, when
            // load_hd is off.
            tvImageInfo.setVisibility(View.GONE);
        } else {
            tvImageInfo.setVisibility(View.VISIBLE);
        }

        // Tapping the image toggles the control overlay.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flControlles.getVisibility() == View.VISIBLE)
                    flControlles.setVisibility(View.GONE);
                else flControlles.setVisibility(View.VISIBLE);
            }
        });
        showProgress();
        // load_hd picks the full-size path; otherwise the 720 path is loaded.
        String image_path = "http://images.example/" + (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("load_hd", false) ? image.getImagePath() : image.get720Path());

        Picasso.with(imageView.getContext())
                .load(image_path)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        btnReload.setVisibility(View.GONE);
                        hideProgress();
                        // Resets zoom so the newly loaded drawable starts unzoomed.
                        imageView.setZoom(1.0f);
                    }

                    @Override
                    public void onError() {
                        hideProgress();
                        // Failed loads leave the placeholder and show the reload button.
                        btnReload.setVisibility(View.VISIBLE);
                    }
                });
    }


    protected void moveBackground() {
        // ValueAnimator needs Honeycomb, so older devices get a still image.
        if (Utils.hasHoneycomb()) {
            // Posted so it runs after layout, when getHeight returns the real height instead of
            // zero.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // Scales the drawable to fill the view's height; for example a 1920-pixel-tall
                    // view and a 1080-pixel-tall drawable give about 1.78.
                    mScaleFactor = (float) imageView.getHeight() / (float) imageView.getDrawable().getIntrinsicHeight();
                    mMatrix.postScale(mScaleFactor, mScaleFactor);
                    imageView.setImageMatrix(mMatrix);

                    animate();
                }
            });
        }
    }

    private void animate() {

        updateDisplayRect();

        if ((this.mDirection == RightToLeft)) {
            // Moves left until the right edge meets the view's right edge; for example left 0,
            // scaled width 3000 and view width 1080 animate from 0 to -1920.
            animate(mDisplayRect.left,  mDisplayRect.left - (mDisplayRect.right - imageView.getWidth()));
        } else {
            // The return sweep brings the left edge back to 0.
            animate(mDisplayRect.left, 0);
        }
    }

    private void updateDisplayRect() {
        // Starts from the drawable's intrinsic size and maps it through mMatrix to get its scaled,
        // translated position.
        mDisplayRect.set(0, 0, imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight());
        mMatrix.mapRect(mDisplayRect);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animate(float from, float to) {
        mCurrentAnimator = ValueAnimator.ofFloat(from, to);
        mCurrentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();

                if (isAnimate) {
                    // Rebuilding the matrix from reset on each frame keeps translations from
                    // adding up between frames.
                    mMatrix.reset();
                    mMatrix.postScale(mScaleFactor, mScaleFactor);
                    mMatrix.postTranslate(val, 0);
                    imageView.setImageMatrix(mMatrix);
                }
            }
        });

        mCurrentAnimator.setDuration(DURATION);
        // When a sweep ends the direction flips and animate starts the next one, so panning loops
        // without end and mCurrentAnimator always holds the latest animator.
        mCurrentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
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

    private void takeScreenshot() {
        Date now = new Date();
        // The capture is named after the current time, so each report gets its own file.
        String dt = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now).toString();
        try {
            // image naming and path  to include sd card  appending name you choose for file
            File f = new File("/sdcard/" + getString(R.string.app_name) + "/reports/");
            // Creates the reports folder on the first report.
            if (!f.exists()) f.mkdirs();
            String mPath = f.getAbsolutePath() + "/" + dt + ".jpg";
            System.out.println("path::::::" + mPath);
            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            // The drawing cache exists only while enabled, so the bitmap is taken from it before
            // caching is turned off again.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // JPEG at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // Send the screenshot by e-mail
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("application/image");

            // Fills in a fixed support recipient, a subject with the app name and version, and
            // placeholder body text.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@reports.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report " + getString(R.string.app_name) + " version: " + AppController.VERSION);
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Enter content");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile.getAbsolutePath()));
            // A chooser lets the user pick the mail app; any failure above ends in the catch
            // below.
            startActivity(Intent.createChooser(emailIntent, "Report Image using mail..."));

        } catch (Throwable e) {
            // Catching Throwable turns any failure, including missing storage, into the "Report
            // Failed." toast.
            e.printStackTrace();
            Utils.showToast(FullImageViewActivity.this, "Report Failed.");
        }
    }

    private void setAsWallpaper(String s) {
        try {
            // Utils turns the downloaded file into a content URI for the set-as intent.
            Uri uri = Utils.getImageContentUri(this, new File(s));

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("jpg", "image/*");
            // Request code 86 is matched in onActivityResult to show the success toast.
            startActivityForResult(Intent.createChooser(intent, "Set As"), 86);

        } catch (Exception e) {
            // If the chooser route throws, the file is applied directly through WallpaperManager,
            // and the stream is closed by try-with-resources.
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(FullImageViewActivity.this);
            try (FileInputStream in = new FileInputStream(new File(s))) {
                myWallpaperManager.setStream(in);
                Toast.makeText(this, "Wallpaper successfully changed.", Toast.LENGTH_SHORT).show();
            } catch (IOException e1) {
                Toast.makeText(this, "Wallpaper could not be changed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast appears only when the set-as flow returns RESULT_OK for this request.
        if (requestCode == 86 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Wallpaper successfully changed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showTagsDialog() {
        final Dialog dialog1 = new Dialog(this, R.style.Base_Theme_AppCompat_Dialog_Alert);
        // A transparent window background lets the popup layout's own shape show.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.popup_tag);

        CollectionPicker picker = (CollectionPicker) dialog1.findViewById(R.id.picker);
        // one item per tag of the image
        final List<Item> items = new ArrayList<>();
        for (int i = 0; i < image.getTags().size(); i++) {
            // Each tag becomes one picker item with the tag's id and its text uppercased and
            // trimmed.
            items.add(new Item(((Tag) image.getTags().get(i)).getId(), ((Tag) image.getTags().get(i)).getTag().toUpperCase().trim()));
        }

        picker.setItems(items);

        picker.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(Item item, int position) {

                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Tag").setAction("open").setLabel(item.text).build());
                Intent intent = new Intent(FullImageViewActivity.this, TagActivity.class);
                // TagActivity receives both the displayed name and the tag id.
                intent.putExtra("tag_name", item.text);
                intent.putExtra("tag_id", item.id);
                startActivity(intent);
            }
        });
        dialog1.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().getDefaultTracker().setScreenName("Image~" + getClass().getSimpleName());
        // Send a screen view.
        AppController.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // Both run on every resume, so the like state, badges and image are refreshed after
        // returning from another screen.
        setData();
        setImage();
    }

    public void updateDownload(final int ID) {

        // Tag used to cancel the request
        String tag_string_req = "string_req";
        // POSTs the image id to the download endpoint after a download finishes; the response body
        // is ignored and errors are only logged.
        String url = "http://images.example/api/picture_detail/download";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        }) {

            /**
             * Passing the image id as a request parameter
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The id is sent as the form parameter "ID".
                params.put("ID", String.valueOf(ID));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Each request carries the app's key hash from Utils in a Hashkey header.
                params.put("Hashkey", Utils.getKeyHash(FullImageViewActivity.this));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    public void showProgressDialog() {
        cpDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        cpDialog.setContentView(R.layout.dialog_download);
        CircleImageView img = (CircleImageView) cpDialog.findViewById(R.id.profile_image);
        CircularProgressBar cpProgress = (CircularProgressBar) cpDialog.findViewById(R.id.cpProgress);
        // Not cancelable, so the dialog stays until dismissProgressDialog closes it in
        // onPostExecute.
        cpDialog.setCancelable(false);
        cpDialog.show();
        cpProgress.setProgress(0);
        // The 360 thumbnail fills both the round image and the background view.
        Picasso.with(this).load("http://images.example/" + image.get360Path()).into(img);
        TextView tvDownload = (TextView) cpDialog.findViewById(R.id.tvDownload);
        tvDownload.setTypeface(AppController.bariolBold);

        ImageView ivBg = (ImageView) cpDialog.findViewById(R.id.ivBg);

        Picasso.with(this).load("http://images.example/" + image.get360Path()).into(ivBg);
    }

    public void dismissProgressDialog() {
        try {
            // Exceptions from dismiss are logged and ignored.
            cpDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments: [0] the image URL, [1] "true" or "false" for a follow-up action, and an optional
     * [2] whose presence alone sends the file to the .tmp folder.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * These fields are set in doInBackground and read in onPostExecute.
         */
        boolean isSetWallpaper = false;
        String file_name = "";
        boolean isDownloadFailed = false;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String urlstr = f_url[0];
            // Takes the last URL segment as the name, so ".../a/b.jpg" becomes "b.jpg", saved as
            // "hd_b.jpg".
            String fileName = urlstr.substring(urlstr.lastIndexOf('/') + 1, urlstr.length());

            // The .tmp folder is created on every run, whichever target is used.
            File f = new File("/sdcard/" + getString(R.string.app_name) + "/.tmp");
            if (!f.exists()) f.mkdirs();

            // Any third argument means the share target folder; otherwise the file goes to the
            // visible app folder.
            if (f_url.length > 2) {
                file_name = "/sdcard/" + getString(R.string.app_name) + "/.tmp" + "/hd_" + fileName;
            } else {
                file_name = "/sdcard/" + getString(R.string.app_name) + "/" + "hd_" + fileName;
            }
            File file = new File(file_name);
            isSetWallpaper = Boolean.parseBoolean(f_url[1]);
            // An existing file skips the download, so a repeat action goes straight to
            // onPostExecute with that file.
            if (!file.exists()) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(f_url[0]);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    int lenghtOfFile = conection.getContentLength();

                    // download the file
                    input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream
                    output = new FileOutputStream(file_name);

                    // Reads 1024 bytes at a time through an 8192-byte buffered stream.
                    byte data[] = new byte[1024];

                    // total is a long so total * 100 cannot overflow int on large files.
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // The server is notified only after the whole body has been read.
                    updateDownload(Integer.parseInt(image.getId()));
                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // On any failure the streams are closed and the partial file deleted, so the
                    // exists check does not treat it as complete next time.
                    try {
                        if (output != null) output.close();
                        if (input != null) input.close();
                    } catch (IOException e1) {
                    }
                    file.delete();
                    isDownloadFailed = true;
                    Log.e("Error: ", e.getMessage());

                }
            }

            // The result is unused; onPostExecute relies on file_name and the flags instead.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            CircularProgressBar cp = (CircularProgressBar) cpDialog.findViewById(R.id.cpProgress);
            // Progress arrives as a string and is parsed back to an int for the bar.
            cp.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dismissProgressDialog();
            // The media scanner broadcast makes the saved file appear in gallery apps.
            if (!isDownloadFailed) {
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(file_name)));
                sendBroadcast(intent);
                if (isSetWallpaper) {
                    // A ".tmp" path marks the share request, which sends the file through a share
                    // chooser instead of setting it as wallpaper.
                    if (file_name.contains(".tmp")) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        File root = new File(file_name);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + root.getAbsolutePath()));
                        startActivity(Intent.createChooser(share, "Share Image"));

                    } else {
                        // Set-as-wallpaper requests saved to the app folder go on to
                        // setAsWallpaper.
                        setAsWallpaper(file_name);
                    }
                } else {
                    // A plain download ends with a toast only.
                    Utils.showToast(FullImageViewActivity.this, "Download Completed.");
                }
            } else {
                Utils.showToast(FullImageViewActivity.this, "Download Failed.");
            }

        }
    }

}
