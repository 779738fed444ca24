/*
 * Lets a user record a product refund for a client. Products load into a spinner when the screen
 * opens, and typing in the client field searches clients into a list below it, where a tap selects
 * one. The refund button checks that a product, a client and a quantity are set, then sends a
 * RefundRequest under the stored login token and waits for onRefund or onError. The chosen items
 * live in selectedProduct and selectedPerson, which the spinner, the client list and incoming
 * search results set or clear.
 */
package com.driver.enterprise.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.PersonAdapter;
import app.api.ProductListCallback;
import app.api.RefundCallback;
import app.common.ApiKeys;
import app.common.DialogHelper;
import app.binding.RefundProductsBinding;
import app.api2.ClientManager;
import app.api2.ProductRequest;
import app.api2.RefundRequest2;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.ClientList;
import com.driver.enterprise.dataobject.Person;
import com.driver.enterprise.dataobject.Product;
import com.driver.enterprise.dataobject.ProductList;
import com.driver.enterprise.dataobject.RefundRequest;
import com.driver.enterprise.dataobject.RefundResponse;

import app.callbacks.ClientSearchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class RefundActivity extends AppActivity implements ProductListCallback, ClientSearchCallback, RefundCallback {

    private RefundProductsBinding binding; // View binding

    /**
     * Holds productNames itself, not a copy, so that list must be changed in place for the spinner
     * to show new names.
     */
    private ArrayAdapter<String> adapter;
    private List<String> productNames = new ArrayList<>();
    /**
     * Kept in the same order as productNames, so a spinner position picks the matching Product.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Shared with clientSearchAdapter, which shows whatever this list holds after
     * notifyDataSetChanged.
     */
    private List<Person> clients = new ArrayList<>();
    private ProductRequest productsManager;
    private ClientManager clientManager;
    private DialogHelper utility;
    private PersonAdapter clientSearchAdapter;
    /**
     * Set only by a tap on a search result and cleared whenever new results arrive, so the refund
     * button needs a pick from the latest list.
     */
    private Person selectedPerson;
    /**
     * Fixed value sent with every client search.
     */
    private String chargeType = "Entrega";
    // False while the chosen client's name is written into the search field, so that no search is started
    private boolean searchEnabled = true;
    private Product selectedProduct;
    private RefundRequest2 refundManager;

    /**
     * Selects the tapped client, writes its full name into the search field and empties the result
     * list. searchEnabled is lowered before setText so the watcher skips the search this edit
     * would start; a first name A and last name B give the text "A B".
     */
    private void handleClientClick(Person person) {

        selectedPerson = person;
        searchEnabled = false;
        binding.clientNameEditText.setText(person.getFirstName() + " " + person.getLastName());
        clients.clear();
        clientSearchAdapter.notifyDataSetChanged();

    }
    @Override
    public void onProducts(ProductList productList) {

        // A null list is ignored and the current products stay; a list with null data empties both
        // lists.
        if (productList != null) {
            products = new ArrayList<>(productList.getData() != null ? productList.getData() : Collections.<Product>emptyList());
            // productNames is cleared and refilled rather than replaced, since the adapter holds
            // this very list.
            productNames.clear();
            List<String> names = null;
            if (productList.getData() != null) {
                names = new ArrayList<>(productList.getData().size());
                for (Product product : productList.getData()) {
                    names.add(product.getName());
                }
            }
            productNames.addAll(names != null ? names : new ArrayList<>());
            adapter.notifyDataSetChanged();// Notify adapter of data changes

        }

    }

    @Override
    public void initViews() {

        super.initViews();
        utility = new DialogHelper(this);
        // Each request object takes the stored token and reports back to this activity through its
        // callback methods.
        productsManager = new ProductRequest(this, this, readToken(this).getToken());
        refundManager = new RefundRequest2(this, this, readToken(this).getToken());
        // Loads page 1 of the products; the result arrives in onProducts or onProductsError.
        productsManager.loadProducts(1, true);
        clientManager = new ClientManager(this, this, readToken(this).getToken());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, productNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // Set dropdown view
        binding.productSpinner.setAdapter(adapter); // Set adapter to the spinner
        binding.backContainer.setOnClickListener(v -> closeScreen(this, v));

        clientSearchAdapter = new PersonAdapter(clients, this, (client) -> {
            handleClientClick(client);
            return Unit.INSTANCE;
        });

        binding.clientRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.clientRecyclerView.setAdapter(clientSearchAdapter);
    }

    @Override
    public void onRefund(@Nullable RefundResponse refundResponse) {

        utility.hideProgress();
        // A null response only removes the progress dialog, with no message.
        if (refundResponse != null) {utility.showInfoDialog(this,"", getString(R.string.data_saved));
        }

    }

    @Override
    public void onFailure(int code, String message) {
        // A failed client search leaves the last results as they are.
    }

    @Override
    public void onClientsLoaded(@Nullable ClientList clientList) {

        clients.clear();
        // Results replace the whole list; a null list or null data shows an empty list.
        clients.addAll(clientList != null && clientList.getData() != null ? clientList.getData() : Collections.<Person>emptyList());
        clientSearchAdapter.notifyDataSetChanged();
        // A client picked before these results arrived must be picked again.
        selectedPerson = null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding must exist before initViews and setupListeners, as both read its views.
        binding = RefundProductsBinding.inflate(getLayoutInflater()); // Inflate binding layout
        setContentView(binding.getRoot()); // Set content view to the binding root
        initViews(); // Initialize views with the binding
        setupListeners();

    }

    @Override
    public void onError(int code, String message) {

        utility.hideProgress();
        // Shows one generic message whatever the code and message are.
        utility.showInfoDialog(this,"", getString(R.string.ther_was_a_problem));
    }

    @Override
    public void onProductsError(int code, String message) {

        utility.hideProgress();
    }

    public void setupListeners() {

        // Checks run in the order product, client, quantity, and the first one missing shows its
        // own dialog and stops the request.
        binding.buttonRefund.setOnClickListener(v -> {
            RefundActivity activity = RefundActivity.this;
            Product product = selectedProduct;
            if (product == null) {
                utility.showInfoDialog(activity, "", getString(R.string.choose_product));
                return;
            }
            Person person = activity.selectedPerson;
            if (person == null) {
                utility.showInfoDialog(activity, "", getString(R.string.choose_client));
                return;
            }
            // Only emptiness is checked; the typed text is sent as it stands.
            CharSequence quantity = binding.quantityEditText.getText();
            if (quantity == null || quantity.length() == 0) {
                utility.showInfoDialog(activity, "", getString(R.string.enter_number_of_products));
                return;
            }
            activity.utility.showProgress(activity, "");
            // The request carries the product pid, the quantity text, the pid of the logged-in
            // person from the token, the refund action key and the chosen client's pid; the
            // progress dialog is hidden in onRefund or onError.
            activity.refundManager.requestRefund(new RefundRequest(product.getPid(), activity.binding.quantityEditText.getText().toString(), readToken(activity).getPerson().getPid(), ApiKeys.refundAction, person.getPid()));
        });
        binding.clientNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A change made by handleClientClick is skipped once. Every other edit, including
                // one that empties the field, searches page 1 with chargeType.
                if (searchEnabled) {
                    clientManager.searchClients(1, String.valueOf(s), chargeType);
                } else {
                    searchEnabled = true;
                }

            }
        });

        binding.productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedProductName = parent.getItemAtPosition(position).toString();
                binding.autoCompleteTextViewProductName.setText(selectedProductName);

                // The same index works in products because onProducts builds both lists from one
                // data list in one order.
                selectedProduct = products.get(position);
                Log.d("REFUND", selectedProduct.getName() + " " + selectedProduct.getPid());

                if (selectedProductName.equals("Add new category")) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A tap on the product text view opens the spinner's list.
        binding.autoCompleteTextViewProductName.setOnClickListener(v -> {
            // Trigger the underlying Spinner click when AutoCompleteTextView is clicked
            binding.productSpinner.performClick();
        });
    }
    private static final void closeScreen(RefundActivity refundActivity, View view) {
        refundActivity.finish();
    }
}
