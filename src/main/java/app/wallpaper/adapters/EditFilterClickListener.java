/*
 * Applies a chosen filter position to the edit activity's main image, then moves the selection
 * mark in the filter strip.
 */
package app.wallpaper.adapters;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;

import crash.CrashReporter;

import filters.FilterRequests;

import info.pelrenor.qhdwallpaper.activities.EditImageActivity;

import java.io.File;

public final class EditFilterClickListener
  implements View.OnClickListener
{
  public final EditFilterAdapter adapter;
  public final int position;
  
  public EditFilterClickListener(EditFilterAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    int i = this.position;
    EditFilterAdapter filterAdapter = this.adapter;
    EditImageActivity activity = filterAdapter.activity;
    try
    {
      // Set before the load, so the activity keeps the chosen index even when building the request
      // fails with out-of-memory.
      activity.imageIndex = i;
      PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
      // Here the path becomes a file URI, while the adapter's previews parse the same string with
      // Uri.parse.
      builder.setImageRequest(FilterRequests.createFilteredRequest(activity, Uri.fromFile(new File(activity.imagePath)), i));
      builder.setOldController(activity.imageView.getController());
      DraweeController controller = builder.build();
      activity.imageView.setController(controller);
    }
    catch (OutOfMemoryError error)
    {
      CrashReporter.getInstance().record(error);
    }
    filterAdapter.selectedPosition = i;
    // A full refresh rebinds every row, which hides the old mark and shows the new one.
    filterAdapter.notifyDataSetChanged();
  }
}
