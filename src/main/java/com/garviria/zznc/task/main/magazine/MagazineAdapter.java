/*
 * Backs a ViewPager with one cover image per MagazineBean, and a tap on a cover starts
 * MagazineCategoryActivity with that bean as an extra. setData replaces the adapter's own list and
 * addData appends to it, and both call notifyDataSetChanged. Because getItemPosition answers
 * POSITION_NONE, each such call makes the pager destroy and rebuild its pages through
 * instantiateItem and destroyItem. Each page object is the ImageView itself, which is why
 * isViewFromObject compares by identity and destroyItem casts the object to a View.
 */
package com.garviria.zznc.task.main.magazine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garviria.zznc.R;
import com.garviria.zznc.bean.task.MagazineBean;
import com.garviria.zznc.task.magazine.MagazineCategoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志封面，点击打开该期目录
 */
public class MagazineAdapter extends PagerAdapter {
    private Context mContext;
    private List<MagazineBean> list = new ArrayList<>();

    public MagazineAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the live list, so edits made through it skip notifyDataSetChanged and the pager is
     * not told of them.
     */
    public List<MagazineBean> getData() {
        return list;
    }

    public void setData(List<MagazineBean> datas) {
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<MagazineBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新后重建所有页面
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MagazineBean magazineBean = list.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The gray background shows until Glide has loaded the cover into the view.
        imageView.setBackgroundResource(R.color.lightGray);
        Glide.with(mContext).load(magazineBean.getImg()).into(imageView);
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MagazineCategoryActivity.class);
            intent.putExtra(MagazineCategoryActivity.MAGAZINE, magazineBean);
            mContext.startActivity(intent);
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
