// Stand-in for the Cloudtech SDK's HttpRequester: only its Listener is used here, the callback
// through which an HTTP request hands back its body or its error.
package com.cloudtech.ads.utils;

public final class HttpRequester {
    private HttpRequester() {
    }

    public interface Listener {
        void onGetDataSucceed(byte[] data);

        void onGetDataFailed(String error);
    }
}
