/*
 * Backs a view pager with a list of fragments filled through addFragment and a separate list of
 * tab titles given at construction. The page count follows the fragments only.
 */
package app.wallpaper.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter
  extends FragmentPagerAdapter
{
  public final ArrayList fragments = new ArrayList();
  public final ArrayList titles;
  
  public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList titles)
  {
    super(fragmentManager);
    this.titles = titles;
  }
  
  @Override
  public final int getCount()
  {
    return fragments.size();
  }
  
  @Override
  public final CharSequence getPageTitle(int position)
  {
    ArrayList titleList = titles;
    // There may be fewer titles than fragments: a page past the end of titles, such as page 3 with
    // two titles, gets an empty label.
    if (position < titleList.size()) {
      return (CharSequence)titleList.get(position);
    }
    return "";
  }
  
  @Override
  public final Fragment getItem(int position)
  {
    return (Fragment)fragments.get(position);
  }
  
  public final void addFragment(Fragment fragment)
  {
    fragments.add(fragment);
  }
}
