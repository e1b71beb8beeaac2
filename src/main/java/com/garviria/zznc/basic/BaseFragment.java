/*
 * Fragment base whose applySchedulers transformer runs a Flowable's work on the io scheduler,
 * delivers results on the main thread and ends the stream with the fragment's lifecycle.
 */
package com.garviria.zznc.basic;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseFragment extends RxFragment {

    protected <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
