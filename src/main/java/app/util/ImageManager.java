/*
 * Builds one shared Volley ImageLoader that fetches through a request queue and caches decoded
 * images in an ImageMemoryCache sized to a quarter of the app's memory class. getInstance
 * constructs it lazily from the application context, and callers then load images through
 * imageLoader.
 */
package app.util;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.ImageLoader;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.galvabex.zhongjie.activity.MyApplication;

@SuppressLint("StaticFieldLeak")
public class ImageManager {
    public  ImageLoader       imageLoader;
    public  RequestQueue    requestQueue;
    public  int             memoryClass;
    public  int             cacheSize;
    public  ImageMemoryCache memoryCache;
    public  static Context  context;
    public  static ImageManager sInstance;

    public ImageManager(Context context) {
        // Assigns the static field, so each construction replaces the context held for every
        // instance.
        this.context   = context;
        // requestQueue is a fresh instance field here, so this branch always runs and each
        // construction makes a new queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        this.requestQueue = requestQueue;

        // The memory class is given in megabytes.
        memoryClass = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // a quarter of the app's memory class, in bytes
        cacheSize   = 1024 * 1024 * memoryClass / 4;
        // With a memory class of 192, cacheSize is 1024 * 1024 * 192 / 4 = 50,331,648 bytes.
        memoryCache = new ImageMemoryCache(cacheSize);
        imageLoader = new ImageLoader(requestQueue, memoryCache);
    }

    public static synchronized ImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageManager(MyApplication.context);
        }
        return sInstance;
    }
}
