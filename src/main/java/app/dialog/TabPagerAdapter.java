package app.dialog;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * This class is used for TabLayout.<br>
 */
public class TabPagerAdapter extends c.j.a.o{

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
    public TabPagerAdapter(c.j.a.i manager,List<String> titles,List<Fragment> fragments){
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
    public int c(){
        // The page count is the number of fragments, not the number of titles.
        return fragments.size();
    }

    /**
     * Gets page title.
     *
     * @param pos The pos.
     * @return The page title.
     */
    @Override
    public CharSequence e(int pos){
        // The position wraps around titles, e.g. 3 titles and pos 4 give titles[1]. An empty list
        // makes the modulo throw ArithmeticException.
        return titles.get(pos%titles.size());
    }

}
