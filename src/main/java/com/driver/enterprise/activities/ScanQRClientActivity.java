/*
 * Scans a client's QR code, looks the code up on the server, shows the client's name and address,
 * and passes the client's details on to CategoriesActivity. onCreate binds the views, sets up the
 * dialog helper and QrRequest with the stored token, shows a progress dialog and launches the
 * scanner. The scanned text comes back through onActivityResult and goes to qrManager.requestQr,
 * and the answer arrives in onQrData or onQrDataError. The fields that onQrData fills are what the
 * next button forwards.
 */
package com.driver.enterprise.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.api.QrDataCallback;
import app.common.AppConstants;
import app.common.DialogHelper;
import app.binding.ScanQrClientBinding;
import app.api2.QrRequest;

import com.driver.enterprise.dataobject.QRData;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public final class ScanQRClientActivity extends AppActivity implements QrDataCallback {

    private ScanQrClientBinding binding; // View binding

    private QrRequest qrManager;
    private DialogHelper utilityObj;
    /**
     * All five stay null until onQrData runs, which sets each of them to a non-null string.
     */
    private String clientPid;
    private String mChargeType;
    private String mAddress;
    private String mLongitude;
    private String mLatitude;

    @Override
    public void onQrData(@NonNull QRData qrData) {
        // Called when QR data is successfully retrieved
        binding.addressText.setText(qrData.getAddress() != null ? qrData.getAddress() : "");
        binding.nameText.setText(qrData.getName() != null ? qrData.getName() : "");
        binding.containerCard.setVisibility(View.VISIBLE);
        mLongitude = String.valueOf(qrData.getLongitude());
        mLatitude = String.valueOf(qrData.getLatitude());
        // A null address, charge type or client pid becomes an empty string, so after a successful
        // lookup mAddress is never null and openCategories lets the user go on.
        mAddress = qrData.getAddress() != null ? qrData.getAddress() : "";
        mChargeType = qrData.getChargeType() != null ? qrData.getChargeType() : "";
        clientPid = qrData.getAssignedClientPid() != null ? qrData.getAssignedClientPid() : "";
        utilityObj.hideProgress(); // Hide progress dialog

    }

    @Override
    public void onQrDataError(int code, String message) {

        utilityObj.hideProgress();
        // Reports one fixed message whatever the code and message are.
        utilityObj.showInfoDialogAndFinish("", "Hubo un inconveniente obteniendo la información del cliente, intenta mas tarde", this);
    }

    @Override
    public void initViews() {

        super.initViews();

        binding.backContainer.setOnClickListener(v -> closeScreen(this, v));
        binding.nextButton.setOnClickListener(v -> openCategories(this, v));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult gives null for results that are not from the scanner, so other
        // results are ignored. A cancelled scan has no contents: nothing is requested and the
        // progress dialog is hidden.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            // Process the scan result
            if (result.getContents() != null)
                qrManager.requestQr(result.getContents());
            else
                utilityObj.hideProgress();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScanQrClientBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot()); // Set content view to binding root

        // initViews runs after setContentView so the binding's views exist, and initialize runs
        // before startQrScan so qrManager and utilityObj are ready when the scan result reaches
        // onActivityResult.
        initViews();

        initialize();
        startQrScan();

    }

    private void startQrScan() {
        IntentIntegrator scanner = new IntentIntegrator(this);
        // Only QR codes are accepted; the scan result returns through onActivityResult.
        scanner.setDesiredBarcodeFormats("QR_CODE");
        scanner.setPrompt("Escanea el código QR para obtener la información del cliente");
        scanner.initiateScan();
    }

    private void initialize() {
        utilityObj = new DialogHelper(this);
        qrManager = new QrRequest(this, this, readToken(this).getToken());
        // The progress dialog stays up through the scan and is hidden by onQrData, onQrDataError
        // or a cancelled scan.
        utilityObj.showProgress(this, ""); // Show progress
    }

    private static final void closeScreen(ScanQRClientActivity scanQRClientActivity, View view) {
        scanQRClientActivity.finish();
    }

    private static final void openCategories(ScanQRClientActivity scanQRClientActivity, View view) {
        // mAddress is null until a lookup succeeds, so this check keeps the user here until
        // onQrData has run.
        if(scanQRClientActivity.mAddress != null) {
            // Each value goes under its AppConstants key, where CategoriesActivity can read it.
            Intent intent = new Intent(scanQRClientActivity, CategoriesActivity.class);
            intent.putExtra(AppConstants.addressKey, scanQRClientActivity.mAddress);
            intent.putExtra(AppConstants.latitudeKey, scanQRClientActivity.mLatitude);
            intent.putExtra(AppConstants.longitudeKey, scanQRClientActivity.mLongitude);
            intent.putExtra(AppConstants.chargeType, scanQRClientActivity.mChargeType);
            intent.putExtra(AppConstants.clientPid, scanQRClientActivity.clientPid);
            scanQRClientActivity.startActivity(intent);
        } else {
            scanQRClientActivity.utilityObj.showInfoDialog(scanQRClientActivity, "","No es posible obtener la información del cliente, intenta escanear el código de nuevo");
        }
    }
}
