// Stand-in for the OkGo HTTP library, which no registry here serves: builds the app's requests.
package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

public class OkGo {
    public static <T> Request<T, ?> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> Request<T, ?> post(String url) {
        return new Request<>("POST", url);
    }
}
