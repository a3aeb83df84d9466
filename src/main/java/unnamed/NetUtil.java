/*
 * Sends form-encoded POST requests through one shared Volley RequestQueue and reports the response
 * body or an error message to an optional ResponseCallback. The queue is created on first use from
 * ADManager's application context. Each request is tried once with the given timeout and is never
 * served from or stored in Volley's cache.
 */
package unnamed;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brinedor.adlib.ADManager;

import java.util.Map;

public class NetUtil {
    private static RequestQueue queue;

    private static RequestQueue getRequestQueue(){
        if(queue == null) {
            // ADManager must already hold an application context when the first request is made.
            queue = Volley.newRequestQueue(ADManager.getInstance().getApplicationContext());
        }

        return queue;
    }

    public interface ResponseCallback{
        void onResponse(String response);
        void onError(String error);
    }

    public static void postRequest(String url, int timeoutMs, final Map<String, String> requestParams, final ResponseCallback callback){
        try {
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if(callback != null){
                                callback.onResponse(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("NetUtil", "post onErrorResponse: " + error );
                    if(callback != null){
                        // VolleyError messages are often null, for example on timeouts, so onError
                        // may receive null.
                        callback.onError(error != null ? error.getMessage() : null);
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes this map as the request body; a null map sends no body
                    // parameters.
                    return requestParams;
                }
            };

            // timeoutMs is the socket timeout for the single attempt, since the retry count is 0
            // and the backoff multiplier therefore never applies.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    timeoutMs,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            request.setShouldCache(false);//disable getting from cache

            getRequestQueue().add(request);
        } catch (Exception exp){
            exp.printStackTrace();
            // Failures while building or queueing the request are reported synchronously on the
            // caller's thread, unlike Volley's own responses.
            if(callback != null){
                callback.onError(exp.getMessage());
            }
        }
    }

    public static void postRequestDefault(String url, final Map<String, String> requestParams, final ResponseCallback callback){
        // Uses a 10 000 ms timeout.
        postRequest(url, 1000 * 10, requestParams, callback);
    }
}
