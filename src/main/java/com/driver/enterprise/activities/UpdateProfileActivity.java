/*
 * Shows the signed-in person's profile for editing, lets the user replace the profile photo, and
 * sends only the changed values through a MessageTask. onCreate runs initViews, setupListeners and
 * then updateViewMode, in that order, because the later steps use the views and the person that
 * initViews loads. A photo comes from the camera or the gallery, returns in onActivityResult, and
 * is cropped in a dialog that leaves a Base64 JPEG in imageBase64. On submit the form text is
 * copied into string fields, checked by validateInputs and compared with person to build a JSON
 * body. onMessage writes the new name, email and image into the stored token and returns the
 * person to the caller with result code 2.
 */
package com.driver.enterprise.activities;

import app.common.AppConstants;
import app.common.DialogHelper;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.driver.enterprise.dataobject.Person;
import com.driver.enterprise.dataobject.Phone;
import com.driver.enterprise.dataobject.TankType;
import com.driver.enterprise.dataobject.Token;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.api.TankTypeCallback;
import app.api2.MessageTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Screen for editing an existing profile that also receives the request callbacks (onMessage,
 * onToken, onError, onTokenError, onTimeout, onTankTypes) through the TankTypeCallback interface.
 */
public class UpdateProfileActivity extends AppActivity implements TankTypeCallback{
    private DialogHelper uiHelper;
    /**
     * Set to an empty string at the start of validateInputs, then to the message of the first
     * failing check; it stays empty when every check passes.
     */
    private String errorMessage;
    private EditText emailEdit,lastNameEdit;
    private EditText passwordEdit;
    private EditText mobileNumberEdit;
    private EditText repeatMobileNumberEdit;
    private EditText userNameEdit;
    private EditText editTextStreet, editTextColony, editTextState,editTextAddress;
    private Button submitButton;

    LinearLayout termContainer;
    LinearLayout addressContainer,addressNewContainer,repeatPhoneContainer;
    TextInputLayout passwordLayout;
    private TextView titleText;
    private ImageView titleImage,profileImage;
    private LinearLayout passwordContainer,backContainer;

    /**
     * Filled from the views on each submit click. Each one starts as an empty string, so a check
     * that runs before any submit sees empty values.
     */
    private String email, password,firstName ="", phone="", address="", lastName="", repeatPhone="",colony="",state="",street="";

