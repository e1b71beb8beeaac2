/*
 * View contract that receives its BasePresenter through setPresenter.
 */
package com.garviria.zznc.basic;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);
}
