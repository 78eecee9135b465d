package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * This class is used for TabLayout.<br>
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /** The titles. */
    public List<String> titles;

    /** The fragments. */
    public List<Fragment> fragments;

    /**
     * Instantiates a new tab pager adapter.
     *
     * @param manager The manager.
     * @param titles The titles.
     * @param fragments The fragments.
     */
    public TabPagerAdapter(FragmentManager manager,List<String> titles,List<Fragment> fragments){
        // The arguments are passed on unchanged.
        super(manager,1);
         this.titles=titles;
         this.fragments=fragments;
    }

    /**
     * Gets fragments count.
     *
     * @return The count.
     */
    @Override
    public int getCount(){
        // The page count is the number of fragments, not the number of titles.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int pos){
        return fragments.get(pos);
    }

    /**
     * Gets page title.
     *
     * @param pos The pos.
     * @return The page title.
     */
    @Override
    public CharSequence getPageTitle(int pos){
        // The position wraps around titles, e.g. 3 titles and pos 4 give titles[1]. An empty list
        // makes the modulo throw ArithmeticException.
        return titles.get(pos%titles.size());
    }

}
