/*
 * Typed holder for the toolbar layout, built only through bind(), which
 * ActivityShoppingCartBinding calls on its included toolbar view. bind() finds back_container and
 * title by id, throwing with the missing id's resource name. It also requires the root itself to
 * be an AppBarLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.driver.enterprise.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding {
    @NonNull
    public final LinearLayout backContainer;

    @NonNull
    public final TextView title;

    /**
     * Only the back container and title are kept as fields.
     */
    private ToolbarBinding(@NonNull AppBarLayout rootView, @NonNull LinearLayout backContainer,
            @NonNull AppBarLayout appBar, @NonNull TextView title) {
        this.backContainer = backContainer;
        this.title = title;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back_container;
            LinearLayout backContainer = ViewBindings.findChildViewById(rootView, id);
            if (backContainer == null) {
                break missingId;
            }

            // The root is cast before title is looked up, so a root that is not an AppBarLayout
            // throws ClassCastException even when both children exist.
            AppBarLayout appBar = (AppBarLayout) rootView;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ToolbarBinding((AppBarLayout) rootView, backContainer, appBar, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
