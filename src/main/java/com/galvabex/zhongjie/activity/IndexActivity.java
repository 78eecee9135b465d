package com.galvabex.zhongjie.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvabex.zhongjie.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.dialog.TabPagerAdapter;
import app.main.core.activity.BaseActivity;
import ui.more.MoreFragment;

/**
 * The home screen: its tabs (jobs, orders, more, my) in a pager.
 */
public class IndexActivity extends BaseActivity {

    public ViewPager viewPager;

    public TabLayout tabLayout;

    public List<String> titles = new ArrayList<>();

    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        titles.add(getString(R.string.tab_more));
        fragments.add(new MoreFragment());
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        tabLayout.setupWithViewPager(viewPager);
    }
}
