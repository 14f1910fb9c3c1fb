// Stand-in for OkGo's Request: sends a GET (query) or POST (form) through HttpURLConnection on a
// background thread and hands every HTTP answer, whatever its code, to the callback on the main looper.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Request<T, R extends Request> {
    private final String method;
    private final String url;
    private final Map<String, String> headers = new HashMap<>();
    private String params = "";

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(builder.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        params = builder.toString();
        return (R) this;
    }

    public void execute(StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) this);
        new Thread(() -> {
            try {
                boolean get = "GET".equals(method);
                HttpURLConnection connection = (HttpURLConnection) new URL(get && !params.isEmpty() ? url + "?" + params : url).openConnection();
                connection.setRequestMethod(method);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (!get) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                String text = body.toString("UTF-8");
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Response<>(code, text)));
            } catch (IOException e) {
                // An I/O failure is only printed here, and the callback is never told, whereas
                // OkGo reports a failed request through the callback's onError.
                e.printStackTrace();
            }
        }).start();
    }
}
