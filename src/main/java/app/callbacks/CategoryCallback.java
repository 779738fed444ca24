/*
 * Receives a loaded category list through one method, and a failure code with its message through
 * the other.
 */
package app.callbacks;

import com.driver.enterprise.dataobject.Category;
import java.util.List;

/**
 * Results of CategoryLoader.
 */
public interface CategoryCallback {
    void onCategoriesLoaded(List<Category> categories);
    void onError(int code, String message);
}
