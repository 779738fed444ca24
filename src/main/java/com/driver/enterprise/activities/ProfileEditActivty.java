/*
 * Lets the signed-in user change their stored name, phone, address, email and photo and send them
 * to the server. onCreate calls initViews, setupListeners and configureViews in that order, so
 * views and helpers exist before listeners attach and values are prefilled. A photo from the
 * camera or gallery comes back through onActivityResult, which leaves a file in imageFile. The
 * submit button copies the inputs into fields, validates them, and passes imageFile with a
 * UserRegisterInfo to RegistrationRequest.register, whose outcome opens DashBoard or shows a
 * toast.
 */
package com.driver.enterprise.activities;

import app.common.DialogHelper;
import app.common.RequestCodes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.UserDetail;
import com.driver.enterprise.dataobject.UserRegisterInfo;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.api.TokenCallback;

import app.api2.RegistrationRequest;

/**
 * Edits the signed-in user's profile on the signup layout, with the password fields hidden. It is
 * told the outcome of a save through onFailure and onSuccess.
 */
public class ProfileEditActivty extends AppActivity implements TokenCallback {
    /**
     * These start empty and are filled from the inputs by the submit listener; validateForm reads
     * these fields, not the inputs, so the copy must happen before it runs.
     */
    private String firstName = "";
    private  String phone = "";
    private  String address = "";
    private  String lastName = "";
    private String email;
    private String password;
    /**
     * Holds the message of the first failed check in validateForm; an empty string means the form
     * passed.
     */
    private String errorMessage;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText emailInput;
    private EditText passwordInput;
    private View passwordContainer;
    private EditText mobileInput;
    private EditText addressInput;
    private Button submitButton;
    private DialogHelper dialogHelper;
    /**
     * Created in initViews with this activity as both context and callback, so its results arrive
     * in onSuccess and onFailure.
     */
    private RegistrationRequest registerPresenter;

    TextInputLayout passwordInputLayout;
    private LinearLayout backContainer;


    LinearLayout imageContainer;
    private ImageView profileImage;

    /**
     * onActivityResult tells camera and gallery results apart by these codes, 0 and 2.
     */
    private int cameraRequestCode = 0;
    private int galleryRequestCode = 2;

    /**
     * Stays null until a photo is picked and is passed to register as is, so a save without a new
     * photo sends null.
     */
    private  File imageFile = null;

