/*
 * RecyclerView adapter base that keeps its own item list and can append one footer view after the
 * items, such as a load-more row. Subclasses supply item types, holders and binding, while the
 * base maps the extra last position to the footer and skips binding it. Data changes go through
 * setData, addData and addDataPosition, which notify the view.
 */
package com.garviria.zznc.basic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用: 封装上拉加载底部
 */
public abstract class BaseRefreshAdapter<T> extends RecyclerView.Adapter {
    /**
     * View type reserved for the footer; while a footer is set, a subclass item type of 111 would
     * also get the footer holder.
     */
    private static final int FOOTER = 111;
    protected Context mContext;
    private View footerView;
    private List<T> list = new ArrayList<>();

    public BaseRefreshAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract int getItemType(int position);

    protected abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // An empty list gives 0, so the footer is hidden; 5 items with a footer give 6, with the
        // footer at position 5.
        return (getData() != null && getData().size() > 0) ? (footerView == null ? getData().size() : getData().size() + 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView != null) {
            return position == getItemCount() - 1 ? FOOTER : getItemType(position);
        }
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (footerView != null) {
            return viewType == FOOTER ? new MyBaseFooterViewHolder(footerView) : onCreateHolder(parent, viewType);
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is never bound, so subclasses only see item positions.
        if (!(holder instanceof MyBaseFooterViewHolder)) {
            onBindHolder(holder, position);
        }
    }
    public void setData(List<T> newDatas) {
        this.list.clear();
        this.list.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void addData(List<T> datas) {
        list.addAll(datas);
        // The start is the old size: 10 items plus 5 gives start 10 and count 5.
        notifyItemRangeInserted(list.size() - datas.size(), datas.size());
    }
    public void addDataPosition(T data, int position) {
        list.add(position,data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        this.footerView = null;
        notifyDataSetChanged();
    }

    static class MyBaseFooterViewHolder extends RecyclerView.ViewHolder {

        public MyBaseFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
