package app.wallpaper.adapters;

import androidx.fragment.app.o0_2;
import androidx.fragment.app.t_2;
import androidx.fragment.app.u0_2;

import java.util.ArrayList;

/**
 * Tab pages keyed by index, with titles held in a separate list passed in.
 */
public final class FragmentTabAdapter
  extends u0_2
{
  public final ArrayList fragments = new ArrayList();
  public final ArrayList titles;
  
  public FragmentTabAdapter(o0_2 fragmentManager, ArrayList titles)
  {
    super(fragmentManager);
    this.titles = titles;
  }
  
  @Override
  public final int b()
  {
    // The tab count follows the fragments, not the titles.
    return fragments.size();
  }
  
  @Override
  public final CharSequence c(int position)
  {
    ArrayList titleList = titles;
    // Fragments without a title at their index get an empty label.
    if (position < titleList.size()) {
      return (CharSequence)titleList.get(position);
    }
    return "";
  }
  
  @Override
  public final t_2 g(int position)
  {
    return (t_2)fragments.get(position);
  }
  
  /**
   * Adds no title, so callers must keep titles in the same order.
   */
  public final void addFragment(t_2 fragment)
  {
    fragments.add(fragment);
  }
}
