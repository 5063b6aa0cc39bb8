/*
 * Runs one of four splash-screen steps chosen by mode. Mode 0 marks the activity's network and
 * config flags ready and tries to proceed. Mode 1 picks a random saved image and shows it through
 * runOnUiThread. If there is no image it posts mode 2, and on an error it posts mode 3, to the
 * main looper. So mode 1 may run off the main thread, but its UI work still reaches it. Modes 2
 * and 3 show the bundled default background.
 */
package app.handlers;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.view.SimpleDraweeView;

import app.core.ActionRunnable;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import crash.CrashReporter;

public final class SplashTask implements Runnable {
	public final int mode;
	public final SplashActivity activity;

	public SplashTask(SplashActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void run() {

		switch (mode) {
			case 0:
				// Both flags are set before proceedIfReady() so it sees the timeout as reached.
				this.activity.networkReady = true;
				this.activity.configReady = true;
				this.activity.proceedIfReady();
				break;
			case 1:
				try {
					ArrayList arrayList = null;
					// Saved images are only read when storage access is granted
					boolean hasPermission = true;
					// A result of 0 means PERMISSION_GRANTED. Below API 23 the permission is
					// granted at install, so no check is needed.
					if (Build.VERSION.SDK_INT >= 23 && this.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
						hasPermission = false;
					}
					if (hasPermission) {
						arrayList = this.activity.getLocalImagePaths();
					}
					if (arrayList != null && arrayList.size() > 0) {
						// nextInt(size) yields an index in [0, size); with three paths the index
						// is 0, 1 or 2.
						File file = new File((String) arrayList.get(new Random().nextInt(arrayList.size())));
						SplashActivity splashActivity = this.activity;
						splashActivity.runOnUiThread(new ActionRunnable(splashActivity, 17, file));
						return;
					}
					new Handler(Looper.getMainLooper()).post(new SplashTask(this.activity, 2));
					return;
				} catch (Exception e) {
					CrashReporter.getInstance().record(e);
					// Mode 3 shows the same default as mode 2 but checks the view inside its own
					// branch.
					new Handler(Looper.getMainLooper()).post(new SplashTask(this.activity, 3));
					return;
				}
				case 2:
					// Skips the update once the activity is finishing or its image view is unset.
					if (!this.activity.isFinishing() && this.activity.imageView != null) {
						this.activity.imageView.setImageResource(R.drawable.default_bg);
						return;
					}
					return;
				default:
					if (!this.activity.isFinishing()) {
						SimpleDraweeView backgroundView = this.activity.imageView;
						if (backgroundView != null) {
							backgroundView.setImageResource(R.drawable.default_bg);
						}
					}
					break;
		}
	}
}
