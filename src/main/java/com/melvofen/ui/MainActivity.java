/*
 * Drives the main screen, a ViewPager fed by MainPagerAdapter. Action bar items jump to pages 0 to
 * 4: the home icon stands for page 0, and page i uses menu item i-1. Icon drawable levels mark
 * state: 0 is normal, 1 means notifications are pending, 2 means selected. onPageSelected and
 * onPrepareOptionsMenu recompute these levels, and NotificationsChanged events invalidate the menu
 * so the levels are refreshed. onResult hands the loaded User to the adapter. Each resume turns
 * polling on.
 */
package com.melvofen.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.melvofen.R;
import com.melvofen.holders.NotificationsChanged;
import com.melvofen.model.user.User;
import com.melvofen.polling.PollingScheduler;
import com.melvofen.services.notifications.NotificationRegistry;

import de.greenrobot.event.EventBus;

public class MainActivity extends UserBaseActivity implements ViewPager.OnPageChangeListener {

    MainPagerAdapter adapter;
    ViewPager pager;

    InputMethodManager inputMethodManager;
    Drawable homeIcon;

    private long lastTrafficBytes;
    private Menu menu;
    /**
     * Restored from saved state so icon highlighting survives recreation. It defaults to 0, the
     * home page.
     */
    private int lastSelectedPage;

    @Override
    public final void onResult(User user) {
        boolean shouldNotify = false;
        // The adapter is refreshed only when the first non-null user arrives. A later user
        // replaces the field without a refresh, and a null user changes nothing.
        if (adapter.user == null) {
            if (user != null) {
                shouldNotify = true;
            }
        }
        if (user != null) {
            adapter.user = user;
        }
        if (shouldNotify) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState != null) {
            lastSelectedPage = savedInstanceState.getInt("lastSelectedPage", 0);
        }

        getSupportActionBar();

        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one alive instead of destroying them.
        pager.setOffscreenPageLimit(4);
        pager.setOnPageChangeListener(this);

        adapter = new MainPagerAdapter(this, getSupportFragmentManager());

        pager.setAdapter(adapter);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("lastSelectedPage", lastSelectedPage);
    }

    public void onEventMainThread(NotificationsChanged notificationsChanged) {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so NotificationsChanged events are handled only while visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        PollingScheduler.setPollingActive(this);
        PollingScheduler.scheduleIfConnected(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // homeIcon is created here, and updateIcons dereferences it, so the menu must be created
        // before icons are updated.
        homeIcon = getResources().getDrawable(R.drawable.ic_action_icon_level);
        getSupportActionBar().setIcon(homeIcon);

        this.menu = menu;

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // An oldIndex of -1 takes the else branch, so the home icon is reset to 0 first and then
        // the selected page is raised to 2.
        updateIcons(-1, lastSelectedPage);

        // Example: with lastSelectedPage 2, pages 1 and 3 get level 0 (or 1 if notifications are
        // pending) and page 2 gets 2. Page 4's icon is set only through updateIcons.
        for (int i = 1; i <= 3; i++) {
            int levelToApply;
            if (lastSelectedPage != i) {
                levelToApply = 0;
            } else {
                levelToApply = 2;
            }
            setIconLevel(i, levelToApply);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        lastTrafficBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        switch (item.getItemId()) {
        case R.id.action_friends:
            pager.setCurrentItem(2);
            break;
        case R.id.action_profile:
            pager.setCurrentItem(3);
            break;
        case R.id.action_conversations:
            pager.setCurrentItem(1);
            break;
        case R.id.action_search:
            pager.setCurrentItem(4);
            break;
        case android.R.id.home:
            pager.setCurrentItem(0);
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onPageSelected(int i) {
        // Page changes made before the menu exists are ignored, and lastSelectedPage keeps its
        // value.
        if (menu == null) {
            return;
        }
        if (i != lastSelectedPage) {

            updateIcons(lastSelectedPage, i);

            lastSelectedPage = i;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        final int currentItem = pager.getCurrentItem();
        // Back closes the activity only from page 0. From any other page it first returns to page
        // 0.
        if (currentItem == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(0);
        }
    }

    private void updateIcons(int oldIndex, int newIndex) {
        // Only indices 1 to count-1 map to menu icons; 0, -1 and anything out of range use the
        // home icon. Example: going from page 0 to 3 sets home to 0 and menu item 2 to 2.
        if (oldIndex > 0 && oldIndex < adapter.getCount()) {
            setIconLevel(oldIndex, 0);
        } else {
            homeIcon.setLevel(0);
        }
        if (newIndex > 0 && newIndex < adapter.getCount()) {
            setIconLevel(newIndex, 2);
        } else {
            homeIcon.setLevel(2);
        }
    }

    private void setIconLevel(int index, int level) {
        // A pending notification for this page code raises an unselected icon to 1. A selected
        // icon stays at 2.
        if (NotificationRegistry.instance.hasPendingForCode(index) && level == 0)
            level = 1;
        // The offset of one exists because page 0 has no menu item and uses the home icon instead.
        menu.getItem(index - 1).getIcon().setLevel(level);
    }
}
