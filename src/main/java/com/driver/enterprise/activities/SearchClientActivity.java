/*
 * Lets the user either pick an existing client found by text search or enter a new client's name,
 * phone and map location, then opens CategoriesActivity with that client's details and the charge
 * type taken from the launching intent. Each edit of the search field calls
 * ClientManager.searchClients, whose results come back through onClientsLoaded and refill the list
 * shared with PersonAdapter. Tapping a found client forwards its stored address, coordinates and
 * pid; the next button forwards the typed fields with a null pid. The location for a new client
 * comes from SetLocationActivity through onActivityResult. onCreate runs readExtras and
 * initManagers before initViews, so chargeType, clientManager and utility are set before any
 * listener can fire.
 */
package com.driver.enterprise.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.PersonAdapter;
import app.api2.ClientManager;
import app.binding.SearchClientBinding;
import app.callbacks.ClientSearchCallback;
import app.common.AppConstants;
import app.common.DialogHelper;

import com.driver.enterprise.dataobject.ClientList;
import com.driver.enterprise.dataobject.Person;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class SearchClientActivity extends AppActivity implements ClientSearchCallback {
    /**
     * Together with latitude and longitude, holds the location returned by SetLocationActivity;
     * all three stay null until a result arrives, and the next button sends "" in place of null.
     */
    private String address;
    private String latitude;

    private String longitude;
    private String chargeType;
    private SearchClientBinding binding;
    private ClientManager clientManager;

    private DialogHelper utility;
    private PersonAdapter clientAdapter;
    /**
     * Sent as the page of every search request; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * This same list instance is handed to PersonAdapter, so results must be copied into it in
     * place rather than assigned as a new list.
     */
    private List<Person> clients = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchClientBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        readExtras();
        initManagers();
        initViews();
    }

    private void readExtras() {
        chargeType = getIntent().getStringExtra(AppConstants.chargeType);
    }

    private void openCategories(String address, String latitude, String longitude, String name, String phone, String pid) {
        Intent intent = new Intent(this, CategoriesActivity.class);
        intent.putExtra(AppConstants.addressKey, address);
        intent.putExtra(AppConstants.latitudeKey, latitude);
        intent.putExtra(AppConstants.longitudeKey, longitude);
        // chargeType always carries the field this.chargeType, while clientPid below carries the
        // parameter, which is null for a client not yet registered.
        intent.putExtra(AppConstants.chargeType, this.chargeType);
        intent.putExtra(AppConstants.clientName, name);
        intent.putExtra(AppConstants.clientPhone, phone);
        intent.putExtra(AppConstants.clientPid, pid);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202: location picked in SetLocationActivity
        if (resultCode == Activity.RESULT_OK && requestCode == 202) {
            // A RESULT_OK with no data intent leaves all three values null.
            address = (data == null ? null : data.getStringExtra(AppConstants.addressKey));
            latitude = (data == null ? null : data.getStringExtra(AppConstants.latitudeKey));
            longitude = (data == null ? null : data.getStringExtra(AppConstants.longitudeKey));
            binding.addressEditText.setText(this.address);
            // A missing side becomes empty text, so latitude "19.4" with longitude null shows
            // "19.4 ", which is non-empty and still passes validateFields.
            binding.coordinatesEditText.setText((this.latitude != null ? this.latitude : "") + " " + (this.longitude != null ? this.longitude : ""));


        }
    }

    @Override
    public void onClientsLoaded(@Nullable ClientList data) {
        clients.clear();
        // Null data and null data.getData() both end as an empty list, so the shown list is
        // cleared.
        List<Person> sourceList = data == null ? null : data.getData();
        if (sourceList == null) {
            sourceList = CollectionsKt.emptyList();
        }
        clients.addAll(CollectionsKt.toList(sourceList));
        clientAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int errorCode, @Nullable String errorMessage) {
    }

    private void handleClientClick(Person person) {
        // For an existing client, coordinates are turned into text with String.valueOf, name and
        // phone go as null, and the client's pid is forwarded.
        openCategories(person.getAddress(), String.valueOf(person.getLatitude()), String.valueOf(person.getLongitude()), null, null, person.getPid());
    }

    private void initManagers() {
        utility = new DialogHelper(this);
        // The activity is passed both as context and as the ClientSearchCallback that receives
        // search results and failures.
        clientManager = new ClientManager(this, this, readToken(this).getToken());
    }

    @Override
    public void initViews() {
        super.initViews();

        binding.backContainer.setOnClickListener(v -> finish());

        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Only the not-registered option shows the new-client form; any other checked id hides
            // it.
            if (checkedId == binding.noRegisterRadio.getId()) {
                binding.notRegisterContainer.setVisibility(View.VISIBLE);
            } else {
                binding.notRegisterContainer.setVisibility(View.GONE);
            }
        });

        binding.searchClientEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including one that empties the field, sending the whole
                // current text.
                clientManager.searchClients(page, String.valueOf(s), chargeType);
            }
        });

        // The click lambda returns Unit.INSTANCE because the adapter takes a Kotlin function type.
        clientAdapter = new PersonAdapter(clients, this, person -> {
            handleClientClick(person);
            return Unit.INSTANCE;
        });
        binding.clientRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.clientRecyclerView.setAdapter(clientAdapter);

        binding.coordinatesEditText.setOnClickListener(view -> openSetLocation());

        binding.nextButton.setOnClickListener(view -> {
            if (validateFields()) {
                openCategories(address == null ? "" : address, latitude == null ? "" : latitude, longitude == null ? "" : longitude
                        , binding.nameEditText.getText().toString(), binding.phoneEditText.getText().toString(), null);
            } else {
                utility.showTitledInfoDialog("", "Completa los campos", SearchClientActivity.this);
            }
        });
    }

    private boolean validateFields() {
        // All four fields must hold at least one character; spaces count.
        return binding.nameEditText.getText().length() > 0
                &&
                binding.phoneEditText.getText().length() > 0 &&
                binding.addressEditText.getText().length() > 0 &&
                binding.coordinatesEditText.getText().length() > 0;
    }

    private void openSetLocation() {
        Intent intent = new Intent(this, SetLocationActivity.class);
        // Request code 202 must match the check in onActivityResult, or the picked location is
        // ignored.
        startActivityForResult(intent, 202);
    }
}
