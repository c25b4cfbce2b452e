/*
 * Function0 that returns one of three ViewModel pieces from the fragment's host activity, chosen
 * by kind. Kind 0 gives the ViewModelStore, kind 1 the default CreationExtras, and any other kind
 * the default ViewModelProvider.Factory. The activity is looked up anew on each invoke, and
 * requireActivity throws IllegalStateException if the fragment is not attached at that moment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentActivityLookup<T> extends Lambda<T> implements Function0<T> {
    public final int kind;
    public final PreviewConfirmationFragment fragment;

    public FragmentActivityLookup(PreviewConfirmationFragment previewConfirmationFragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = previewConfirmationFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T invoke() {
        Fragment host = this.fragment;
        switch (this.kind) {
            case 0:
                ViewModelStore viewModelStore = host.requireActivity().getViewModelStore();
                // getClass throws NullPointerException on a null result before the unchecked cast
                // to T.
                viewModelStore.getClass();
                return (T) viewModelStore;
            case 1:
                CreationExtras creationExtras = host.requireActivity().getDefaultViewModelCreationExtras();
                creationExtras.getClass();
                return (T) creationExtras;
            default:
                ViewModelProvider.Factory viewModelFactory = host.requireActivity().getDefaultViewModelProviderFactory();
                viewModelFactory.getClass();
                return (T) viewModelFactory;
        }
    }
}
