package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import androidx.core.content.ContextCompat;

/**
 * Builds a title-less terms and privacy prompt that cannot be closed by touching outside it. The
 * constructor inflates dialog_terms_tip, turns the terms and privacy phrases inside the tip text
 * into clickable spans in the main colour, and wires cancel and agree to their listeners. Those
 * listeners read cancelCallback and agreeCallback only when clicked, so both fields can be
 * assigned after construction; while null, a click just dismisses.
 */
public class TermsDialog extends Dialog implements ListHost {

    public AgreeCallback agreeCallback;

    /**
     * Marker interface with no methods; the agree listener casts whatever is set here to
     * MainAgreeCallback.
     */
    public interface AgreeCallback {
    }

    public CancelCallback cancelCallback;

    public interface CancelCallback {
    }

    public TermsDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_terms_tip, null);
        TextView messageView = root.findViewById(R.id.content);
        String message = context.getString(R.string.terms_privacy_tip);
        SpannableStringBuilder ssb = new SpannableStringBuilder(message);
        ClickableSpanPopup termsSpan = new ClickableSpanPopup(ContextCompat.getColor(context, R.color.main));
        termsSpan.callback = new TermsNavigator(this, context);
        String termsText = context.getString(R.string.terms1);
        // indexOf returns -1 when the phrase is absent and setSpan then throws for the negative
        // start, so terms1 and privacy1 must each appear inside terms_privacy_tip.
        int termsStart = message.indexOf(termsText);
        ssb.setSpan(termsSpan, termsStart, termsStart + termsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpanPopup privacySpan = new ClickableSpanPopup(context.getColor(R.color.main));
        privacySpan.callback = new PrivacyNavigator(this, context);
        String privacyText = context.getString(R.string.privacy1);
        int privacyStart = message.indexOf(privacyText);
        ssb.setSpan(privacySpan, privacyStart, privacyStart + privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(ssb);
        // LinkMovementMethod lets the spans receive taps; the transparent highlight hides the
        // selection colour on tap.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(context.getColor(android.R.color.transparent));
        TextView cancel = root.findViewById(R.id.cancel);
        cancel.setOnClickListener(new TermsCancelClickListener(this));
        TextView ensure = root.findViewById(R.id.ensure);
        ensure.setOnClickListener(new TermsAgreeClickListener(this));
        // requestWindowFeature must be called before the content view is set, which the order here
        // keeps.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        super.setContentView(root);
    }
}
