// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Places SDK for
// Android, not available on these machines): a plain screen with a text field and an OK button.
// Confirming returns RESULT_OK with the typed text as a Place: its name and address are the text,
// and its LatLng is parsed when the text is "latitude,longitude" (else null); only the NAME,
// ADDRESS and LAT_LNG fields the Intent asked for are filled. Back returns RESULT_CANCELED; without Places.initialize the screen
// returns RESULT_ERROR with a Status. The text field is android.R.id.edit, the button
// android.R.id.button1.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    private static final Pattern LAT_LNG =
            Pattern.compile("\\s*([-+]?\\d+(?:\\.\\d+)?)\\s*,\\s*([-+]?\\d+(?:\\.\\d+)?)\\s*");

    private EditText queryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                    new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first.")));
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        queryText = new EditText(this);
        queryText.setId(android.R.id.edit);
        queryText.setHint("Search");
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                confirm();
                return true;
            }
        });
        Button okButton = new Button(this);
        okButton.setId(android.R.id.button1);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(queryText);
        root.addView(okButton);
        setContentView(root);
    }

    private void confirm() {
        String text = queryText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        List<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        LatLng latLng = null;
        Matcher matcher = LAT_LNG.matcher(text);
        // Only plain decimal text is read, and out-of-range numbers such as "95,10" leave the
        // LatLng null; the SDK gives the chosen place's own coordinates.
        if (matcher.matches()) {
            double latitude = Double.parseDouble(matcher.group(1));
            double longitude = Double.parseDouble(matcher.group(2));
            if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180) {
                latLng = new LatLng(latitude, longitude);
            }
        }
        Place place = new Place(
                asked(fields, Place.Field.NAME) ? text : null,
                asked(fields, Place.Field.ADDRESS) ? text : null,
                asked(fields, Place.Field.LAT_LNG) ? latLng : null);
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        finish();
    }

    private static boolean asked(List<String> fields, Place.Field field) {
        return fields != null && fields.contains(field.name());
    }
}
