/*
 * Builds a multipart/form-data body by hand and posts it through Volley, returning the reply text
 * as a String. Volley asks getBodyContentType and getBody when sending; getBody writes each form
 * field, then the JPEG part, then the closing delimiter, every part opened by BOUNDARY.
 * parseNetworkResponse decodes the reply bytes and deliverResponse hands the text to the listener.
 */
package app.util;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Multipart POST: the form fields and the image (JPEG, part "image"). The reply is the body.
 */
public class PhotoUploadRequest extends Request<String> {

    /**
     * Separates the parts; it must be the same string named in the content type header, or the
     * server cannot split the body.
     */
    public static final String BOUNDARY = "----zhongjie-upload-boundary";

    public final HttpClient client;

    public final Response.Listener<String> listener;

    public final Map<String, String> params;

    public final Bitmap bitmap;

    public PhotoUploadRequest(HttpClient client, int method, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener, Map<String, String> params, Bitmap bitmap) {
        super(method, url, errorListener);
        this.client = client;
        this.listener = listener;
        this.params = params;
        this.bitmap = bitmap;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Fields are optional: with null params only the image part, if any, and the closing line
        // are written.
        if (params != null) {
            for (Map.Entry<String, String> field : params.entrySet()) {
                write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n" + field.getValue() + "\r\n");
            }
        }
        if (bitmap != null) {
            write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\""
                    + "\r\nContent-Type: image/jpeg\r\n\r\n");
            // JPEG at quality 90 of 100, written straight into the same stream right after the
            // part headers.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, body);
            // This CRLF ends the binary part so the next delimiter starts on its own line.
            write(body, "\r\n");
        }
        // The closing delimiter carries a trailing "--"; it is written even with no fields and no
        // image, giving a body of only this line.
        write(body, "--" + BOUNDARY + "--\r\n");
        return body.toByteArray();
    }

    public static void write(ByteArrayOutputStream out, String text) {
        // Encodes as UTF-8, so non-ASCII field names and values go out as their UTF-8 bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Reads the reply as UTF-8 whatever charset the response headers declare.
        String body = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
