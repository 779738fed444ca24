/*
 * Reads a text appearance style into fixed fields once, then applies its size, color, shadow and
 * typeface to a TextPaint. The typeface is the only changing state. updateTypeface fills it from
 * the family name or the numeric typeface index, getFont first tries the font resource, and
 * fetchFont may load it asynchronously. fontResolved marks that no further loading is needed.
 * updateDrawState calls applyState, which, depending on TextAppearanceConfig, either resolves the
 * font synchronously or goes through updateMeasureState and fetchFont. applyTypeface then fakes
 * any bold or italic the chosen face lacks.
 */
package app.style.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.driver.enterprise.R;
import com.google.android.material.resources.TextAppearanceConfig;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Text appearance attributes read from a style resource and applied to a {@link TextPaint}.
 */
public class TextAppearance {
    public final float textSize;
    public final ColorStateList textColor;

    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public final int textStyle;

    public final String fontFamily;
    private Typeface typeface;
    public final int fontFamilyIndex;
    private final int fontId;
    private boolean fontResolved = false;

    public TextAppearance(Context context, int textAppearanceId) {
        // The TypedArray is recycled at the end of the constructor, so every attribute must be
        // read before that call.
        TypedArray appearance = context.obtainStyledAttributes(textAppearanceId, R.styleable.TextAppearance);
        this.textSize = appearance.getDimension(R.styleable.TextAppearance_android_textSize, 0);
        this.textColor = ThemeAttributes.readColorStateList(context, appearance, R.styleable.TextAppearance_android_textColor);
        ThemeAttributes.readColorStateList(context, appearance, R.styleable.TextAppearance_android_textColorHint);
        ThemeAttributes.readColorStateList(context, appearance, R.styleable.TextAppearance_android_textColorLink);
        this.textStyle = appearance.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
        // Defaults to 1, which updateTypeface maps to sans serif when the family name gives no
        // typeface.
        this.fontFamilyIndex = appearance.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // Uses fontFamily if present in the style, otherwise android:fontFamily.
        int fontFamilyResourceId =
                ThemeAttributes.resolveAttr(
                        appearance, R.styleable.TextAppearance_fontFamily, R.styleable.TextAppearance_android_fontFamily);
        // fontId stays 0 when the family is a plain name rather than a font resource. fetchFont
        // then treats the font as resolved at once.
        this.fontId = appearance.getResourceId(fontFamilyResourceId, 0);
        this.fontFamily = appearance.getString(fontFamilyResourceId);
        appearance.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = ThemeAttributes.readColorStateList(context, appearance, R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx = appearance.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
        this.shadowDy = appearance.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
        this.shadowRadius = appearance.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);
        appearance.recycle();
    }

    private void updateTypeface() {
        // A typeface already set, by getFont or by a fetched font, is kept. The family name is
        // tried only while none exists.
        if (typeface == null && fontFamily != null) {
            typeface = Typeface.create(fontFamily, textStyle);
        }

        if (typeface == null) {
            // The index maps 1 to sans serif, 2 to serif and 3 to monospace, and any other value
            // to the default face. The style is then applied to the chosen base, so index 2 with
            // style BOLD gives a bold serif.
            switch (fontFamilyIndex) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    public Typeface getTypeface() {
        updateTypeface();
        return typeface;
    }

    public Typeface getFont(Context context) {
        // Once resolved, the cached typeface is returned with no further loading.
        if (fontResolved) {
            return typeface;
        }
        // A restricted context skips the resource lookup, and updateTypeface then supplies a
        // typeface from the name or the index.
        if (!context.isRestricted()) {
            try {
                typeface = ResourcesCompat.getFont(context, fontId);
                if (typeface != null) {
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Fall back to the family name below.
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            }
        }
        updateTypeface();
        // This is set even when the resource lookup failed, so later calls reuse the fallback
        // typeface.
        fontResolved = true;
        return typeface;
    }

    public void updateMeasureState(
            Context context,
            final TextPaint paint,
            final TextAppearanceFontCallback callback) {
        // The current typeface is applied at once so text can be measured before the font arrives.
        // The wrapper callback re-applies the retrieved font to the same paint.
        applyTypeface(paint, getTypeface());
        fetchFont(
                context,
                new TextAppearanceFontCallback() {
                    @Override
                    public void onFontRetrieved(Typeface tf, boolean fontResolvedSynchronously) {
                        applyTypeface(paint, tf);
                        callback.onFontRetrieved(tf, fontResolvedSynchronously);
                    }

                    @Override
                    public void onFontRetrievalFailed(int reason) {
                        callback.onFontRetrievalFailed(reason);
                    }
                });
    }

    public void fetchFont(Context context, final TextAppearanceFontCallback callback) {
        // In synchronous mode getFont sets fontResolved, so the callback below fires immediately
        // with the resolved typeface.
        if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
            getFont(context);
        } else {
            updateTypeface();
        }
        // With no font resource there is nothing to fetch, so the callback gets the current
        // typeface at once, with fontResolvedSynchronously true.
        if (fontId == 0) {
            fontResolved = true;
        }
        if (fontResolved) {
            callback.onFontRetrieved(typeface, true);
            return;
        }
        try {
            // On success the loaded font gets the text style and is reported with false, meaning
            // it was not resolved synchronously. Success, failure and both catch blocks all set
            // fontResolved, so the font is never fetched twice.
            ResourcesCompat.getFont(
                    context,
                    fontId,
                    new ResourcesCompat.FontCallback() {
                        @Override
                        public void onFontRetrievalFailed(int reason) {
                            fontResolved = true;
                            callback.onFontRetrievalFailed(reason);
                        }

                        @Override
                        public void onFontRetrieved(Typeface font) {
                            typeface = Typeface.create(font, textStyle);
                            fontResolved = true;
                            callback.onFontRetrieved(typeface, false);
                        }
                    },
                    null);
        } catch (Resources.NotFoundException e) {
            fontResolved = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    public void updateDrawState(
            Context context, TextPaint drawState, TextAppearanceFontCallback callback) {
        applyState(context, drawState, callback);
        ColorStateList textColor = this.textColor;
        // The color is chosen for the paint's current drawable state, falling back to the list's
        // default color. Black is used when the appearance has no text color.
        drawState.setColor(
                textColor != null
                        ? textColor.getColorForState(drawState.drawableState, textColor.getDefaultColor())
                        : Color.BLACK);
        // The shadow color is resolved the same way. When none is set it is transparent, so the
        // shadow layer draws nothing visible.
        drawState.setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor != null
                        ? shadowColor.getColorForState(drawState.drawableState, shadowColor.getDefaultColor())
                        : Color.TRANSPARENT);
    }

    public void applyState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        // When fonts load synchronously, getFont resolves the font on the spot. Otherwise
        // updateMeasureState applies the current typeface and fetches asynchronously.
        if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
            applyTypeface(textPaint, getFont(context));
        } else {
            updateMeasureState(context, textPaint, callback);
        }
    }

    public void applyTypeface(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);

        // Style bits that are requested but missing from the typeface are faked. For example,
        // BOLD_ITALIC (3) on a plain face (style 0) gives fake = 3, which turns on fake bold and a
        // skew of -0.25.
        int fake = textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((fake & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);
    }
}
