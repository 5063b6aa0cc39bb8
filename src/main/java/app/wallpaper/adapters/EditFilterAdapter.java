/*
 * Shows a fixed strip of 21 previews of one image, passing each row's position to FilterRequests
 * as the filter index and loading the result through Fresco into the row's drawee view. A click on
 * a row goes to EditFilterClickListener. That listener applies the same index to the activity's
 * main image and stores it in selectedPosition, so the next bind marks only that row.
 */
package app.wallpaper.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import crash.CrashReporter;

import filters.FilterRequests;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.EditImageActivity;

import viewholders.FilterViewHolder;

public final class EditFilterAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public final EditImageActivity activity;
  public final String imagePath;
  /**
   * Row whose mark is shown; -1 matches no row, so nothing is marked until a click sets it.
   */
  public int selectedPosition = -1;
  
  public EditFilterAdapter(EditImageActivity activity, String imagePath)
  {
    this.imagePath = imagePath;
    this.activity = activity;
  }
  
  @Override
  public final int getItemCount()
  {
    return 21;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    FilterViewHolder filterHolder = (FilterViewHolder)holder;
    SimpleDraweeView imageView = filterHolder.image;
    // Both branches are needed because holders are recycled: a row that once held the mark must
    // hide it again.
    if (position == selectedPosition) {
      filterHolder.selectedMark.setVisibility(0);
    } else {
      filterHolder.selectedMark.setVisibility(8);
    }
    try
    {
      PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
      builder.setImageRequest(FilterRequests.createFilteredRequest(activity, Uri.parse(imagePath), position));
      builder.setOldController(imageView.getController());
      imageView.setController(builder.build());
    }
    catch (OutOfMemoryError error)
    {
      CrashReporter.getInstance().record(error);
    }
    // The listener is set outside the try, so a row whose preview ran out of memory can still be
    // chosen.
    imageView.setOnClickListener(new EditFilterClickListener(this, position));
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_picture, parent, false));
  }
}
