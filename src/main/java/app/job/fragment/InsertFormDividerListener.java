/*
 * Inserts a full-width divider image at the cursor of the split screen's form field. Underneath,
 * the divider is the split separator on its own line, so the text still holds the marker that the
 * split step looks for.
 */
package app.job.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.job.JobMultiSplitActivity;

public class InsertFormDividerListener implements View.OnClickListener {
    public final JobMultiSplitActivity owner;

    public InsertFormDividerListener(JobMultiSplitActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // Only acts while the form field has focus, so the cursor position belongs to it.
        if (owner.formInput.isFocused()) {
            int cursorPos = owner.formInput.getSelectionStart();
            Editable editable = owner.formInput.getText();
            // The newlines put the separator on its own line. Offsets 1 through length-1 cover
            // only the separator, so the image replaces the marker and not the line breaks.
            String separator = "\n" + owner.splitSeparator + "\n";

            // Create styled string with separator
            SpannableStringBuilder builder = new SpannableStringBuilder(separator);

            // Load and scale the image
            Bitmap originalBitmap = BitmapFactory.decodeResource(
                    owner.getResources(), R.drawable.form_devide);
            // Usable width is the field width minus its start and end padding, so the image fits
            // inside the text area.
            int editTextWidth = owner.formInput.getWidth()
                    - owner.formInput.getPaddingStart()
                    - owner.formInput.getPaddingEnd();
            // The height keeps the aspect ratio. A 600x20 bitmap scaled to a width of 300 gets a
            // height of 20*300/600 = 10. Integer division rounds down.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    originalBitmap,
                    editTextWidth,
                    (originalBitmap.getHeight() * editTextWidth) / originalBitmap.getWidth(),
                    true);

            // Apply image span to the separator text
            ImageSpan imageSpan = new ImageSpan(owner, scaledBitmap);
            builder.setSpan(imageSpan, 1, separator.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Insert at cursor position or append at end
            if (cursorPos >= 0 && cursorPos < editable.length()) {
                editable.insert(cursorPos, builder);
            } else {
                editable.append(builder);
            }
        }
    }
}
