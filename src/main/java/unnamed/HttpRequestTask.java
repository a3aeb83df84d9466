/*
 * Performs one blocking HTTP GET or POST and reports the outcome as an android.os.Message whose
 * obj is a HashMap that always holds "callback" (the listener) plus either "data" (the body bytes)
 * or "error". The what code is 0 for success, 1 for a non-200 status and 2 for an exception. When
 * useCache is true and httpcache.a(url) returns bytes, those bytes are reported as success with no
 * network call. The message goes to handler.dispatchMessage, which handles it on the thread
 * running run, not on the handler's looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cloudtech.ads.utils.HttpRequester;
import com.cloudtech.ads.utils.d;
import com.cloudtech.ads.utils.j;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/**
 * 网络请求任务runnable
 */
final public class HttpRequestTask implements Runnable {
    /**
     * 请求连接超时时间
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    /**
     * 请求url
     */
    private String url = null;
    /**
     * 处理结果的handler
     */
    private Handler handler = null;
    /**
     * 回调接口
     */
    private HttpRequester.Listener listener = null;
    /**
     * 上下文对象
     */
    private Context context = null;
    /**
     * 是否使用缓存
     */
    private Boolean useCache = true;
    
    /**
     * GET unless the seven-argument constructor sets it; postBody stays null for the five-argument
     * constructor and is used only for POST.
     */
    private j method = j.GET;
    private String postBody;

    /**
     * 构造函数
     * @param url 请求url
     * @param handler handler对象
     * @param listener 回调接口
     * @param context 上下文
     * @param useCache 是否使用缓存
     */
    public HttpRequestTask(String url, Handler handler,
            HttpRequester.Listener listener, Context context, Boolean useCache) {
        this.url = url;
        this.handler = handler;
        this.listener = listener;
        this.context = context;
        this.useCache = useCache;
    }
    
    public HttpRequestTask(String url, Handler handler,
            HttpRequester.Listener listen, Context context, Boolean useCache, j method, String body) {
        this.url = url;
        this.handler = handler;
        this.listener = listen;
        this.context = context;
        this.useCache = useCache;
        this.method = method;
        this.postBody = body;
    }

    /**
     * 读取返回的数据流
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        // Reads the stream to its end in 1024-byte chunks and returns all of the bytes, so the
        // whole response is held in memory.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ( (len = inStream.read(buffer, 0, buffer.length) ) != -1){
            outputStream.write(buffer, 0, len);
            outputStream.flush();
        }
        return outputStream.toByteArray();
    }

    public final void run() {
        Message message = new Message();
        HashMap<String, Object> messageObj = new HashMap<String, Object>();
        // Stored before any branch so that every outcome carries the listener.
        messageObj.put("callback", listener);
        
        //初始化缓存类
        final d httpcache = d.a(this.context);
        
        //取缓存，如果有缓存则使用缓存
        byte[] data = httpcache.a(url);
        
        // httpcache.a(url) is called even when useCache is false; its result is then ignored and
        // the network is used.
        if(data != null && useCache) {
            message.what = 0;
            messageObj.put("data", data);
            message.obj = messageObj;
        }else{
            HttpURLConnection conn = null;
            try {
                URL httpURL = new URL(url);
                conn = (HttpURLConnection) httpURL.openConnection();
                //设置连接属性
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                // Connect timeout is 15 000 ms and read timeout is 15 000 × 3 = 45 000 ms.
                conn.setReadTimeout(CONNECT_TIMEOUT * 3);
                // Asks for gzip; the body is unzipped only when the response's Content-Encoding is
                // exactly "gzip".
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setUseCaches(false);
                conn.setRequestMethod(method.toString());
                conn.setDoInput(true);
                
                // The POST body is sent as JSON, encoded with the platform default charset by
                // getBytes; a null body throws inside the try and ends up as what 2.
                if (method == j.POST) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-type", "application/json");
                    OutputStream wr = conn.getOutputStream();
                    InputStream stream = new ByteArrayInputStream(postBody.getBytes());
                    
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while((bytesRead = stream.read(buffer)) != -1)
                        wr.write(buffer, 0, bytesRead);
                    
                    stream.close();
                    wr.flush();
                    wr.close();
                }
                
                // Only status 200 counts as success; other 2xx codes such as 204 take the what 1
                // path.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    InputStream stream = null;
                    //处理压缩格式的数据
                    if ("gzip".equals(conn.getContentEncoding())) {
                        stream = new GZIPInputStream(conn.getInputStream());
                    } else {
                        stream = conn.getInputStream();
                    }
                    
                    BufferedInputStream input = new BufferedInputStream(stream);
                    data = readStream(stream);
                    
                    input.close();
                    stream.close();
                    
                    conn.disconnect();
                    
                    message.what = 0;
                    messageObj.put("data", data);
                    message.obj = messageObj;
                    
                    //更新缓存
                    if(useCache)
                        httpcache.a(url, data);
                    

                } else {
                    // The status code is sent as text, e.g. a 404 response gives error "404".
                    message.what = 1;
                    messageObj.put("error", String.valueOf(conn.getResponseCode()));
                    message.obj = messageObj;
                    conn.disconnect();
                }

            } catch (Exception e) {
                if (conn != null)
                    conn.disconnect();
                // Any exception, including a bad URL or an I/O failure, becomes what 2 with the
                // exception message, which may be null.
                message.what = 2;
                messageObj.put("error", e.getMessage());
                message.obj = messageObj;
            }
        }

        //交给handler处理消息
        handler.dispatchMessage(message);
    }
}
