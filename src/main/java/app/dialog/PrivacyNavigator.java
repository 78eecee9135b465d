package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.galvabex.zhongjie.activity.setting.PrivacyActivity;

/**
 * This class is used to jump to PrivacyActivity.<br>
 */
public class PrivacyNavigator implements ClickableSpanPopup.SpanClickCallback {

	/** The context. */
	public final Context context;

	/**
	 * Instantiates a new privacy navigator.
	 *
	 * @param host the host
	 * @param context The context.
	 */
	public PrivacyNavigator(ListHost host, Context context) {
		this.context=context;
	}

	/**
	 * On span click.
	 *
	 * @param view The view.
	 * @param rect The rect.
	 */
	@Override
	public void onSpanClick(View view, Rect rect) {
		Intent intent = new Intent(context, PrivacyActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
		// an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
