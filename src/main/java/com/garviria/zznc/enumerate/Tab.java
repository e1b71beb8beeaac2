/*
 * Lists the three home-screen tabs, each paired with a fixed string tag returned by getTag.
 */
package com.garviria.zznc.enumerate;

/**
 * 首页tab切换枚举
 */

public enum Tab {
    HOME("Home"),//首页
    MAGZINE("Magazine"),//杂志
    ME("Me");//我的

    private String tag;

    Tab(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
