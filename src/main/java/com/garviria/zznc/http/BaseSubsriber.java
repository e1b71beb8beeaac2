/*
 * Adapts a Reactive Streams subscriber to three abstract callbacks: onRequestSubscribe after the
 * unbounded request, onRequestSuccess for each item, and onRequestFailed for every error.
 */
package com.garviria.zznc.http;

import com.garviria.zznc.bean.task.LoginUser;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

/**
 * 描述: HTTP成功与失败回调
 */

public abstract class BaseSubsriber<T> implements Subscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Integer.MAX_VALUE);
        onRequestSubscribe(s);
    }

    @Override
    public void onNext(T data) {
        onRequestSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        onRequestFailed(e);
        // A 401 or 403 also logs LoginUser out, after the subclass's failure callback has run;
        // other codes and non-HTTP errors go only to onRequestFailed.
        if (e instanceof HttpException) {
            switch (((HttpException) e).code()) {
                case 401:
                case 403:
                    LoginUser.get().logout();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onRequestSuccess(T data);

    public abstract void onRequestFailed(Throwable t);

    public abstract void onRequestSubscribe(Subscription s);


}
