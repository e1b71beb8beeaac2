/*
 * Hosts one fragment per tab of the bottom tab bar in a single container, and switches tabs by
 * showing one fragment and hiding the others, so each tab keeps its state. onCreate reads the tab
 * list from the bar, adds or reuses the fragments with the first tab visible, and only then
 * listens for tab changes. currentTag records which fragment is visible, so the next switch knows
 * what to hide. A back press only shows a toast, unless it is the second press within two seconds,
 * which exits.
 */
package com.garviria.zznc.task.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garviria.zznc.R;
import com.garviria.zznc.basic.BaseActivity;
import com.garviria.zznc.enumerate.Tab;
import com.garviria.zznc.task.main.home.HomeFragment;
import com.garviria.zznc.task.main.magazine.MagazineFragment;
import com.garviria.zznc.task.main.me.MeFragment;
import com.garviria.zznc.view.MainTabView;

import java.util.List;

/**
 * 首页的三个主Tab所在的Activity
 */

public class MainActivity extends BaseActivity implements MainTabView.OnCheckedChangeListener{

    /**
     * 底部的tabbar
     */
    private MainTabView tabbarView;

    /**
     * 当前显示的Fragment的tag
     */
    private String currentTag;

    private List<Tab> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabbarView = findViewById(R.id.tabbar_view);
        // The bar's tab order decides the starting tab, because addFragments shows tabs.get(0).
        tabs = tabbarView.getTabs();
        addFragments();
        // The listener is set only after addFragments has filled currentTag, which
        // onCheckedChanged reads.
        tabbarView.setOnCheckedChangeListener(this);
    }

    private void addFragments(){
        currentTag = tabs.get(0).getTag();
        Fragment fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for(Tab tab : tabs){
            // After recreation the FragmentManager has already restored fragments under their
            // tags. Those are not added again, so that no tab gets a second fragment, but they are
            // shown or hidden like new ones, as the tab bar starts on the first tab again.
            fragment = getSupportFragmentManager().findFragmentByTag(tab.getTag());
            if(fragment == null){
                if(tab == Tab.HOME){
                    fragment = new HomeFragment();
                }else if(tab == Tab.MAGZINE){
                    fragment = new MagazineFragment();
                }else if(tab == Tab.ME){
                    fragment = new MeFragment();
                }
                ft.add(R.id.fl_content,fragment,tab.getTag());
            }
            if(tab.getTag().equals(currentTag))
                ft.show(fragment);
            else
                ft.hide(fragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // was saved, instead of throwing; such a change may then be missing after restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCheckedChanged(Tab tab) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.getTag());
        // A tag with no fragment changes nothing, and the current tab and currentTag stay as they
        // were.
        if(fragment != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(fragment);
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentTag);
            ft.hide(currentFragment);
            ft.commitAllowingStateLoss();
            currentTag = tab.getTag();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // Example: a first press at time t shows the toast and sets firstTime to t. A second
            // press at t+1500 ms is within 2000 ms and exits, while one at t+2500 ms shows the
            // toast again and restarts the window.
            if(System.currentTimeMillis() - firstTime > 2000){
                Toast.makeText(this,getResources().getString(R.string.exit),Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            }else{
                finish();
                System.exit(0);
            }
            // Returning true consumes the back press, so the default handling does not also finish
            // the activity.
            flag = true;
        }else{
            flag = super.onKeyDown(keyCode,event);
        }
        return flag;
    }
}
