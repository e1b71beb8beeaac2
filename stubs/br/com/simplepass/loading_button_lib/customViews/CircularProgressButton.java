/*
 * Stand-in for the loading-button library's CircularProgressButton, which no registry serves: a
 * plain button whose state shows in its text and enabled state, with no animation.
 */
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CircularProgressButton extends AppCompatButton {
    private CharSequence idleText;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loading: disabled, with "…" in place of the text.
     */
    public void startAnimation() {
        idleText = getText();
        setEnabled(false);
        setText("…");
    }

    /**
     * Back to the idle button.
     */
    public void revertAnimation() {
        if (idleText != null) {
            setText(idleText);
        }
        setEnabled(true);
    }

    /**
     * Done: filled with the colour, the bitmap in place of the text.
     */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        setEnabled(false);
        setText("");
        setBackgroundColor(fillColor);
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
    }

    public void dispose() {
    }
}
