/*
 * Sends GET and POST string requests through one Volley RequestQueue and hands each result to the
 * caller's VolleyRequestCallback on a dedicated HandlerThread, not on the thread Volley delivers
 * listener calls on. The lazily built singleton owns the queue, the thread and the AsyncHandler
 * bound to that thread's looper. ResponseCallback wraps each caller callback, packs the outcome
 * into a HandlerCell and posts it as REQUEST_SUCCESS or REQUEST_ERROR. AsyncHandler then unpacks
 * the cell and calls onSuccess or onFailure. Once onDestroy quits the thread, messages posted to
 * the handler are no longer delivered.
 */
package com.fennevex.ldriver.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennevex.common.utils.IsoToUtf8BytesUtil;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.model.config.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */
public class VolleyRequest {

    private static VolleyRequest instance;

    private RequestQueue     mRequestQueue;

    /**
     * Message.what codes that AsyncHandler switches on; they only need to differ from each other.
     */
    private static final int REQUEST_SUCCESS = 99;

    private static final int REQUEST_ERROR   = 100;

    private HandlerThread    handlerThread;

    private AsyncHandler     asyncHandler;

    /**
     * The thread must be started before getLooper is called, otherwise there is no looper to bind
     * AsyncHandler to.
     */
    private VolleyRequest(Context _context){
        mRequestQueue = Volley.newRequestQueue(_context);

        String name = VolleyRequest.class.getSimpleName();
        handlerThread = new HandlerThread("[" + name + "]");
        handlerThread.start();
        asyncHandler = new AsyncHandler(handlerThread.getLooper());
    }

    /**
     * The lock makes concurrent first calls build only one instance, and LDApplication.appContext
     * must already be set by then; later calls return the same object.
     */
    public static VolleyRequest getInstance(){
        synchronized (VolleyRequest.class){
            if (instance == null) {
                instance = new VolleyRequest(LDApplication.appContext);
            }
        }
        return instance;
    }

    /**
     * Same as the four-argument form with an empty header map.
     */
    public boolean requestPostInfo(String baseUrl, final Map<String, String> params, VolleyRequestCallback callback){
        return requestPostInfo(baseUrl, params, new HashMap<String, String>(), callback);
    }

    /**
     * Returns false only for a null baseUrl, and then nothing is queued; otherwise it returns true
     * as soon as the request is queued, and the outcome arrives later through the callback. One
     * ResponseCallback serves as both the success and the error listener.
     */
    public boolean requestPostInfo(String baseUrl, final Map<String, String> params, final Map<String, String> headers, VolleyRequestCallback _callback){
        boolean result = true;
        if (baseUrl != null) {
            ResponseCallback callback = new ResponseCallback(_callback);
            StringRequest request = new StringRequest(Request.Method.POST, baseUrl, callback, callback){

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A null header map is replaced by an empty one on each call.
                    return headers != null ? headers : new HashMap<String, String>();
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    return params;
                }
            };
            RetryPolicy policy = new DefaultRetryPolicy();
            request.setRetryPolicy(policy);
            // Without caching every call goes to the server, and no earlier response is replayed.
            request.setShouldCache(false);
            mRequestQueue.add(request);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Carries one outcome from Volley's listener thread to AsyncHandler: the callback, the body or
     * error text, and the error code, which is 0 on success.
     */
    private class HandlerCell{

        public VolleyRequestCallback callback;
        public String                content;
        public int                   error;
    }

    /**
     * Mirrors requestPostInfo: false and nothing queued for a null URL, otherwise true once
     * queued.
     */
    public boolean requestGetInfo(String baseUrl, VolleyRequestCallback _callback){
        boolean result = false;
        if (baseUrl != null) {
            ResponseCallback callback = new ResponseCallback(_callback);
            StringRequest request = new StringRequest(Request.Method.GET, baseUrl, callback, callback);
            RetryPolicy policy = new DefaultRetryPolicy();
            request.setRetryPolicy(policy);
            request.setShouldCache(false);
            mRequestQueue.add(request);
            result = true;
        }
        return result;
    }

    /**
     * A null caller callback means the outcome is dropped and nothing is posted to the handler.
     */
    private class ResponseCallback implements Response.Listener<String>,
                                   Response.ErrorListener{

        private VolleyRequestCallback callback;

        public ResponseCallback(VolleyRequestCallback _callback){
            this.callback = _callback;
        }

        @Override
        public void onErrorResponse(VolleyError _volleyError) {
            if (callback != null) {
                // Only TimeoutError maps to VOLLEY_ERROR_TIME_OUT; every other VolleyError is
                // reported as VOLLEY_ERROR_SERVER_ERROR, and its toString becomes the message.
                int error = Constant.VolleyError.VOLLEY_ERROR_SERVER_ERROR;
                if (_volleyError instanceof TimeoutError) {
                    error = Constant.VolleyError.VOLLEY_ERROR_TIME_OUT;
                }

                HandlerCell cell = new HandlerCell();
                cell.callback = callback;
                cell.content = _volleyError.toString();
                cell.error = error;
                Message.obtain(asyncHandler, REQUEST_ERROR, cell).sendToTarget();
            }
        }

        @Override
        public void onResponse(String _content) {
            if (callback != null) {

                HandlerCell cell = new HandlerCell();
                cell.callback = callback;
                cell.content = _content;
                cell.error = 0;
                Message.obtain(asyncHandler, REQUEST_SUCCESS, cell).sendToTarget();
            }
        }
    }

    public interface VolleyRequestCallback{

        void onSuccess(String content);

        void onFailure(int status, String message);
    }

    private class AsyncHandler extends Handler{

        public AsyncHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            HandlerCell cell = (HandlerCell) msg.obj;
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // The body is passed through IsoToUtf8 before onSuccess sees it, while error
                    // text goes to onFailure unchanged; other what codes are ignored.
                    cell.callback.onSuccess(IsoToUtf8BytesUtil.IsoToUtf8(cell.content));
                    break;
                case REQUEST_ERROR:
                    cell.callback.onFailure(cell.error, cell.content);
                    break;
            }
        }
    }

    /**
     * The instance field stays set, so getInstance keeps returning this object even after the
     * thread is quit.
     */
    public void onDestroy() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

}
