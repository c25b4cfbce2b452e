package unnamed;

import androidx.fragment.app.Fragment;

import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment;

import kotlin.jvm.functions.Function0;

/**
 * kind 0 returns the host activity's ViewModelStore, kind 1 its creation extras, and anything else
 * its default factory.
 */
public final class FragmentActivityLookup extends Lambda implements Function0 {
    public final int kind;
    public final PreviewConfirmationFragment fragment;

    public FragmentActivityLookup(PreviewConfirmationFragment previewConfirmationFragment, int i) {
        super(0);
        this.kind = i;
        this.fragment = previewConfirmationFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Fragment host = this.fragment;
        switch (i) {
            case 0:
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this lambda must run only while the fragment is attached.
                ViewModelStore viewModelStore = host.requireActivity().getViewModelStore();
                viewModelStore.getClass();
                return viewModelStore;
            case 1:
                CreationExtras creationExtras = host.requireActivity().getDefaultViewModelCreationExtras();
                creationExtras.getClass();
                return creationExtras;
            default:
                ViewModelFactory2 viewModelFactory2 = host.requireActivity().getDefaultViewModelProviderFactory();
                viewModelFactory2.getClass();
                return viewModelFactory2;
        }
    }
}
