/*
 * Presenter contract: each presenter exposes subscribe and unsubscribe calls and is paired with a
 * BaseView.
 */
package com.garviria.zznc.basic;

public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
