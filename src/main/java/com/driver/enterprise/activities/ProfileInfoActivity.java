/*
 * Shows the signed-in driver's profile, lets the driver pick and upload a new profile photo, and
 * opens the edit-profile and change-password screens. onCreate asks for storage and camera
 * permissions, then initViews binds the views and asks PersonRequest for the person in the stored
 * token; the answer comes to onPerson, which fills the screen. A camera or gallery photo comes
 * back through onActivityResult into the bitmap field, and the update button sends it with
 * MessageTask, whose reply reaches onMessage or onError. onPerson and onMessage both read the
 * stored token, change it and save it again under the access-token key.
 */
package com.driver.enterprise.activities;

import app.api.PersonCallback;
import app.api.TankTypeCallback;
import app.api2.MessageTask;
import app.api2.PersonRequest;
import app.common.ApiConfig;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Person;
import com.driver.enterprise.dataobject.Phone;
import com.driver.enterprise.dataobject.TankType;
import com.driver.enterprise.dataobject.Token;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import com.google.gson.JsonObject;

public class ProfileInfoActivity extends AppActivity implements PersonCallback,TankTypeCallback {

     LinearLayout changePasswordContainer;
     LinearLayout profileContainer;
    private LinearLayout backContainer;
    private LinearLayout editContainer;
    private ImageView profileImage;
    Person person;
    private ImageView changeProfileImage;
    private TextView updateDataButton;
    /**
     * Created in initViews only when a token is stored; it sends the photo upload and reports back
     * through onMessage or onError.
     */
    private MessageTask imageUploader;
    /**
     * Holds the last photo taken or picked; the update button compresses this bitmap, so it must
     * be set before that button is shown and tapped.
     */
    private Bitmap bitmap;
    /**
     * Kept after the upload so that onMessage can save the same Base64 text into the stored token,
     * where onPerson later prefers it over the profile URL.
     */
    private String imageBase64;
    private TextView email;
    private TextView address;
    private TextView mobileNumber;
    private TextView completedServices;
    private TextView company;
    private TextView userName;
    ImageView flame1;
    ImageView flame2;
    ImageView flame3;
    ImageView flame4;
    ImageView flame5;
    TextView tank;
    PersonRequest profilePresenter;
    /**
     * Read in initViews; onPerson uses its driver type to decide whether the unfilled flame icons
     * are also reset to empty.
     */
    Token token = null;
    FrameLayout loadContainer;
    FrameLayout networkContainer;
    private DialogHelper dialogHelper;

    /**
     * The request codes 0 (camera), 2 (gallery) and 3 (edit profile) must stay distinct, because
     * onActivityResult tells the results apart only by these numbers.
     */
    private int cameraRequestCode = 0;
    private int galleryRequestCode = 2;

