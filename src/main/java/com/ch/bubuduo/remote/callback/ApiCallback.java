/*
 * Base RxJava observer for API calls: each subscription is added to the given CompositeDisposable,
 * each emitted value goes to onSuccess, and every error becomes an ApiException passed to
 * onFailure, which by default logs its message.
 */
package com.ch.bubuduo.remote.callback;

import com.android.base.helper.GsonHolder;
import com.android.base.helper.Logger;
import com.android.base.net.exception.ApiException;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 接口回调：订阅记入disposables，错误转为ApiException
 */
public abstract class ApiCallback<T> implements Observer<T> {
    private final CompositeDisposable disposables;

    public ApiCallback(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public abstract void onSuccess(T t);

    public void onFailure(ApiException error) {
        Logger.warn(error.errorMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A null container means the subscription is not tracked.
        if (disposables != null) {
            disposables.add(d);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String message = e.getMessage();
        try {
            // For an HTTP error, the "message" field of the JSON error body replaces the exception
            // text; body {"message":"no"} gives "no". For other errors, or a body without that
            // field, the cast or parse throws and the original message is kept.
            String body = ((HttpException) e).response().errorBody().string();
            message = GsonHolder.get().fromJson(body, JsonObject.class).get("message").getAsString();
        } catch (Exception ignored) {
        }
        onFailure(new ApiException(message, e));
    }

    @Override
    public void onComplete() {
    }
}
