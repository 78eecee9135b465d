package app.util;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands "error" to the handler when an upload fails (what = request code).
 */
public class PhotoUploadErrorListener implements Response.ErrorListener {

    public final HttpClient client;

    public final HttpClient.Reply reply;

    public PhotoUploadErrorListener(HttpClient client, int what, Handler handler) {
        this.client = client;
        this.reply = new HttpClient.Reply(what, handler);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        reply.onErrorResponse(error);
    }
}
