/*
 * Loads a typeface from assets/fonts/ by file name and sets it on a TextView, or on a Button,
 * which is a TextView.
 */
package app.util;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

/**
 * Applies a font from the app's assets (folder fonts/) to a view. The data bindings call it when
 * they execute.
 */
public final class FontUtils {

    private static final String FONTS_PATH = "fonts/";

    private FontUtils() {
    }

    public static void setButtonFont(Button button, String fontName) {
        setTextViewFont(button, fontName);
    }

    public static void setTextViewFont(TextView textView, String fontName) {
        // A new Typeface is read on every call; a missing file throws a RuntimeException.
        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), FONTS_PATH + fontName);
        textView.setTypeface(typeface);
    }
}
