/*
 * Lets the user choose a profile photo, crop it, and upload it as a base64 JPEG. The picker dialog
 * starts the camera or gallery; onActivityResult turns either result into a Uri and opens a
 * full-screen crop dialog, whose accept button stores the cropped JPEG as base64 in imageBase64
 * and shows a round preview. The save button sends that string through MessageRequest.updateUser;
 * onMessageUpdated then keeps it in the saved Token and moves on to DashBoard or TermsActivity.
 * onError shows a toast, and onMessageReceived logs out, as does the confirmed logout dialog.
 */
package com.driver.enterprise.activities;

import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.canhub.cropper.CropImageView;
import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Message;
import com.driver.enterprise.dataobject.Notification;
import com.driver.enterprise.dataobject.Token;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonObject;

import app.api.OrderMessageCallback;

import app.api2.MessageRequest;

/**
 * Receives upload results from MessageRequest through the OrderMessageCallback methods onError,
 * onMessageReceived and onMessageUpdated.
 */
public class ProfileImageActivity extends AppActivity implements OrderMessageCallback {

    private ImageView profileImage;
    /**
     * Set each time showCropDialog builds a new crop dialog; the rotate and accept listeners use
     * the current one.
     */
    CropImageView cropImageView;
    Button saveButton;
    Dialog cropDialog;
    DialogHelper dialogHelper;
    /**
     * Uri of the MediaStore entry created before the camera starts. onActivityResult reads it back
     * because a camera result written through EXTRA_OUTPUT carries no data Uri. It is kept in the
     * saved state, as the system may recreate this screen while the camera is in front.
     */
    private Uri cameraImageUri;
    /**
     * onActivityResult uses these codes, 0 and 2, to pick where the image Uri comes from.
     */
    private int cameraRequestCode = 0;
    private int galleryRequestCode = 2;
    /**
     * Null until a crop is accepted, and the save button refuses to upload while it is null.
     * NO_WRAP encoding keeps it on one line for the JSON body.
     */
    String imageBase64;
    /**
     * Creates an empty, uniquely named file in the app's pictures folder; the name joins the
     * prefix JPEG_, the local time as yyyyMMdd_HHmmss, and a random part that File.createTempFile
     * adds before ".jpg".
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Shows the image from the Uri in a full-screen CropImageView, loaded asynchronously. Back
     * closes the dialog and keeps the earlier crop, rotate turns the image 90 degrees per tap, and
     * accept stores the crop and closes the dialog.
     */
    private void showCropDialog(Uri uri)
    {
        cropDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        cropDialog.setContentView(R.layout.dialog_image_edit);

        View view = getLayoutInflater().inflate(R.layout.dialog_image_edit, null);

        cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
        LinearLayout rotateContainer = (LinearLayout) view.findViewById(R.id.rite_conainer);
        LinearLayout backContainer =(LinearLayout) view.findViewById(R.id.back_container);
        Button acceptButton = (Button)  view.findViewById(R.id.accept);
        cropImageView.setImageUriAsync(uri);

        cropDialog.setContentView(view);

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropDialog.dismiss();
            }
        });

        rotateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(90);
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null crop leaves the dialog open and imageBase64 unchanged.
                Bitmap photo = cropImageView.getCroppedImage();

                if(photo != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    imageBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);

                    // Writes a copy of the same JPEG bytes to a file named by the current
                    // millisecond time; a failure there is only logged and does not affect
                    // imageBase64 or the preview.
                    File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                    FileOutputStream fo;
                    try {
                        destination.createNewFile();
                        fo = new FileOutputStream(destination);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    int width = photo.getWidth();
                    int height = photo.getHeight();

                    // Crop to a centered square before rounding
                    if (width > height) {
                        // For a 400x300 crop the x offset is (400 - 300) / 2 = 50 and the result
                        // is 300x300; a square crop skips both branches.
                        photo = Bitmap.createBitmap(photo, (width - height) / 2, 0, photo.getHeight(), photo.getHeight());
                    }else if(width < height)
                    {
                        photo = Bitmap.createBitmap(photo, 0, (height - width) / 2, photo.getWidth(), photo.getWidth());
                    }


                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), photo);
                    // A corner radius equal to the side, which is at least half of it, turns the
                    // square drawable into a circle.
                    dr.setCornerRadius(photo.getHeight());
                    profileImage.setImageDrawable(dr);
                    cropDialog.dismiss();
                }
            }
        });

        cropDialog.show();

    }

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE or createImageFile fails. The camera
     * writes to a new MediaStore row whose Uri is kept in cameraImageUri, not to the file just
     * created.
     */
    private void launchCamera()
    {
        Intent cameraIntent  = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "MyPicture");
                values.put(MediaStore.Images.Media.DESCRIPTION,"Photo taken on " + System.currentTimeMillis());
                cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(cameraIntent, cameraRequestCode);
            }
        }
    }


    /**
     * Built in initViews with the stored token's access string; its updateUser results come back
     * to this activity.
     */
    MessageRequest profilePresenter;

    /**
     * Read from preferences in initViews. Its person's user pid tells updateUser whose image to
     * change, and onMessageUpdated writes it back to preferences.
     */
    Token token;

    @Override
    public void setupListeners() {
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickerDialog();
            }
        });

        logoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageBase64 == null)
                {
                    dialogHelper.showInfoDialog(ProfileImageActivity.this, "", getString(R.string.info_edit_image));
                }else {
                    // The body sent has the form {"image": {"data": <base64>, "name":
                    // "myProfile.jpg"}}.
                    JsonObject requestParams = new JsonObject();

                    JsonObject params = new JsonObject();

                    params.addProperty("data", imageBase64);
                    params.addProperty("name", "myProfile.jpg");

                    requestParams.add("image", params);

                    profilePresenter.updateUser(token.getPerson().getUser().getPid(), requestParams);

                    // The progress dialog is shown right after the request starts and is hidden in
                    // onError, onMessageReceived or onMessageUpdated.
                    dialogHelper.showProgress(ProfileImageActivity.this, getString(R.string.loading));
                }

            }
        });

    }

    /**
     * Must run before setupListeners, which uses the views bound here. A NOTIFICATION extra opens
     * OrderDetailActivity on top of this screen and is also kept in notification so it can be
     * passed on after a save; any error while reading it is ignored.
     */
    @Override
    public void initViews() {
        dialogHelper = new DialogHelper(this);
        profileImage = (ImageView) findViewById(R.id.image_profile);
        logoutContainer = findViewById(R.id.logout);
        saveButton = (Button) findViewById(R.id.accept);

        token = readToken(this);

        profilePresenter = new MessageRequest(this, this, token.getToken());


        if(getIntent().getExtras() != null)
        {
            try {
                notification =  getIntent().getExtras().getParcelable("NOTIFICATION") ;
                if(notification != null)
                {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("NOTIFICATION" , notification);
                    startActivity(intent);
                    overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
                }
            }catch(Exception ex)
            {

            }
        }

    }

    /**
     * Code 5000 shows the network message; every other code shows the general server error.
     */
    @Override
    public void onError(int code, String message) {
        dialogHelper.hideProgress();

        Toast.makeText(this, (code == 5000) ? getString(R.string.server_nerwork): getString(R.string.server_error), Toast.LENGTH_LONG).show();
    }

    /**
     * A received message ends the session through DialogHelper.logout.
     */
    @Override
    public void onMessageReceived(Message message) {
        dialogHelper.hideProgress();

        dialogHelper.logout(this);

    }

    Notification notification = null;

    /**
     * Saves the uploaded image and the uploaded flag into the token and persists it under
     * accessTokenKey before leaving, so the next screen reads the updated token. Users who have
     * not accepted the terms go to TermsActivity, others to DashBoard, and a pending notification
     * is forwarded to either.
     */
    @Override
    public void onMessageUpdated(Message message) {
        dialogHelper.hideProgress();

        token.setImgBase64(imageBase64);
        token.setHasUploadAvatar(true);
        PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, token);

        Intent intent;
        if(token.isTermsAndConditionsAccepted()) {
            intent = new Intent(this, DashBoard.class);
        }else
        {
            intent = new Intent(this, TermsActivity.class);
        }

        if(notification != null)
        {
            intent.putExtra("NOTIFICATION" , notification);
        }
        startActivity(intent);
        finish();

    }

    LinearLayout logoutContainer;



    /**
     * The dialog can't be canceled by back or outside taps, so only its two buttons close it;
     * accept also logs out through DialogHelper. The transparent window background lets the custom
     * layout draw its own shape.
     */
    public void showLogoutDialog()
    {
        androidx.appcompat.app.AlertDialog.Builder builder;

        builder = new androidx.appcompat.app.AlertDialog.Builder(ProfileImageActivity.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);

        builder.setView(dialogLayout);

        Button acceptButton = (Button) dialogLayout.findViewById(R.id.accept_button);
        Button cancelButton = (Button) dialogLayout.findViewById(R.id.cancel_button);
        TextView titleView = (TextView) dialogLayout.findViewById(R.id.title);
        TextView messageView = (TextView) dialogLayout.findViewById(R.id.info);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getText(R.string.app_name));
        messageView.setText(getResources().getString(R.string.log_out_confirm));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                dialogHelper.logout(ProfileImageActivity.this);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });

        logoutDialog = builder.create();
        logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        logoutDialog.setCancelable(false);
        logoutDialog.show();
    }

    /**
     * Assigned in showLogoutDialog before show, so the button listeners always find it set when
     * they run.
     */
    androidx.appcompat.app.AlertDialog logoutDialog = null;

    /**
     * cameraImageUri is restored first so a camera result delivered after recreation still finds
     * its target. If any of camera, read or write storage permission is missing, all three are
     * requested under code 100 without waiting for the answer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image);
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android Version is Marshmellow+
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { // Permission check
                this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100); // Request permission
            }
        }

        initViews();
        setupListeners();
    }

    /**
     * Keeps cameraImageUri across recreation, so onCreate can restore it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * The take photo choice shows a settings hint and returns when camera permission is missing.
     * The gallery choice returns without a message only when camera, write and read permission are
     * all missing.
     */
    void showImagePickerDialog() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_gallery), getResources().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileImageActivity.this);
        builder.setTitle(getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(getResources().getString(R.string.take_photo))) {

                    // The camera needs its own permission, whatever storage allows.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        dialogHelper.showInfoDialog(ProfileImageActivity.this, "", getString(R.string.setting_camera));

                        return;
                    }
                    launchCamera();
                } else if (items[which].equals(getResources().getString(R.string.choose_gallery))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, galleryRequestCode);
                } else if (items[which].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * A gallery result gives its Uri in the intent; a camera result uses cameraImageUri, set when
     * the capture started. Other request codes return early, and either Uri is then opened in the
     * crop dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            Uri uri = null;

            if (requestCode == galleryRequestCode)
            {
                uri = data.getData();
            }
            else if (requestCode == cameraRequestCode)
            {

                uri = cameraImageUri;
            }else
            {
                return;
            }

            showCropDialog(uri);

        }
    }
}
