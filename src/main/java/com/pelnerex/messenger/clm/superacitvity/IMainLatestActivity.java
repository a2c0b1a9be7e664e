/*
 * Shows the main screen as a ViewPager with one page per entry in titles. The adapter builds each
 * page's fragment by position and labels its tab from the same array. BaseActivity.onCreate has
 * already started the ad loads before the layout is set. Back never returns to an earlier screen:
 * it starts the exit screen and closes this one.
 */
package com.pelnerex.messenger.clm.superacitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelnerex.messenger.clm.R;
import com.pelnerex.messenger.clm.basesuper.BaseActivity;
import com.pelnerex.messenger.clm.qwdeqw.AppListFragment;
import com.pelnerex.messenger.clm.qwdeqw.AppUsageFragment;
import com.pelnerex.messenger.clm.qwdeqw.FreeAppsFragment;
import com.pelnerex.messenger.clm.qwdeqw.SettingsFragment;
import com.pelnerex.messenger.clm.qwdeqw.SmsFragment;

/**
 * The main screen: the five pages in a ViewPager with a title strip. Back opens the exit screen.
 */
public class IMainLatestActivity extends BaseActivity {

    /**
     * The order must match the switch in getItem: the array's length sets the page count, and
     * entry i is the title of page i.
     */
    private final int[] titles = {R.string.title_apps, R.string.title_statistics, R.string.title_sms,
            R.string.title_sites, R.string.title_settings};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when its fragment manager holds no
                // fragment for the position under the tag android:switcher:<pager id>:<position>.
                switch (position) {
                    case 0:
                        return new AppListFragment();
                    case 1:
                        return new AppUsageFragment();
                    case 2:
                        return new SmsFragment();
                    case 3:
                        return new FreeAppsFragment();
                    // Position 4 lands here, since getCount keeps positions in the range 0 to 4.
                    default:
                        return new SettingsFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() follows the start, so the main screen is not left in the back stack behind the
        // exit screen.
        startActivity(new Intent(this, ABackOffLatestActivity.class));
        finish();
    }
}
