/*
 * Issue list with the server's total; entries reuse MagazineBean directly rather than a nested
 * response type.
 */
package com.garviria.zznc.bean.http.resp;

import com.garviria.zznc.bean.task.MagazineBean;

import java.util.List;

/**
 * 杂志年月列表
 */
public class MagazineGetResp {
    private int total;
    private List<MagazineBean> list;

    public int getTotal() {
        return total;
    }

    public List<MagazineBean> getList() {
        return list;
    }
}