    /**
     * Starts the system camera without an output URI, so the result carries only a small bitmap in
     * the "data" extra, which handleCameraResult reads.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Looks up the file path column for a media URI; when the query gives no cursor, no row or a
     * null value, the text "Not found" is returned instead of null.
     */
    static String getRealPathFromUri(final Context context, final Uri uri) {
        String result = null;
        final String[] projection = {MediaStore.Images.Media.DATA};
        final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            // Only the first row is read, and the cursor is closed whether or not a row was found.
            if (cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        if (result == null) {
            result = "Not found";
        }
        return result;
    }

    /**
     * Shows the camera photo as a circular image and also writes a JPEG copy at quality 90 to
     * external storage, named by the current time in milliseconds with a .jpg ending.
     */
    private void handleCameraResult(Intent data) {

        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        // A failure to create or write the file is only printed; the photo is still shown and
        // stays in bitmap for the upload.
        try {
            destination.getParentFile().mkdirs();
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        d.setCircular(true);
        d.setAntiAlias(true);
        profileImage.setImageDrawable(d);

    }

    /**
     * The bitmap field is reset first. If data is null or decoding throws, the field stays null
     * instead of keeping the previous pick, and there is nothing to upload.
     */
    private void handleGalleryResult(Intent data) {
        bitmap = null;

        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                String filePath = getRealPathFromUri(this, data.getData());
                File imageFile = new File(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // onActivityResult made the upload button visible before calling here; it is hidden again
        // when no bitmap could be read.
        if (bitmap == null)
            updateDataButton.setVisibility(View.GONE);
        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        d.setCircular(true);
        d.setAntiAlias(true);
        profileImage.setImageDrawable(d);
    }





    @Override
    public void onTokenError(int code, String message) {

    }


    @Override
    public void onToken(Token response) {

    }

    /**
     * Wires the header, photo and upload controls; onCreate calls this after initViews, since
     * every listener is attached to a view found there.
     */
    @Override
    public void setupListeners() {
        editContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with request code 3 and the current person;
                // onActivityResult reads the edited person back from that request.
                Intent updateInfoIntent = new Intent(ProfileInfoActivity.this, UpdateProfileActivity.class);
                updateInfoIntent.putExtra(AppConstants.editProfile, true);
                updateInfoIntent.putExtra("person", person);
                startActivityForResult(updateInfoIntent, 3);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
            }
        });

        changePasswordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileInfoActivity.this, ChangePasswordActivity.class);
                i.putExtra("person", person);
                startActivity(i);
                overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        changeProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker();
            }
        });

        updateDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the body {"image": {"data": Base64 JPEG, "name": "myProfile.jpg"}} and
                // sends it for the person's user id; onMessage or onError closes the progress
                // dialog.
                dialogHelper.showProgress(ProfileInfoActivity.this, getString(R.string.loading));
                JsonObject params = new JsonObject();
                JsonObject imageParams = new JsonObject();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] byteArrayImage = baos.toByteArray();
                // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
                imageBase64 = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
                imageParams.addProperty("data", imageBase64);
                imageParams.addProperty("name", "myProfile" + ".jpg");

                params.add("image", imageParams);


                imageUploader.requestSend(person.getUser().getPid(), params);

            }
        });


    }

    @Override
    public void initViews() {
        // Binds the views and creates the helpers; the person request is sent only when a token is
        // stored, and its answer arrives later in onPerson.
        token = readToken(this);
        flame1 = (ImageView) findViewById(R.id.flame_1);
        flame2 = (ImageView) findViewById(R.id.flame_2);
        flame3 = (ImageView) findViewById(R.id.flame_3);
        flame4 = (ImageView) findViewById(R.id.flame_4);
        flame5 = (ImageView) findViewById(R.id.flame_5);
        userName = (TextView) findViewById(R.id.user_name);
        email = (TextView) findViewById(R.id.email);
        mobileNumber = (TextView) findViewById(R.id.mobile_number);
        address = (TextView) findViewById(R.id.edittext_address);
        tank = (TextView) findViewById(R.id.tank);
        profilePresenter = new PersonRequest(this, this, readToken(this).getToken());
        profileContainer = (LinearLayout) findViewById(R.id.container_profile);
        loadContainer = (FrameLayout) findViewById(R.id.load_container);
        networkContainer = (FrameLayout) findViewById(R.id.network_container);
        profileImage = (ImageView) findViewById(R.id.image_profile);
        backContainer = (LinearLayout) findViewById(R.id.back_container);
        editContainer = (LinearLayout) findViewById(R.id.edit_conainer);
        changePasswordContainer = (LinearLayout) findViewById(R.id.chng_pwd_container);
        editContainer = (LinearLayout) findViewById(R.id.edit_conainer);
        changeProfileImage = (ImageView) findViewById(R.id.change_profile_image);
        updateDataButton = (TextView) findViewById(R.id.update_data);
        completedServices = (TextView) findViewById(R.id.completed_services);
        company = (TextView) findViewById(R.id.company);
        dialogHelper = new DialogHelper(this);

        Token tk = readToken(this);
        if (tk != null) {
            // The person id comes from the stored token, so the screen shows the signed-in driver.
            profilePresenter.requestPerson(tk.getPerson().getPid());
            imageUploader = new MessageTask(this, this, readToken(this).getToken());
        }


    }

    @Override
    public void onPerson(Person p) {
        editContainer.setVisibility(View.VISIBLE);
        this.person = p;
        userName.setText(p.getFirstName() + " " + p.getLastName());
        email.setText(p.getUser().getEmail());
        // Only the first phone number is shown; with no phones the field keeps its current text.
        if (p.getPhones().size() > 0) {
            for (Phone phone : p.getPhones()) {
                mobileNumber.setText(phone.getNumber());
                break;
            }


        }
        // Gas drivers only get the filled flames set; others also get the remaining ones cleared
        if (p.getRating() >= 1 && p.getRating() < 2) {

            // A rating from 1 up to but not including 2 lands here; a rating below 1 matches no
            // branch and leaves every flame as it was.
            if (token.getDriverType().toLowerCase().equals(ApiConfig.gasType)) {
                flame1.setImageResource((R.drawable.ic_star_fill));
            } else {
                flame1.setImageResource((R.drawable.ic_star_fill));
                flame2.setImageResource((R.drawable.ic_star_empty));
                flame3.setImageResource((R.drawable.ic_star_empty));
                flame4.setImageResource((R.drawable.ic_star_empty));
                flame5.setImageResource((R.drawable.ic_star_empty));
            }

        } else if (p.getRating() > 1 && p.getRating() <= 2) {

            // Because the branch above takes every rating from 1 to below 2, only a rating of
            // exactly 2 reaches this branch.
            if (token.getDriverType().toLowerCase().equals(ApiConfig.gasType)) {
                flame1.setImageResource(R.drawable.ic_star_fill);
                flame2.setImageResource(R.drawable.ic_star_fill);
            } else {
                flame1.setImageResource((R.drawable.ic_star_fill));
                flame2.setImageResource((R.drawable.ic_star_fill));
                flame3.setImageResource((R.drawable.ic_star_empty));
                flame4.setImageResource((R.drawable.ic_star_empty));
                flame5.setImageResource((R.drawable.ic_star_empty));
            }

        } else if (p.getRating() > 1 && p.getRating() <= 3) {

            // Ratings above 2 up to 3 land here; for example, 2.5 fills three flames.
            if (token.getDriverType().toLowerCase().equals( ApiConfig.gasType)) {
                flame1.setImageResource(R.drawable.ic_star_fill);
                flame2.setImageResource(R.drawable.ic_star_fill);
                flame3.setImageResource(R.drawable.ic_star_fill);
            } else {
                flame1.setImageResource((R.drawable.ic_star_fill));
                flame2.setImageResource((R.drawable.ic_star_fill));
                flame3.setImageResource((R.drawable.ic_star_fill));
                flame4.setImageResource((R.drawable.ic_star_empty));
                flame5.setImageResource((R.drawable.ic_star_empty));
            }

        } else if (p.getRating() > 3 && p.getRating() <= 4) {
            // Ratings above 3 up to 4 land here; for example, 3.5 fills four flames.
            if (token.getDriverType().toLowerCase().equals(ApiConfig.gasType)) {
                flame1.setImageResource((R.drawable.ic_star_fill));
                flame2.setImageResource((R.drawable.ic_star_fill));
                flame3.setImageResource((R.drawable.ic_star_fill));
                flame4.setImageResource((R.drawable.ic_star_fill));
            } else {
                flame1.setImageResource((R.drawable.ic_star_fill));
                flame2.setImageResource((R.drawable.ic_star_fill));
                flame3.setImageResource((R.drawable.ic_star_fill));
                flame4.setImageResource((R.drawable.ic_star_fill));
                flame5.setImageResource((R.drawable.ic_star_empty));
            }

        } else if (p.getRating() > 4) {

            // Any rating above 4 fills all five flames, with no upper bound checked.
            if (token.getDriverType().toLowerCase().equals(ApiConfig.gasType)) {
                flame1.setImageResource((R.drawable.ic_star_fill));
                flame2.setImageResource((R.drawable.ic_star_fill));
                flame3.setImageResource((R.drawable.ic_star_fill));
                flame4.setImageResource((R.drawable.ic_star_fill));
                flame5.setImageResource((R.drawable.ic_star_fill));
            } else {
                flame1.setImageResource((R.drawable.ic_star_fill));
                flame2.setImageResource((R.drawable.ic_star_fill));
                flame3.setImageResource((R.drawable.ic_star_fill));
                flame4.setImageResource((R.drawable.ic_star_fill));
                flame5.setImageResource((R.drawable.ic_star_fill));
            }
        }
        if (p.getAddress() != null)
            address.setText(p.getAddress());

        if (p.getCompany() != null && !TextUtils.isEmpty(p.getCompany().getName())) {
            company.setText(p.getCompany().getName());
        }
        completedServices.setText(String.valueOf(p.getDriverTotalOrders()));
        // Shows the service count followed by the orders label; for example, 12 services gives "12
        // " plus that string.
        tank.setText(p.getNumberOfServices() + " " + getString(R.string.orders));


        // The token is saved back with this person, so the next readToken call returns the person
        // just loaded.
        Token tk = readToken(this);
        tk.setPerson(p);
        PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, tk);

        // A Base64 image saved by onMessage wins over the user's URL; with neither, the image view
        // is left unchanged.
        if (tk.getImgBase64() != null)
            dialogHelper.loadBase64Image(this, profileImage, tk.getImgBase64());
        else {
            if (p.getUser().getUrl() != null)
                DialogHelper.loadCircularImage(this, p.getUser().getUrl(), profileImage);

        }

        // The loading and network views are hidden, and the profile is shown, only after every
        // field has been filled.
        loadContainer.setVisibility(View.GONE);
        profileContainer.setVisibility(View.VISIBLE);
        networkContainer.setVisibility(View.GONE);
    }


    @Override
    public void onTimeout(int code, String message) {
    }

    @Override
    public void onError(int code, String message) {
        // Closes the progress dialog opened for the upload and shows the server message; the + ""
        // turns a null message into the text "null".
        Log.e("Profile", code + " " + message);

        dialogHelper.hideProgress();
        dialogHelper.showToast(this, message + "", Toast.LENGTH_LONG);
    }

    @Override
    public void onMessage(Message message) {
        // Runs when the upload succeeds; it stores imageBase64 in the token so that onPerson shows
        // the new photo next time, and hides the upload button until another photo is chosen.
        dialogHelper.hideProgress();
        dialogHelper.showToast(this, getString(R.string.profile_update), Toast.LENGTH_LONG);
        final Token tk = readToken(this);
        tk.setImgBase64(imageBase64);
        // clear the stored token before saving the one with the new image
        PrefsHelper.putString(ProfileInfoActivity.this, PreferenceKeys.accessTokenKey, null);
        PrefsHelper.putObject(ProfileInfoActivity.this, PreferenceKeys.accessTokenKey, tk);
        updateDataButton.setVisibility(View.GONE);

    }

    @Override
    public void onTankTypes(List<TankType> tankTypes) {

    }


    void showImagePicker() {
        // Offers camera, gallery or cancel; the tapped item is matched by comparing its text with
        // the same string resources, so the three labels must differ.
        final CharSequence[] items = {getBaseContext().getResources().getString(R.string.take_photo), getBaseContext().getResources().getString(R.string.choose_gallery), getBaseContext().getString(R.string.cancel)};


        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileInfoActivity.this);
        builder.setTitle(getBaseContext().getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(getBaseContext().getResources().getString(R.string.take_photo))) {
                    openCamera();
                } else if (items[which].equals(getBaseContext().getResources().getString(R.string.choose_gallery))) {
                    // The gallery result comes back with request code 2, and handleGalleryResult
                    // reads it through getData.
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, galleryRequestCode);
                } else if (items[which].equals(getBaseContext().getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result reveals the upload button (the gallery hides it again when it brings no
        // photo), and any other result hides it.
        if (resultCode == Activity.RESULT_OK) {
            updateDataButton.setVisibility(View.VISIBLE);
            if (requestCode == galleryRequestCode) {
                handleGalleryResult(data);
            } else if (requestCode == cameraRequestCode) {
                handleCameraResult(data);
            }
        }else{
            updateDataButton.setVisibility(View.GONE);
            // UpdateProfileActivity answers request 3 with result 2 and the updated person.
            if (requestCode == 3 && resultCode == 2 && data != null && data.hasExtra("person"))
                onPerson(data.getParcelableExtra("person"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.profile_activity);
        // On Android 6.0 and later, if any of camera, storage read or storage write is not
        // granted, all three are requested together with code 100; initViews runs right away
        // without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
        initViews();
        setupListeners();




    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