    /**
     * MediaStore uri that the camera app writes the photo into. onActivityResult reads it after
     * the camera returns, and it is saved and restored across activity recreation.
     */
    private Uri cameraImageUri;
    /**
     * onActivityResult switches on the literal values 0 and 2, so a change to either request code
     * needs a matching change to its case.
     */
    private int cameraRequestCode =0;
    private int galleryRequestCode =2;
    MessageTask profilePresenter;
    /**
     * Null until a crop is accepted. A non-null value marks the photo as changed, both in the
     * submit body and in onMessage.
     */
    String imageBase64 = null;
    CropImageView cropImageView;
    Dialog imageEditDialog;
    /**
     * person comes from the launching intent. updatedPerson is assigned the same reference, so a
     * setter called on updatedPerson also changes person.
     */
    Person person = null, updatedPerson = null;
    /**
     * Create image file with date and time of creation
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp pattern is year, month, day, an underscore, then hour, minute and second,
        // so names sort by creation time.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Uses the app's own pictures folder on external storage, which can be null when that
        // storage is unavailable.
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a random part before ".jpg", so two calls within the same second
        // still give different files. dispatchTakePicture continues only when this returns a file.
        return File.createTempFile(imageFileName,  ".jpg", storageDir);
    }

    /**
     * Opens a full-screen crop editor for the given uri. The accept button turns the crop into the
     * Base64 string and the round avatar, and any other way out leaves imageBase64 unchanged.
     */
    private void showCropDialog(Uri imageUri) {
        imageEditDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageEditDialog.setContentView(R.layout.dialog_image_edit);
        // The layout is inflated into its own view so the crop view and buttons can be found on it
        // before the dialog uses it.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_image_edit, null);
        cropImageView = (CropImageView)dialogView.findViewById(R.id.cropImageView);
        LinearLayout rotateContainer = (LinearLayout)dialogView.findViewById(R.id.rite_conainer);
        LinearLayout backContainer = (LinearLayout)dialogView.findViewById(R.id.back_container);
        Button acceptButton = (Button) dialogView.findViewById(R.id.accept);
        cropImageView.setImageUriAsync(imageUri);
        // The inflated view replaces the content set above, so the listeners bound below belong to
        // the views the dialog actually shows.
        imageEditDialog.setContentView(dialogView);
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here discards the crop and keeps any earlier imageBase64 and avatar.
                imageEditDialog.dismiss();
            }
        });
        rotateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap rotates the image by another 90 degrees, so four taps bring it back to
                // where it started.
                cropImageView.rotateImage(90);

            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCroppedImage can return null, for example before the async load has finished;
                // the tap then does nothing and the dialog stays open.
                Bitmap bitmap = cropImageView.getCroppedImage();
                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG at quality 90. These compressed bytes, not the bitmap, are what the
                    // server receives and what is written to the file below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    // NO_WRAP keeps the Base64 text on one line, so it can go into a JSON string
                    // property without embedded newlines.
                    imageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
                    // A copy is written to the external storage root, named by the current time in
                    // milliseconds. Any IO failure is only printed, and the crop still completes.
                    File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                    FileOutputStream fileOutputStream = null;
                    try {
                        file.createNewFile();
                        fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        fileOutputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException  e) {
                        e.printStackTrace();
                    }
                    // Crop the centre square of the image
                    Bitmap squareBitmap = bitmap;
                    // A landscape crop is cut to its centre square. For example, 400x300 gives x =
                    // 50, so a 300x300 square is taken from column 50.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        int x = (bitmap.getWidth() - bitmap.getHeight())/2;
                        squareBitmap = Bitmap.createBitmap(
                                bitmap,x,0,bitmap.getHeight(),bitmap.getHeight()
                        );
                    } else if (bitmap.getWidth() < bitmap.getHeight()) {
                        // A portrait crop is handled the same way vertically. For example, 300x400
                        // gives y = 50 and a 300x300 square. An image that is already square is
                        // used as it is.
                        int y = (bitmap.getHeight() - bitmap.getWidth())/2;
                        squareBitmap = Bitmap.createBitmap(
                                bitmap,0,y,bitmap.getWidth(),bitmap.getWidth()
                        );
                    }
                    RoundedBitmapDrawable profileDrawable = RoundedBitmapDrawableFactory.create(getResources(), squareBitmap);
                    // The radius equals the side length, which is more than half of it, so the
                    // square is drawn as a circle.
                    profileDrawable.setCornerRadius(squareBitmap.getHeight());
                    // Only the on-screen avatar changes at this point; the upload happens when the
                    // form is submitted.
                    profileImage.setImageDrawable(profileDrawable);
                    imageEditDialog.dismiss();
                }
            }
        });
        imageEditDialog.show();
    }

    /**
     * Starts the camera only when some activity can handle ACTION_IMAGE_CAPTURE and a temp file
     * can be created. Otherwise the tap does nothing.
     */
    private void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so the camera is not launched and no error
                // is shown.
                photoFile = createImageFile();
            } catch (IOException ignore) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                ContentValues values = new ContentValues();
                // The title and description go into the new MediaStore row; the description
                // carries the capture time in milliseconds.
                values.put(MediaStore.Images.Media.TITLE, "MyPicture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());
                // The camera app is given a MediaStore uri to write into. It is also kept in a
                // field (and the saved state) because onActivityResult needs it after the camera
                // returns.
                cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                // Request code 0 sends the result to the camera case of onActivityResult.
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }
        }
    }

    /**
     * Validate the form fields
     */
    private boolean validateInputs() {

        // Checks run in a fixed order and stop at the first failure. Only that field gets an error
        // marker, and only its message is kept.
        errorMessage = "";
        // The email is read again from the view without trimming, which overwrites the trimmed
        // value the submit handler stored.
        email = emailEdit.getText().toString();
        String errorsTemp = "";

        if (firstName.isEmpty()) {
            errorsTemp = getResources().getString(R.string.username_error);
            errorMessage = errorsTemp;
            userNameEdit.setError(errorsTemp);
        }
        else if (lastName.isEmpty()) {
            errorsTemp = getResources().getString(R.string.lasname_error);
            errorMessage = errorsTemp;
            lastNameEdit.setError(errorsTemp);
        }
        else if (phone.isEmpty()) {
            errorsTemp = getResources().getString(R.string.phone_number_error);
            errorMessage = errorsTemp;
            mobileNumberEdit.setError(errorsTemp);
        }
        else if(phone.length() < 10) {
            errorsTemp = getResources().getString(R.string.validate_mobile_number);
            errorMessage = errorsTemp;
            mobileNumberEdit.setError(errorsTemp);
        }else if(repeatPhoneContainer.getVisibility() ==  View.VISIBLE && repeatPhone.length() < 10 && repeatPhone.length() > 0) {
            errorsTemp = getResources().getString(R.string.validate_option_mobile_number);
            errorMessage = errorsTemp;
            repeatMobileNumberEdit.setError(errorsTemp);
        }
       else if (address.isEmpty()) {
            if(addressContainer.getVisibility() != View.GONE) {
                errorsTemp = getResources().getString(R.string.address_error);
                errorMessage = errorsTemp;
                editTextAddress.setError(errorsTemp);
            } else{ //Use Manual Input
                if(street.isEmpty()) {
                    errorsTemp = getResources().getString(R.string.street_error);
                    errorMessage = errorsTemp;
                    editTextStreet.setError(errorsTemp);
                }
                else if(colony.isEmpty()) {
                    errorsTemp = getResources().getString(R.string.colony_error);
                    errorMessage = errorsTemp;
                    editTextColony.setError(errorsTemp);
                }
                else if(state.isEmpty()) {
                    errorsTemp = getResources().getString(R.string.state_error);
                    errorMessage = errorsTemp;
                    editTextState.setError(errorsTemp);
                }
            }

        }
        else if (email.isEmpty()) {
            errorsTemp = getResources().getString(R.string.EmailErrorMessage);
            errorMessage = errorsTemp;
            emailEdit.setError(errorsTemp);
        }
        else if (!uiHelper.isValidEmail(email)) {
            errorsTemp = getResources().getString(R.string.invalid_email);
            errorMessage = errorsTemp;
            emailEdit.setError(errorsTemp);
        }

       // Returns true only when no check has set a message.
       return (errorMessage.equalsIgnoreCase("") || errorMessage == null);


    }

    /**
     * Error callback
     */
    @Override
    public void onTokenError(int statusCode, String message) {
        uiHelper.hideProgress();
        String msg = getString(R.string.error_data);
        if(statusCode == 500){
            msg = "" + message;
        }
        uiHelper.showToast(UpdateProfileActivity.this, msg, Toast.LENGTH_LONG);
    }

    void showImagePicker() {
        // The choice is matched by the item's text, not its index, so the three labels must stay
        // distinct.
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_gallery),
                getResources().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                   // The info dialog is shown when the camera permission is denied, whatever
                   // storage allows; otherwise the picker proceeds.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  &&
                            checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The camera branch asks only about the CAMERA permission before
                        // launching.
                        uiHelper.showInfoDialog(UpdateProfileActivity.this, "", getString(R.string.setting_camera));
                    } else {
                        dispatchTakePicture();
                    }
                } else if (items[item].equals(getResources().getString(R.string.choose_gallery))) {
                    // The gallery branch shows the settings hint only when the camera, write and
                    // read permissions are all denied; if any one of them is granted, the picker
                    // opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  &&
                            checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        uiHelper.showInfoDialog(UpdateProfileActivity.this, "", getString(R.string.setting_file));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 sends the chosen image uri to the gallery case of
                        // onActivityResult.
                        startActivityForResult(intent, galleryRequestCode);
                    }
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Copies person into the form and does nothing when no person was passed in the intent.
     */
    void fillFields() {
        if (person != null) {
            // Shares the reference with person rather than copying it, so later edits through
            // updatedPerson show up on person too.
            updatedPerson = person;

            emailEdit.setText(person.getUser().getEmail());
            editTextAddress.setText(person.getAddress());
            userNameEdit.setText(person.getFirstName());
            lastNameEdit.setText(person.getLastName());
            // Hiding the second phone row also turns off its check in validateInputs.
            repeatPhoneContainer.setVisibility(View.GONE);
            if (person.getPhones() != null) {
                // Only the first phone is shown, because the loop breaks after one pass. An empty
                // list leaves the field blank.
                for (Phone phone : person.getPhones()) {
                    mobileNumberEdit.setText(phone.getNumber());
                    break;
                }
            }
            // A stored image url is loaded as a circle; with no url, the layout's default image
            // stays.
            if (person.getUser().getUrl() != null) {
                DialogHelper.loadCircularImage(this, person.getUser().getUrl(), profileImage);
            }

            //Hide termContainer
            termContainer.setVisibility(View.GONE);

            //Hide Keyboard
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard, which the filled fields could otherwise bring up.
            imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile);
        // Restores the camera uri so that a photo taken while the activity was recreated can still
        // be cropped.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");

        // initViews must run first: setupListeners and updateViewMode use the views, person and
        // profilePresenter that it sets.
        initViews();
        setupListeners();
        updateViewMode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera uri under the same key that onCreate reads.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onTimeout(int statusCode, String message) {
        // Shows the message passed in; the progress dialog is not hidden here.
        uiHelper.showToast(UpdateProfileActivity.this, message, Toast.LENGTH_LONG);
    }

    /**
     * Init UI Components
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        // editProfileEnabled is read from the launching intent.
        boolean editProfileEnabled = intent.getBooleanExtra(AppConstants.editProfile, false);
        userNameEdit = (EditText)findViewById(R.id.user_name);
        lastNameEdit = (EditText)findViewById(R.id.last_name);
        emailEdit = (EditText) findViewById(R.id.email);
        // Names, email and address cannot be edited on this screen. The submit handler still
        // compares them with person, so they count as changed only if the stored values differ
        // from what fillFields showed.
        userNameEdit.setEnabled(false);
        lastNameEdit.setEnabled(false);
        emailEdit.setEnabled(false);
        CheckBox policeCheck = (CheckBox) findViewById(R.id.police_check);
        passwordEdit = (EditText) findViewById(R.id.password);
        passwordContainer = (LinearLayout)findViewById(R.id.password_container);
        mobileNumberEdit = (EditText)findViewById(R.id.mobile_number);
        repeatPhoneContainer = (LinearLayout)findViewById(R.id.container_repeat_phone);
        repeatMobileNumberEdit = (EditText)findViewById(R.id.repeat_mobile_number);
        editTextAddress = (EditText)findViewById(R.id.edittext_address);
        editTextAddress.setEnabled(false);
        editTextStreet = (EditText)findViewById(R.id.edittext_street);
        editTextColony = (EditText)findViewById(R.id.edittext_colony);
        editTextState = (EditText)findViewById(R.id.edittext_state);
        submitButton = (Button)findViewById(R.id.btnSignIn);
        passwordLayout = (TextInputLayout)findViewById(R.id.conatiner_password);
        FrameLayout imageContainer = (FrameLayout)findViewById(R.id.image_container);
        profileImage = (ImageView)findViewById(R.id.image_profile);
        backContainer = (LinearLayout)findViewById(R.id.back_container);
        termContainer = (LinearLayout)findViewById(R.id.term_container);
        addressContainer = (LinearLayout)findViewById(R.id.container_address);
        addressNewContainer = (LinearLayout)findViewById(R.id.container_address_new);
        titleText = (TextView) findViewById(R.id.text_title);
        titleImage = (ImageView) findViewById(R.id.image_title);
        uiHelper = new DialogHelper(this);

        // On API 23 and above, all three permissions are requested together under request code 100
        // when any one is missing. onRequestPermissionsResult only delegates to the superclass, so
        // granting does not start any action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
        // May be null when the intent has no person. fillFields tolerates that, but the submit
        // handler reads person without a check.
        person = intent.getParcelableExtra("person");
        // The task is built with this activity as both context and callback, using the token
        // stored by readToken.
        profilePresenter = new MessageTask(this, this, readToken(this).getToken());
    }

    @Override
    public void setupListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the password field masked on each submit.
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                email = emailEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();
                firstName = userNameEdit.getText().toString().trim();
                lastName = lastNameEdit.getText().toString().trim();
                phone = mobileNumberEdit.getText().toString();
                repeatPhone = repeatMobileNumberEdit.getText().toString();
                // Reads the address from whichever input is in use: the single field when its
                // container is shown, otherwise the three manual parts.
                if(addressContainer.getVisibility() != View.GONE) {
                    address = editTextAddress.getText().toString().trim();
                } else {
                    state = editTextState.getText().toString().trim();
                    street = editTextStreet.getText().toString().trim();
                    colony = editTextColony.getText().toString().trim();
                    // The manual address is built only when all three parts are non-empty. For
                    // example, state "A", colony "B" and street "C" give "A, B, C". If any part is
                    // empty, address keeps its previous value.
                    if(!state.equals("") && !street.equals("") && !colony.equals("")) {
                        address = state+", "+colony+", "+street;
                    }
                }

                if (validateInputs()) {
                    JsonObject params = new JsonObject();
                    boolean modified = false;
                    // Each comparison below runs before its setter. Because updatedPerson is the
                    // same object as person, comparing after the setter would always find the
                    // values equal.
                    updatedPerson = person;
                    if(!firstName.equals(person.getFirstName())){
                        modified = true;
                        updatedPerson.setFirstName(firstName);
                        params.addProperty("first_name", firstName);

                    }

                    if(!lastName.equals(person.getLastName())){
                        modified = true;
                        updatedPerson.setLastName(lastName);
                        params.addProperty("last_name", lastName);
                    }

                    // The email compared here is the untrimmed value that validateInputs stored.
                    if(!email.equals(person.getUser().getEmail())){
                        modified = true;
                        updatedPerson.getUser().setEmail(email);
                        params.addProperty("email", email);
                    }

                    // A phone change is sent only when person already has at least one phone. It
                    // is sent as a one-element "phones" array holding the existing pid and the new
                    // number.
                    if(person.getPhones() != null && person.getPhones().size() > 0){
                        int position = 0;
                        List<Phone> phones = updatedPerson.getPhones();
                       // Only the first phone, the one shown, is compared and updated
                       for(Phone phone: person.getPhones()){
                           // Refers to the activity's phone field, the number typed in the form,
                           // and not to the loop variable of the same name.
                           if(!UpdateProfileActivity.this.phone.equals(phone.getNumber())){
                               modified = true;
                               // position is always 0 here, so the first phone object is updated
                               // in place.
                               Phone updatedPhone = phones.get(position);
                               JsonArray phonesList = new JsonArray();
                               JsonObject phoneParams = new JsonObject();
                               phoneParams.addProperty("pid", phone.getPid());
                               phoneParams.addProperty("number", UpdateProfileActivity.this.phone);
                               updatedPhone.setNumber(UpdateProfileActivity.this.phone);
                               phones.set(position, updatedPhone);
                               updatedPerson.setPhones(phones);
                               phonesList.add(phoneParams);
                               params.add("phones", phonesList);
                               break;
                           }
                           position++;
                           break;
                       }
                    }

                    // Any accepted crop is sent as an "image" object with the Base64 data and a
                    // fixed file name, even if the picture looks the same as before.
                    if(imageBase64 != null){
                        modified = true;
                        JsonObject imageParams = new JsonObject();
                        imageParams.addProperty("data", imageBase64);
                        imageParams.addProperty("name", "myProfile.jpg");
                        params.add("image", imageParams);
                    }

                    // In the manual mode an incomplete address keeps its old value, which then
                    // matches person and is not sent.
                    if(!address.equals(person.getAddress())){
                        modified = true;
                        updatedPerson.setAddress(address);
                        params.addProperty("address", address);
                    }

                    // When nothing differs, no request is sent and no message is shown.
                    if(modified) {
                        // The user's pid identifies the record, and params holds only the changed
                        // keys, for example just "first_name" when only the first name changed.
                        profilePresenter.requestSend(person.getUser().getPid(), params);
                        // The progress indicator is hidden in onError and onTokenError; onMessage
                        // closes the screen.
                        uiHelper.showProgress(UpdateProfileActivity.this, getString(R.string.loading));
                    }
                }
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker();
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with a slide-out animation. No result is set on this path.
                finish();
                overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
            }
        });
    }

    /**
     * Fixes the screen in update mode: the title text is shown, password inputs are hidden, the
     * single address field is shown, and fillFields runs after these containers are set.
     */
    void updateViewMode(){
        titleImage.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);

        passwordLayout.setVisibility(View.GONE);
        submitButton.setText(getString(R.string.update));
        addressContainer.setVisibility(View.VISIBLE);
        addressNewContainer.setVisibility(View.GONE);
        fillFields();

        passwordContainer.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(Message message) {
        // Success path after the server accepts the update.
        uiHelper.showToast(UpdateProfileActivity.this, getString(R.string.profile_update), Toast.LENGTH_LONG);
        Intent intent = new Intent();
        Token token = readToken(this);

        // Only a changed photo is stored in the token as Base64.
        if(imageBase64 != null) {
            token.setImgBase64(imageBase64);
            // The key is cleared before the object is written again, both here and below.
            PrefsHelper.putString(this, PreferenceKeys.accessTokenKey, null);
            PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, token);
        }
        // Only the first name, last name and email are copied into the stored token; phone and
        // address reach the caller only through the returned person.
        token.getPerson().setFirstName(updatedPerson.getFirstName());
        token.getPerson().setLastName(updatedPerson.getLastName());
        token.getPerson().getUser().setEmail(updatedPerson.getUser().getEmail());
        PrefsHelper.putString(this, PreferenceKeys.accessTokenKey, null);
        PrefsHelper.putObject(this, PreferenceKeys.accessTokenKey, token);
        intent.putExtra("person", updatedPerson);
        // Result code 2 carries the updated person back to the launching screen.
        setResult(2, intent);
        finish();
    }

    @Override
    public void onToken(Token token) {
        // Returns the token to the caller with the same result code 2 and then closes.
        Intent intent = new Intent();
        intent.putExtra("token", token);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onTankTypes(List<TankType> tankTypes) {

    }

    @Override
    public void onError(int statusCode, String message) {
        // Shown in the same way as onTokenError: a status of 500 shows the server message,
        // anything else the generic text.
        uiHelper.hideProgress();
        String msg = getString(R.string.error_data);
        if(statusCode == 500){
            msg = "" + message;
        }
        uiHelper.showToast(UpdateProfileActivity.this, msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegates to the superclass only; the permission result triggers nothing on this screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Case 0 uses the stored uri because the camera wrote the photo there. Case 2 takes the
        // picked image's uri from the returned intent. A cancelled pick or capture leaves
        // everything as it was.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK)
                    showCropDialog(cameraImageUri);
                break;
            case 2:
                if (resultCode == RESULT_OK)
                    showCropDialog(imageReturnedIntent.getData());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result and without the slide animation used by the back
        // container.
        finish();
    }

    @Override
    public void onStop() {
        // Adds nothing beyond the superclass behaviour.
        super.onStop();
    }
}
