/*
 * Binds the edit-password layout through the EditProfileBinding base and applies one font to the
 * save button and the title text. mapBindings fills a 16-slot array: slot 0 is the root and slots
 * 3 to 15 come from the id table. Slots 1 and 2 have no table entry, so they are filled from views
 * tagged for binding. The private constructor hands all slots to the base, clears the tags it used
 * and requests a first rebind. executeBindings then sets the fonts whenever bit 0x1 of the dirty
 * flags is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.driver.enterprise.R;
import com.google.android.material.textfield.TextInputLayout;

import app.util.FontUtils;

public class EditPasswordBinding extends EditProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here must line up with the casts in the private constructor. A view whose
        // id is not listed, such as the save button in slot 1, reaches the array only through its
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_container, 3);
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.image_container, 5);
        sViewsWithIds.put(R.id.image_profile, 6);
        sViewsWithIds.put(R.id.input_layout_password, 7);
        sViewsWithIds.put(R.id.user_name, 8);
        sViewsWithIds.put(R.id.last_name, 9);
        sViewsWithIds.put(R.id.mobile_number, 10);
        sViewsWithIds.put(R.id.edittext_address, 11);
        sViewsWithIds.put(R.id.email, 12);
        sViewsWithIds.put(R.id.conatiner_password, 13);
        sViewsWithIds.put(R.id.password, 14);
        sViewsWithIds.put(R.id.password_container, 15);
    }

    // views
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public EditPasswordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16,
                sIncludes, sViewsWithIds));
    }

    private EditPasswordBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (LinearLayout) bindings[3],
                (Button) bindings[1],
                (TextInputLayout) bindings[13],
                (EditText) bindings[11],
                (EditText) bindings[12],
                (LinearLayout) bindings[5],
                (ImageView) bindings[6],
                (ImageView) bindings[4],
                (TextInputLayout) bindings[7],
                (EditText) bindings[9],
                (EditText) bindings[10],
                (EditText) bindings[14],
                (View) bindings[15],
                (TextView) bindings[2],
                (EditText) bindings[8]
        );
        // The save button, the title text and the root carried tags that mapBindings used to find
        // them. Clearing those tags leaves only the binding tag that setRootTag puts on the root.
        this.saveButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, then applied outside it. An invalidateAll
        // that arrives meanwhile therefore leaves a fresh pending rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0x1 is the one invalidateAll sets. The initial -1L also has it set.
        if ((dirtyFlags & 0x1L) != 0) {
            FontUtils.setButtonFont(this.saveButton, "MuseoSans_500Italic.otf");
            FontUtils.setTextViewFont(this.titleText, "MuseoSans_500Italic.otf");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Accepts any id and ignores the value. It reports success even though nothing stores or reads
     * the variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * There are no local fields, so no change is ever handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
