package app.style.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

/** Utility class for reading attributes. */
public class ThemeAttributes {

    /** Returns the index of attr if it exists or a default value. */
    static int resolveAttr(TypedArray attributes, int index, int backup) {
        // Lets a caller prefer one attribute and fall back to another. If index is set, index is
        // returned; otherwise backup is returned unchecked.
        return (attributes.hasValue(index)) ? index : backup;
    }

    /**
     * Reads a {@link ColorStateList} attribute.
     *
     * <p>All {@link TextAppearance} color attributes will be read with this.
     *
     * @param attributes the {@link TypedArray} holding values.
     * @param index the index of the attr to get.
     * @return the attribute value if it exists or null.
     */
    public static ColorStateList readColorStateList(
            Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            // A resource id of 0 means the value is inline, such as a literal color, so the lookup
            // through AppCompatResources is skipped.
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Reached when the attribute is absent, inline, or the lookup returned null. -1 doubles as
        // the "no color" sentinel, and it is also opaque white (0xFFFFFFFF), so a literal white
        // falls through to getColorStateList.
        if (Build.VERSION.SDK_INT <= 15) {
            // On API 15 and below, try reading a plain color first.
            int value = attributes.getColor(index, -1);
            if (value != -1) {
                return ColorStateList.valueOf(value);
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Same steps as readColorStateList, but for a TintTypedArray.
     */
    public static ColorStateList readColorStateListCompat(
            Context context, TintTypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        if (Build.VERSION.SDK_INT <= 15) {
            // On API 15 and below, try reading a plain color first.
            int value = attributes.getColor(index, -1);
            if (value != -1) {
                return ColorStateList.valueOf(value);
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Reads a dimension pixel size attribute, resolving theme attribute references.
     */
    public static int readDimensionPixelSize(
            Context context, TypedArray attributes, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // A theme reference (?attr) must be resolved against the current theme. A direct dimension
        // goes straight to getDimensionPixelSize.
        if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray platformAttributes =
                    context.getTheme()
                            .obtainStyledAttributes(new int[] {value.data});
            defaultValue = platformAttributes.getDimensionPixelSize(0, defaultValue);
            // The array is recycled before returning, so defaultValue holds the result.
            platformAttributes.recycle();
            return defaultValue;
        }
        return attributes.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * Reads a {@link Drawable} attribute.
     *
     * @param context the Context to use.
     * @param attributes the {@link TypedArray} holding values.
     * @param index the index of the attr to get.
     * @return the attribute value if it exists or null.
     */
    public static Drawable readDrawable(Context context, TypedArray attributes, int index) {
        // Same order as for colors: resource lookup first, then the TypedArray's own getDrawable,
        // which may return null.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Reads a TextAppearance attribute.
     *
     * @param context the {@link Context} this is used in.
     * @param array the {@link TypedArray} holding values.
     * @param index the index of the attr to get.
     * @return the attribute value if it exists or null.
     */
    public static TextAppearance readTextAppearance(Context context, TypedArray array, int index) {
        // Returns null when the attribute is missing or is not a resource reference (id 0).
        if (array.hasValue(index)) {
            int resId = array.getResourceId(index, 0);
            if (resId != 0) {
                return new TextAppearance(context, resId);
            }
        }
        return null;
    }
}
