/*
 * Builds the home screen's tabbed pager: titles and fragments are added in matching order, handed
 * to TabPagerAdapter and linked to the TabLayout. It also forwards the login's count of waiting
 * applications to the My tab by a local broadcast once that tab's view exists. The add-job button
 * is shown only while the jobs page is selected.
 */
package com.galvabex.zhongjie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.job.JobNewActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.dialog.TabPagerAdapter;
import app.common.callback.MyFragment;
import app.job.fragment.JobIndexFragment;
import app.order.list.OrderListFragment;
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
        // Titles and fragments are parallel lists: the title at each index labels the fragment at
        // the same index, so they must be added in pairs.
        titles.add(getString(R.string.tab_job));
        fragments.add(new JobIndexFragment());
        titles.add(getString(R.string.tab_order));
        fragments.add(new OrderListFragment());
        titles.add(getString(R.string.tab_more));
        fragments.add(new MoreFragment());
        titles.add(getString(R.string.tab_my));
        fragments.add(new MyFragment());
        // The applications waiting for the owner (from the login) reach the My tab once its
        // views exist, since its receiver writes to them.
        int applyStaffNum = getIntent().getIntExtra("applyStaffNum", 0);
        // Registered before the adapter is set so the callback is in place when the pager creates
        // the fragments' views; false means fragments nested inside them are not watched.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof MyFragment) {
                    // Unregisters on the first MyFragment view, so the count is broadcast once and
                    // not again when that view is recreated.
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    Intent intent = new Intent("COMPANY_STAFF_APPLYNUM_INIT");
                    intent.putExtra("applyStaffNum", applyStaffNum);
                    LocalBroadcastManager.getInstance(IndexActivity.this).sendBroadcast(intent);
                }
            }
        }, false);
        // With a limit of 3 and page 0 showing, pages 1 to 3 are all kept, so MyFragment's view is
        // made at startup rather than when its tab is first reached, and the broadcast goes out
        // early.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        tabLayout.setupWithViewPager(viewPager);
        // A new job is published from the Jobs tab.
        View addJob = findViewById(R.id.add_job);
        addJob.setOnClickListener(v -> startActivity(new Intent(this, JobNewActivity.class)));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Hides the button on every page but the JobIndexFragment one.
                addJob.setVisibility(fragments.get(position) instanceof JobIndexFragment ? View.VISIBLE : View.GONE);
            }
        });
    }
}
