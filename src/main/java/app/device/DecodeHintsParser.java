package app.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.zxing.DecodeHintType;

public final class DecodeHintsParser {

    private static final String TAG = "e"; // log tag
    private static final Pattern COMMA = Pattern.compile(",");


    // This one static method handles every decoding hint that an Android Intent provides
    public static Map<DecodeHintType,Object> parseHints(Intent intent) {
        Map<DecodeHintType,Object> hints = new EnumMap<>(DecodeHintType.class);
        Bundle extras = intent.getExtras();

        if (extras == null || extras.isEmpty()) {
            return null;
        } else {
            for (DecodeHintType hintType : DecodeHintType.values()) {
                // These three hints are not read from the Intent extras
                if (hintType == DecodeHintType.CHARACTER_SET ||
                    hintType == DecodeHintType.NEED_RESULT_POINT_CALLBACK ||
                    hintType == DecodeHintType.POSSIBLE_FORMATS) continue;

                // Extras are looked up by the enum constant's name.
                String key = hintType.name();
                if (extras.containsKey(key)) {
                    Object value;
                    // When getValueType() is Void.class, the key's presence alone sets the hint to
                    // TRUE, whatever value it holds.
                    if (hintType.getValueType().equals(Void.class)) {
                        value = Boolean.TRUE;
                    } else {
                        value = extras.get(key);
                        // Null or wrongly typed values are logged and dropped, not stored.
                        if (!hintType.getValueType().isInstance(value)) {
                            Log.w(TAG, "Ignoring hint " + hintType + " because it is not assignable from " + value);
                            continue;
                        }
                    }
                    hints.put(hintType, value);
                }
            }

            Log.i(TAG, "Hints from the Intent: " + hints);
        }
        return hints;
    }

}
