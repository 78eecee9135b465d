package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galvabex.zhongjie.activity.MyApplication;

import java.util.Map;

/**
 * Sends the app's requests. The reply reaches the caller's handler as a Message whose what is
 * the request code and whose obj is the body, or "error" when there is none.
 */
public class HttpClient {

    public static HttpClient sInstance;

    public RequestQueue requestQueue;

    public HttpClient() {
        requestQueue = Volley.newRequestQueue(MyApplication.context);
    }

    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    /** GET. */
    public void get(String url, int what, Handler handler) {
        send(new StringRequest(Request.Method.GET, url, new Reply(what, handler), new Reply(what, handler)));
    }

    public void sendRequest(String url, int what, Handler handler) {
        get(url, what, handler);
    }

    public void request(String url, int what, Handler handler) {
        get(url, what, handler);
    }

    /** Form POST. */
    public void post(String url, int what, Handler handler, final Map<String, String> params) {
        send(new StringRequest(Request.Method.POST, url, new Reply(what, handler), new Reply(what, handler)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    public void request(String url, int what, Handler handler, Map<String, String> params) {
        post(url, what, handler, params);
    }

    /** Multipart POST of the form fields (may be null) and the image. */
    public void upload(String url, int what, Handler handler, Map<String, String> params, Bitmap bitmap) {
        send(new PhotoUploadRequest(this, Request.Method.POST, url, new PhotoUploadSuccessListener(this, what, handler),
                new PhotoUploadErrorListener(this, what, handler), params, bitmap));
    }

    public void requestWithBitmap(String url, int what, Handler handler, Map<String, String> params, Bitmap bitmap) {
        upload(url, what, handler, params, bitmap);
    }

    public void postWithImage(String url, int what, Handler handler, Map<String, String> params, Bitmap bitmap) {
        upload(url, what, handler, params, bitmap);
    }

    public void send(Request<?> request) {
        // No retry: a request that changes data must not be sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /** Hands the body, or "error", to the handler. */
    public static class Reply implements Response.Listener<String>, Response.ErrorListener {

        public final int what;

        public final Handler handler;

        public Reply(int what, Handler handler) {
            this.what = what;
            this.handler = handler;
        }

        @Override
        public void onResponse(String body) {
            handler.sendMessage(Message.obtain(handler, what, body));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            handler.sendMessage(Message.obtain(handler, what, "error"));
        }
    }
}
