/*
 * Hosts the network screen: a back button and three tabs backed by a ViewPager. onCreate inflates
 * the layout and then calls initViews, initTabs and initListeners in that order, because the
 * latter two use the fields initViews fills. initTabs builds parallel title and fragment lists for
 * request contents, traffic statistics and time spent, and gives them to BasePagerAdapter. It then
 * binds the TabLayout to the pager so each tab shows its page title.
 */
package com.brivitro.framework.zmas.debug.property.net;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.framework.zmas.R;

import java.util.ArrayList;
import java.util.List;

public class NetRequestActivity extends AppCompatActivity {

    public LinearLayout backButton;

    public TabLayout tabLayout;

    public ViewPager viewPager;

    public final void initViews() {
        backButton = findViewById(R.id.ll_back);

        tabLayout = findViewById(R.id.tab_layout);

        viewPager = findViewById(R.id.view_pager);
    }

    public final void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Titles and fragments are added in the same order, because the adapter pairs title i with
     * fragment i.
     */
    public final void initTabs() {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("请求内容");
        titles.add("流量统计");
        titles.add("消耗时间");

        fragments.add(new NetRequestListFragment());
        fragments.add(new NetRequestInfoFragment());
        fragments.add(new NetRequestTraceFragment());

        FragmentManager fragmentManager = getSupportFragmentManager();
        PagerAdapter pagerAdapter = new BasePagerAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With a limit equal to the page count of 3, all three fragments stay created when the
        // user swipes between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.notifyDataSetChanged();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_requests);
        // Must run first, because initTabs and initListeners dereference the views it looks up.
        initViews();
        initTabs();
        initListeners();
    }
}
