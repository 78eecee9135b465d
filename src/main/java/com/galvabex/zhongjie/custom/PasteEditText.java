package com.galvabex.zhongjie.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that tells its listener of a paste before the pasted text lands.
 */
public class PasteEditText extends AppCompatEditText {

    public interface PasteListener {
        void onPasteRequested(android.widget.EditText editText);
    }

    public PasteListener pasteListener;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteListen(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && pasteListener != null) {
            pasteListener.onPasteRequested(this);
        }
        return super.onTextContextMenuItem(id);
    }
}
