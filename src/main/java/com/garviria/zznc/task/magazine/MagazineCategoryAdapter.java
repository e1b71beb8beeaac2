/*
 * Renders the flattened category list from MagazineCategoryActivity in a RecyclerView, optionally
 * preceded by one magazine header row. When a MagazineBean is given, adapter position 0 is that
 * header and every later position p maps to list index p minus 1. Without one, positions and list
 * indices match. The row type chosen from that mapping picks one of three layouts and holders, and
 * binding fills the cover and text from the matching bean. Tapping an article row opens it in
 * WebViewActivity with share data attached.
 */
package com.garviria.zznc.task.magazine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garviria.zznc.R;
import com.garviria.zznc.basic.WebViewActivity;
import com.garviria.zznc.bean.task.ArticleDetailShareBean;
import com.garviria.zznc.bean.task.LoginUser;
import com.garviria.zznc.bean.task.MagazineBean;
import com.garviria.zznc.bean.task.MagazineCategoryBean;
import com.garviria.zznc.http.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class MagazineCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MagazineCategoryBean> magazineCategoryBeans = new ArrayList<>();
    /**
     * Null when built through the two-argument constructor. Its presence is what adds the header
     * row and shifts every index by one.
     */
    private MagazineBean magazineBean;

    public MagazineCategoryAdapter(Context context, List<MagazineCategoryBean> magazineCategoryBeans) {
        this.mContext = context;
        this.magazineCategoryBeans = magazineCategoryBeans;
    }

    public MagazineCategoryAdapter(Context context, List<MagazineCategoryBean> magazineCategoryBeans, MagazineBean magazineBean) {
        this.mContext = context;
        this.magazineCategoryBeans = magazineCategoryBeans;
        this.magazineBean = magazineBean;
    }

    @Override
    public int getItemCount() {
        // One extra row for the magazine header when present, so 5 list entries give 6 rows.
        return magazineBean != null ? magazineCategoryBeans.size() + 1 : magazineCategoryBeans.size();
    }

    /**
     * With a header, position 0 yields type -1 and position p yields the type of entry p minus 1,
     * so position 3 reads entry 2. The types are 0 for a category row and 1 for an article row, as
     * set by MagazineCategoryActivity.
     */
    @Override
    public int getItemViewType(int position) {
        // 判断是否有header
        return magazineBean != null ? position == 0 ? -1 : magazineCategoryBeans.get(position - 1).getType() : magazineCategoryBeans.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type -1 uses the magazine header layout, 0 the category header layout, and 1 or any
        // other value the article layout.
        switch (viewType) {
            case -1:
                View vMagazineView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_magazine_category_header, parent, false);
                holder = new MyViewHolder(vMagazineView);
                break;
            case 0:
                View vHeaderView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_magazine_category_header, parent, false);
                holder = new MyHeaderViewHolder(vHeaderView);
                break;
            case 1:
                View vContentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_magazine_category_content, parent, false);
                holder = new MyContentViewHolder(vContentView);
                break;
            default:
                View vDefaultView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_magazine_category_content, parent, false);
                holder = new MyContentViewHolder(vDefaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        // Stays null for the magazine header row, which binds from magazineBean instead.
        MagazineCategoryBean magazineCategoryBean = null;
        if(magazineBean!=null){
            if(position!=0){
                magazineCategoryBean = magazineCategoryBeans.get(position - 1);
            }
        }else {
            magazineCategoryBean = magazineCategoryBeans.get(position);
        }

        // Branches on the holder class, which the view type fixed, rather than on the bean.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if(magazineBean!=null){
                Glide.with(mContext).load(magazineBean.getImg()).into(myViewHolder.img_magazine);
                myViewHolder.tv_title.setText(magazineBean.getTitle());
                // The issue is shown with a NO. prefix, so issue 12 becomes NO.12.
                myViewHolder.tv_issue.setText("NO." + magazineBean.getIssue());
                myViewHolder.tv_subIssue.setText(magazineBean.getSubIssue());
            }

        }else if (holder instanceof MyHeaderViewHolder) {
            MyHeaderViewHolder headerViewHolder = (MyHeaderViewHolder) holder;
            Glide.with(mContext).load(magazineCategoryBean.getImg()).into(headerViewHolder.img_header_url);
            headerViewHolder.tv_name.setText(magazineCategoryBean.getName());
            // Shows the category's article count from initCategory followed by a fixed suffix.
            headerViewHolder.tv_count.setText(magazineCategoryBean.getCount() + "篇文章");

        } else if (holder instanceof MyContentViewHolder) {
            // A separate local for the click listener below, which captures this row's bean at
            // bind time.
            MagazineCategoryBean mMagazineCategoryBean = magazineCategoryBean;
            MyContentViewHolder contentViewHolder = (MyContentViewHolder) holder;
            Glide.with(mContext).load(magazineCategoryBean.getArticles().getImg()).into(contentViewHolder.img_content_url);
            contentViewHolder.tv_title.setText(magazineCategoryBean.getArticles().getTitle());
            contentViewHolder.tv_subtitle.setText(magazineCategoryBean.getArticles().getSubtitle());
            // Each bind replaces the old listener, so a recycled row always opens the article it
            // currently shows.
            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share bean's URL is built from the article id alone, without the token
                    // used for the page opened below.
                    Bundle bundle = new Bundle();
                    // 分享
                    ArticleDetailShareBean articleDetailShareBean = new ArticleDetailShareBean();
                    articleDetailShareBean.setId(mMagazineCategoryBean.getArticles().getId());
                    articleDetailShareBean.setTitle(mMagazineCategoryBean.getArticles().getTitle());
                    articleDetailShareBean.setSubtitle(mMagazineCategoryBean.getArticles().getSubtitle());
                    articleDetailShareBean.setImg(mMagazineCategoryBean.getArticles().getImg());
                    articleDetailShareBean.setUrl(HttpUrl.getRecommendDetail(String.valueOf(mMagazineCategoryBean.getArticles().getId())));
                    bundle.putSerializable(WebViewActivity.ARTICLE_SHARE, articleDetailShareBean);
                    // Opens the article with the current user's token. The share data goes in the
                    // bundle under ARTICLE_SHARE.
                    WebViewActivity.start(mContext, HttpUrl.getRecommendDetail(LoginUser.get().getToken(), String.valueOf(mMagazineCategoryBean.getArticles().getId())), bundle);
                }
            });
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers run right after super(itemView) returns, so itemView is already set
         * and each view is looked up once per holder.
         */
        ImageView img_magazine = itemView.findViewById(R.id.img_magazine);
        TextView tv_title = itemView.findViewById(R.id.tv_title);
        TextView tv_issue = itemView.findViewById(R.id.tv_issue);
        TextView tv_subIssue = itemView.findViewById(R.id.tv_subIssue);

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a category row: cover, name and article count.
     */
    class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView img_header_url = itemView.findViewById(R.id.img_header_url);
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        TextView tv_count = itemView.findViewById(R.id.tv_count);

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for an article row, also used for any unknown view type.
     */
    class MyContentViewHolder extends RecyclerView.ViewHolder {
        ImageView img_content_url = itemView.findViewById(R.id.img_content_url);
        TextView tv_title = itemView.findViewById(R.id.tv_title);
        TextView tv_subtitle = itemView.findViewById(R.id.tv_subtitle);

        public MyContentViewHolder(View itemView) {
            super(itemView);
        }
    }

}
