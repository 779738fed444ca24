/*
 * Receives one page of products as a ProductList, or the failing code and message.
 */
package app.api;

import com.driver.enterprise.dataobject.ProductList;

/**
 * Results of ProductRequest.
 */
public interface ProductListCallback {
    void onProducts(ProductList productList);
    void onProductsError(int code, String message);
}
