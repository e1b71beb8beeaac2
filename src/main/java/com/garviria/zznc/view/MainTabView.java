/*
 * Bottom tab bar of three image buttons. The constructor records, in order, which buttons the
 * layout leaves visible and selects the first of them; clicks then route through setCheckedItem,
 * which clears all three selections, marks the chosen tab's button and notifies the listener only
 * when the tab actually changes.
 */
package com.garviria.zznc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garviria.zznc.R;
import com.garviria.zznc.enumerate.Tab;

import java.util.ArrayList;
import java.util.List;

public class MainTabView extends LinearLayout implements View.OnClickListener{
	private String mCurrentTag = "null";
	private List<Tab> tabs = new ArrayList<>();
	private OnCheckedChangeListener mChangeListener;

	private ImageView img_home_item;
	private ImageView img_me_item;
	private ImageView img_magazine_item;



	public MainTabView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_main_tab, this);
		img_home_item = findViewById(R.id.img_home_item);
		img_magazine_item = findViewById(R.id.img_magazine_item);
		img_me_item = findViewById(R.id.img_me_item);

		img_home_item.setOnClickListener(this);
		img_magazine_item.setOnClickListener(this);
		img_me_item.setOnClickListener(this);


		initTab();

		// At least one tab button must be visible in the layout or get(0) throws; no listener can
		// be set yet, so this first selection is never reported.
		setCheckedItem(tabs.get(0));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_home_item:
				setCheckedItem(Tab.HOME);
				break;

			case R.id.img_magazine_item:
				setCheckedItem(Tab.MAGZINE);
				break;

			case R.id.img_me_item:
				setCheckedItem(Tab.ME);
				break;
		}
	}

	private void initTab() {
		if (img_home_item.getVisibility() == VISIBLE) tabs.add(Tab.HOME);
		if (img_magazine_item.getVisibility() == VISIBLE) tabs.add(Tab.MAGZINE);
		if (img_me_item.getVisibility() == VISIBLE) tabs.add(Tab.ME);
	}


	private void setCheckedItem(Tab tab) {
		// Selecting the tab whose tag is already stored in mCurrentTag leaves the views untouched
		// and fires no callback.
		if (tab.getTag() != mCurrentTag) {

			img_home_item.setSelected(false);
			img_magazine_item.setSelected(false);
			img_me_item.setSelected(false);

			if (tab == Tab.HOME) {
				img_home_item.setSelected(true);
			} else if (tab == Tab.MAGZINE) {
				img_magazine_item.setSelected(true);

			} else if (tab == Tab.ME) {
				img_me_item.setSelected(true);

			}

			mCurrentTag = tab.getTag();
			if (mChangeListener != null) mChangeListener.onCheckedChanged(tab);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener changeListener) {
		mChangeListener = changeListener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(Tab tab);
	}


	/**
	 * Returns the internal list itself, so changes made by callers alter it.
	 */
	public List<Tab> getTabs() {
		return tabs;
	}
}
