/*
 * Adapts ApiCallback to onStart, onResult and onError hooks: onStart runs once the subscription is
 * recorded, results go to onResult, and failures go to onError(ApiException).
 */
package com.ch.bubuduo.remote.callback;

import com.android.base.net.exception.ApiException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * ApiCallback的onStart/onResult/onError形式
 */
public abstract class ResponseObserver<T> extends ApiCallback<T> {

    public ResponseObserver(CompositeDisposable disposables) {
        super(disposables);
    }

    public abstract void onResult(T result);

    public void onStart() {
    }

    public void onError(ApiException error) {
        // Calls the parent's onFailure, which logs; calling this.onFailure here would loop back
        // into onError.
        super.onFailure(error);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        onStart();
    }

    @Override
    public void onSuccess(T t) {
        onResult(t);
    }

    @Override
    public void onFailure(ApiException error) {
        onError(error);
    }
}
