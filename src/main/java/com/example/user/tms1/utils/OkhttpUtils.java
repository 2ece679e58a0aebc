package com.example.user.tms1.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON bodies to the server's paths.
 */
public class OkhttpUtils {
    /** The server's address; the start and the tests point it at the stub server. */
    public static String baseUrl = "http://127.0.0.1:8080/";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts json to path and returns the reply's text, or "" when there is no reply. It blocks, so
     * callers run it on a worker thread.
     */
    public static String okHttp_postFromParameters(String path, String json) {
        try {
            return post(path, json);
        } catch (IOException e) {
            Log.e("OkhttpUtils", path, e);
            return "";
        }
    }

    /**
     * Posts json to path off the main thread and hands the reply, parsed as type, to callBack on the
     * main thread.
     */
    public static <T> void postFromParameters(final String path, final String json, final Class<T> type,
                                              final CallBack<T> callBack) {
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                T response = null;
                Exception error = null;
                try {
                    response = new Gson().fromJson(post(path, json), type);
                    if (response == null) {
                        error = new IOException("empty reply from " + path);
                    }
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final T result = response;
                final Exception failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailed(failure);
                        }
                        callBack.onEnd();
                    }
                });
            }
        }).start();
    }

    private static String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(baseUrl + path).post(RequestBody.create(json, JSON)).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
