/*
 * Supplies tag suggestions for an auto-complete field: getFilter returns a TagFilter bound to this
 * adapter, and each row shows a Tag's text from the tags list. fetchTagSuggestions sends a request
 * for the query to the tag search endpoint through the app's Volley queue. It then waits on a
 * RequestFuture for the raw response string.
 */
package app.wallpaper.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.api.ApiConfig;

import app.requests.ApiRequest;

import com.android.volley.toolbox.RequestFuture;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.models.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import search.TagFilter;

public final class TagSuggestAdapter
  extends BaseAdapter
  implements Filterable
{
  public final Activity activity;
  /**
   * Read by getCount, getItem and getView; it is public and non-final, so the whole list can be
   * swapped.
   */
  public List tags = new ArrayList();
  
  public TagSuggestAdapter(Activity activity)
  {
    this.activity = activity;
  }
  
  // Blocks until the tag search request completes.
  public final String fetchTagSuggestions(String query)
  {
    // The query is percent-encoded as one path segment, so "blue sky" becomes blue%20sky.
    String url = ApiConfig.apiNewUrl + "tag/search/" + Uri.encode(query);
    RequestFuture<String> future = RequestFuture.newFuture();
    ApiRequest request = new ApiRequest(this, url, future, future, 2);
    QHDWallpapers.getInstance().addToRequestQueue(request);
    try
    {
      // get() waits for the queue to deliver the response, so this must run off the main thread.
      return future.get();
    }
    catch (InterruptedException|ExecutionException e)
    {
      CrashReporter.getInstance().record(e);
      // On interruption or a failed request, the error is recorded and null is returned, so
      // callers must handle null.
      return null;
    }
  }
  
  @Override
  public final int getCount()
  {
    return tags.size();
  }
  
  @Override
  public final Filter getFilter()
  {
    return new TagFilter(this);
  }
  
  @Override
  public final Object getItem(int position)
  {
    return tags.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Reuses the recycled row when one is given, and inflates the platform's one-line dropdown
    // layout only otherwise.
    if (convertView == null) {
      convertView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
    }
    ((TextView)convertView.findViewById(android.R.id.text1)).setText(((Tag)tags.get(position)).getTag());
    return convertView;
  }
}
