/*
 * Saves the attaching context in onAttach. Before that the field is null, so subclasses may use it
 * only once the fragment is attached.
 */
package app.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. It keeps the context the fragment is attached to.
 */
public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
