package com.galvabex.zhongjie.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * An image from a URL (through volley's ImageLoader), or a bitmap of the app's own; the default
 * image shows while there is none, the error image when the URL can't be loaded.
 */
public class MyNetworkImageView extends AppCompatImageView implements ImageLoader.ImageListener {

    public int defaultImageResId;

    public int errorImageResId;

    public String url;

    public ImageLoader.ImageContainer container;

    public MyNetworkImageView(Context context) {
        super(context);
    }

    public MyNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        if (url == null && getDrawable() == null) {
            setImageResource(defaultImageResId);
        }
    }

    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        cancel();
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultImageResId);
        } else {
            container = imageLoader.get(url, this);
        }
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        cancel();
        url = null;
        setImageBitmap(bitmap);
    }

    public void cancel() {
        if (container != null) {
            container.cancelRequest();
            container = null;
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            setImageBitmap(response.getBitmap());
        } else if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (errorImageResId != 0) {
            setImageResource(errorImageResId);
        }
    }
}