    /**
     * The result returns to onActivityResult under cameraRequestCode and is handled by
     * handleCameraResult.
     */
    private void launchCamera()
    {
        Intent cameraIntent  = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Asks the content resolver for the DATA column of the first row. A null cursor or no rows
     * gives the text "Not found" instead of null, so the caller always gets a string it can build
     * a File from; the cursor is closed whenever one was returned.
     */
    static String getPathFromUri(Context context, Uri contentUri) {
        String result;
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri,  projection, null, null, null);
        if (cursor == null) {
            result = null;
        } else {
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndexOrThrow(projection[0]);
                result = cursor.getString(idx);
            } else result = null;
            cursor.close();
        }
        return result == null ? "Not found" : result;
    }


    /**
     * launchCamera passes no EXTRA_OUTPUT, so the "data" extra holds only a small thumbnail
     * Bitmap. It is saved as a JPEG at quality 90, named by the current millisecond time, in the
     * app's own pictures folder, which needs no storage permission.
     */
    private void handleCameraResult(Intent data) {
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
            // imageFile changes only after the whole write succeeds; on an IO error it keeps its
            // earlier value while the preview below still shows the new photo.
            imageFile = destination;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageContainer.setBackground(null);
        profileImage.setImageBitmap(photo);
    }

    private void handleGalleryResult(Intent data) {
        Bitmap photo = null;

        if (data != null) {
            try {
                // If decoding throws, the catch skips the path lookup and imageFile keeps its
                // earlier value.
                photo = MediaStore.Images.Media.getBitmap(this.getApplicationContext().getContentResolver(), data.getData());
                String realPath = getPathFromUri(this, data.getData());
                imageFile =  new File(realPath);
                // Without a readable path ("Not found"), the decoded photo is saved as a file of
                // its own.
                if (!imageFile.exists() && photo != null) {
                    imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(imageFile);
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        imageContainer.setBackground(null);
        profileImage.setImageBitmap(photo);
    }

    /**
     * Checks in a fixed order and stops at the first failure, setting the error only on that
     * input: first name, last name, phone of at least 10 characters (so "12345" fails), address,
     * empty email, then email format through DialogHelper.isValidEmail. It returns false whenever
     * errorMessage ends up non-empty.
     */
    private boolean validateForm() {
        boolean result = true;

        errorMessage = "";

        email = emailInput.getText().toString();
        password = passwordInput.getText().toString();

        if(firstName.isEmpty())
        {
            errorMessage = getResources().getString(R.string.username_error);
            firstNameInput.setError(errorMessage);
        }else if(lastName.isEmpty()){
            errorMessage = getResources().getString(R.string.lasname_error);
            lastNameInput.setError(errorMessage);
        }else if (phone.isEmpty() || phone.length() < 10){
            errorMessage = getResources().getString(R.string.validate_mobile_number);
            mobileInput.setError(errorMessage);
        }else if(address.isEmpty()){
            errorMessage = getResources().getString(R.string.address_error);
            addressInput.setError(errorMessage);
        }else if(email.isEmpty())
        {
            errorMessage = getResources().getString(R.string.EmailErrorMessage);
            emailInput.setError(errorMessage);
        }else if(!dialogHelper.isValidEmail(email)){
            errorMessage = getResources().getString(R.string.invalid_email);
            emailInput.setError(errorMessage);
        }

        if(!errorMessage.equalsIgnoreCase("") || errorMessage == null)
        {
            result = false;
        }else if(errorMessage.equalsIgnoreCase(""))
        {
            result = true;
        }

        return  result;
    }

    /**
     * Picks the action by comparing the tapped label with the same string resources, not by
     * position. The gallery choice starts ACTION_PICK on external image content under
     * galleryRequestCode.
     */
    void showImagePickerDialog() {
        final CharSequence[] items = {getBaseContext().getResources().getString(R.string.take_photo), getBaseContext().getResources().getString(R.string.choose_gallery) ,getBaseContext().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileEditActivty.this);
        builder.setTitle(getBaseContext().getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(getBaseContext().getResources().getString(R.string.take_photo))) {
                    launchCamera();
                } else if (items[which].equals(getBaseContext().getResources().getString(R.string.choose_gallery))) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, galleryRequestCode);
                } else if (items[which].equals(getBaseContext().getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Fills the inputs from the stored UserDetail and does nothing when readUserDetail returns
     * null. The photo is loaded as a circle only when the image URL is non-empty.
     */
    void populateFields()
    {
        UserDetail userDetail = readUserDetail(this);

        if(userDetail != null)
        {
            emailInput.setText(userDetail.getData().getEmail());
            addressInput.setText(userDetail.getData().getAddress());
            firstNameInput.setText(userDetail.getData().getFirst_name());
            mobileInput.setText(userDetail.getData().getPhone());
            lastNameInput.setText(userDetail.getData().getLast_name());

            String profileImageUrl = userDetail.getData().getImage_url();

            if(profileImageUrl.length() > 0)
            {
                DialogHelper.loadCircularImage(this, profileImageUrl, profileImage);
            }



        }
    }

    @Override
    public void setupListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                phone = mobileInput.getText().toString();
                address =  addressInput.getText().toString();

                // On a valid form the request is built, the loading dialog is shown, and register
                // is started; nothing is sent when validation fails, and the error stays on the
                // failing input.
                if (validateForm()) {
                    UserRegisterInfo params = new UserRegisterInfo();

                    params.setAddress(address);
                    params.email = email;
                    params.password = password;
                    params.phone = phone;
                    params.last_name = lastName;
                    // The device is always sent as "android".
                    params.device = "android";
                    params.first_name = firstName;

                    dialogHelper.showLoading(ProfileEditActivty.this, R.drawable.image_for_rotation);
                    // The access token and id come from the stored user detail, not from the form.
                    params.access_token = readUserDetail(ProfileEditActivty.this).getData().getAccess_token();
                    params.id = readUserDetail(ProfileEditActivty.this).getData().getId();

                    // The loading dialog shown above is hidden in onFailure or onSuccess.
                    registerPresenter.register(imageFile, params);
                }

            }

        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickerDialog();
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Binds the views of the signup layout, creates the dialog helper, and asks for read storage
     * permission under request code 34 without waiting for the answer.
     */
    @Override
    public void initViews() {

        firstNameInput = (EditText) findViewById(R.id.user_name);
        lastNameInput = (EditText) findViewById(R.id.last_name);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordContainer =  findViewById(R.id.password_container);
        mobileInput = (EditText) findViewById(R.id.mobile_number);
        addressInput = (EditText) findViewById(R.id.edittext_address);
        submitButton = (Button) findViewById(R.id.btnSignIn);
        passwordInputLayout =  (TextInputLayout) findViewById(R.id.conatiner_password);
        imageContainer = (LinearLayout) findViewById(R.id.image_container);
        profileImage = (ImageView) findViewById(R.id.image_profile);
        backContainer = (LinearLayout) findViewById(R.id.back_container);

        dialogHelper = new DialogHelper(this);

        ActivityCompat.requestPermissions(this,
                new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE},
                34);

        registerPresenter = new RegistrationRequest(this, this);

    }


    /**
     * Runs last in onCreate because it uses the views bound in initViews. It hides both password
     * views, relabels the submit button as save, and prefills the form.
     */
    void configureViews()
    {
        passwordInputLayout.setVisibility(View.GONE);

        submitButton.setText(getString(R.string.save));

        populateFields();

        passwordContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the loading dialog shown by the submit listener; ""+message turns a null message into
     * the text "null" instead of failing.
     */
    @Override
    public void onFailure(String message) {
        dialogHelper.hideLoading();
        dialogHelper.showToast(this, ""+message, Toast.LENGTH_LONG);
    }

    /**
     * Canceled or failed picks are ignored; a result with any other request code is also ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) handleGalleryResult(data);
            else if (requestCode == cameraRequestCode) handleCameraResult(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        initViews();
        setupListeners();
        configureViews();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Any code other than RequestCodes.success only hides the loading dialog and leaves the user
     * on this screen.
     */
    @Override
    public void onSuccess(int code) {
        dialogHelper.hideLoading();

        if(code == RequestCodes.success)
        {
            Intent intent = new Intent(this, DashBoard.class);
            startActivity(intent);
            finish();
        }
    }
}
