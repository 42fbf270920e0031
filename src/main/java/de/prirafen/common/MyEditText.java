/*
 * An EditText that forces upper-case, multi-line text input in the shared normal font, and can
 * swallow the Back key before the soft keyboard sees it. Every constructor ends in init, and
 * SetNoBack controls what onKeyPreIme reports for a Back release.
 */
package de.prirafen.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lansanor.fussballmanager.World;

public class MyEditText extends EditText {

    /**
     * When true, onKeyPreIme reports a Back release as handled. When false, it reports the release
     * as unhandled without calling super.
     */
    boolean noBack = false;

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            // Upper-cases any text already set, for example from XML, to match the cap-characters
            // input flag set below.
            setText(this.getText().toString().toUpperCase());
            setTypeface(World.fontNormal);
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
    }

    public void SetNoBack(boolean b) {
        noBack = b;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the Back key's ACTION_UP is intercepted. Its ACTION_DOWN and all other keys go to
        // super.
        if((keyCode ==  KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            return noBack;
        }
        else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

}
