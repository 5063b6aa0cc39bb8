/*
 * Opens the preview screen for one cell of the picture grid. It hands over the whole grid list
 * through the app-wide previewPictures list and passes the tapped index as the "position" extra.
 */
package app.wallpaper.adapters;

import android.content.Intent;
import android.view.View;

import info.pelrenor.qhdwallpaper.QHDWallpapers;

public final class PictureClickListener
  implements View.OnClickListener
{
  public final PictureGridAdapter adapter;
  public final Intent intent;
  /**
   * Cell slot within its row (0, 1 or 2), as passed by the grid adapter; the switch below runs the
   * same steps for every value.
   */
  public final int mode;
  public final int position;
  
  public PictureClickListener(PictureGridAdapter adapter, Intent intent, int position, int mode)
  {
    this.mode = mode;
    this.adapter = adapter;
    this.intent = intent;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    int i = this.mode;
    int j = this.position;
    Intent previewIntent = this.intent;
    PictureGridAdapter gridAdapter = this.adapter;
    switch (i)
    {
    default: 
      // Clearing before addAll leaves previewPictures with the grid's current items in the same
      // order, so position indexes into it the same way.
      QHDWallpapers.getInstance().previewPictures.clear();
      QHDWallpapers.getInstance().previewPictures.addAll(gridAdapter.items);
      previewIntent.putExtra("position", j);
      gridAdapter.context.startActivity(previewIntent);
      return;
    case 0: 
      QHDWallpapers.getInstance().previewPictures.clear();
      QHDWallpapers.getInstance().previewPictures.addAll(gridAdapter.items);
      previewIntent.putExtra("position", j);
      gridAdapter.context.startActivity(previewIntent);
      return;
    case 1: 
      QHDWallpapers.getInstance().previewPictures.clear();
      QHDWallpapers.getInstance().previewPictures.addAll(gridAdapter.items);
      previewIntent.putExtra("position", j);
      gridAdapter.context.startActivity(previewIntent);
      return;
    }
  }
}
