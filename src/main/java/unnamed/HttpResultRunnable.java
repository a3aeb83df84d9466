/*
 * Turns a Message shaped like the ones HttpRequestTask builds into a call on the
 * HttpRequester.Listener stored under "callback". Code 0 delivers the "data" bytes to
 * onGetDataSucceed, codes 1 and 2 pass the "error" string to onGetDataFailed, and any other code
 * reports "unkown error". An exception thrown while doing this is reported to onGetDataFailed with
 * a prefixed message.
 */
package unnamed;

import android.os.Message;

import com.cloudtech.ads.utils.HttpRequester;

import java.util.HashMap;

/**
 * 处理数据的runnable
 */
final public class HttpResultRunnable implements Runnable {

    /**
     * 待处理的message对象
     */
    private Message message = null;

    /**
     * 构造函数
     * @param message message对象
     */
    public HttpResultRunnable(Message message) {
        this.message = message;
    }

    public final void run() {
        try {
            HashMap<String, Object> infos = (HashMap<String, Object>) message.obj;
            HttpRequester.Listener listener = (HttpRequester.Listener) infos.get("callback");
            
            if(message.what == 0){
                listener.onGetDataSucceed((byte[])infos.get("data"));
            }else if(message.what == 1){
                // For code 1 the error string is the HTTP status code; for code 2 it is an
                // exception message and may be null.
                listener.onGetDataFailed((String)infos.get("error"));
            }else if(message.what == 2){
                listener.onGetDataFailed((String)infos.get("error"));
            }else{
                listener.onGetDataFailed("unkown error");
            }
        } catch (Exception e) {
            // An exception thrown by the listener's own success callback also lands here, so the
            // same listener may get onGetDataSucceed followed by onGetDataFailed. A null callback
            // makes the try throw NullPointerException, and the check below then drops the result
            // without any call.
            HashMap<String, Object> infos = (HashMap<String, Object>) message.obj;
            HttpRequester.Listener listener = (HttpRequester.Listener) infos.get("callback");
            if(listener != null){
                listener.onGetDataFailed("HttpRequester get data error:" + e.getMessage());
            }
        }
    }
}
