/*
 * Keeps one Volley request queue, built from the application context, and sends GET requests for
 * string bodies through it. A successful body is logged and passed to the caller's callback. A
 * failure is only logged, and the callback is not called.
 */
package gamelib.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import gamelib.api.INetWorkCallback;

/**
 * 网络请求工具类
 */
public class NetworkUtil {
    RequestQueue mQueue;
    private static final String Tag = "NetworkUtil";
    private NetworkUtil(Context context) {
        mQueue = Volley.newRequestQueue(context);
    }

    static NetworkUtil instance;


    /**
     * The first call builds the queue. Later calls return the same instance and ignore their
     * context argument.
     */
    public static  NetworkUtil getInstance(Context context){
        if(instance == null){
            instance = new NetworkUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 发起getString请求
     * @param getStr url以及参数
     * @param callBack 请求回来的回调
     */
    public void executeStringRequest(String getStr,final INetWorkCallback callBack) {
        // The two-argument Volley StringRequest constructor sends a GET, so any parameters must
        // already be in getStr.
        StringRequest stringRequest = new StringRequest(getStr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(Tag, response);
                        callBack.onStringResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Callers get no signal on failure, because INetWorkCallback is never invoked
                // here.
                Log.e(Tag, "error " + error.toString());
            }
        });
        //add to queue
        mQueue.add(stringRequest);
    }


}
