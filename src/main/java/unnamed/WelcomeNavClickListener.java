/*
 * Handles clicks in the welcome flow, with kind choosing the action. Kinds 0 and 1 both call
 * completeWelcome, kind 2 moves the pager one page back, and any other kind moves it one page
 * forward, passing true to showPage.
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.ui.login.WelcomeFragment;

public final class WelcomeNavClickListener implements View.OnClickListener {
    public final int kind;
    public final WelcomeFragment fragment;

    public WelcomeNavClickListener(WelcomeFragment welcomeFragment, int kind) {
        this.kind = kind;
        this.fragment = welcomeFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        WelcomeFragment welcomeFragment = this.fragment;
        switch (kind) {
            case 0:
                welcomeFragment.completeWelcome();
                return;
            case 1:
                welcomeFragment.completeWelcome();
                return;
            case 2: {
                // The binding is null-checked before each use, so a click while it is null throws
                // NullPointerException.
                BindingHolder binding = welcomeFragment.binding;
                binding.getClass();
                // The target comes from the current page: from page 3, kind 2 asks for page 2 and
                // other kinds ask for page 4.
                int previousPage = ((WelcomeViewBinding) binding).pager.getCurrentItem() - 1;
                BindingHolder binding2 = welcomeFragment.binding;
                binding2.getClass();
                ((WelcomeViewBinding) binding2).pager.showPage(previousPage, true);
                return;
            }
            default: {
                BindingHolder binding = welcomeFragment.binding;
                binding.getClass();
                int nextPage = ((WelcomeViewBinding) binding).pager.getCurrentItem() + 1;
                BindingHolder binding2 = welcomeFragment.binding;
                binding2.getClass();
                ((WelcomeViewBinding) binding2).pager.showPage(nextPage, true);
                return;
            }
        }
    }
}
