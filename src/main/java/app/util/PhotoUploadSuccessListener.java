package app.util;

import android.os.Handler;

import com.android.volley.Response;

/**
 * Hands an upload's reply body to the handler (what = request code).
 */
public class PhotoUploadSuccessListener implements Response.Listener<String> {

    public final HttpClient client;

    public final HttpClient.Reply reply;

    public PhotoUploadSuccessListener(HttpClient client, int what, Handler handler) {
        this.client = client;
        this.reply = new HttpClient.Reply(what, handler);
    }

    @Override
    public void onResponse(String body) {
        reply.onResponse(body);
    }
}
