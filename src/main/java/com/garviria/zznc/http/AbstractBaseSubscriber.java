/*
 * Unwraps HttpResp envelopes for callers, requesting effectively unbounded items from the stream.
 */
package com.garviria.zznc.http;

import com.blankj.utilcode.util.LogUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class AbstractBaseSubscriber<T> implements Subscriber<HttpResp<T>> {

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.e("http error", t.getMessage());
        onRequestFailed(t);
    }

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Integer.MAX_VALUE);
    }

    @Override
    public void onNext(HttpResp<T> httpResp) {
        // The literal is compared first, so a null ret counts as failure instead of throwing;
        // failure wraps msg in a new Exception, and only ret "0" passes info on.
        if (!"0".equals(httpResp.ret)) {
            onRequestFailed(new Exception(httpResp.msg));
        } else
            onRequestSuccess(httpResp.info);
    }

    public abstract void onRequestFailed(Throwable t);

    public abstract void onRequestSuccess(T t);

}
