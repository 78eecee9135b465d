/*
 * The app's start: Robolectric plays the Android host. This class starts the API stand-in, points
 * the app at it, launches the launcher activity (MainActivity) and writes a PNG of what the first
 * screen shows (its dialog, if one is up) to target/start.png.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package zhongjie.stub;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galvabex.zhongjie.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer api = new ApiServer(0, Paths.get("stubs/api/seed.json")).start();
        AppUtils.apiBase = api.baseUrl();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        writePng(activity.getWindow().getDecorView(), ShadowDialog.getLatestDialog(), "target/start.png");
        api.stop();
    }

    /** The screen, with the dialog (if one is up) over it, dimmed as Android shows it. */
    public static void writePng(View screen, Dialog dialog, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path);
    }
}
