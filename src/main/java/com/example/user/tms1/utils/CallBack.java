package com.example.user.tms1.utils;

/**
 * What OkhttpUtils.postFromParameters reports, on the main thread: onStart, then onSuccess with the
 * parsed reply or onFailed, then onEnd.
 */
public interface CallBack<T> {
    void onStart();

    void onSuccess(T response);

    void onFailed(Exception e);

    void onEnd();
}
