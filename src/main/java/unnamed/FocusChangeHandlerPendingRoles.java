/*
 * Runs one focus reaction per screen, chosen once by kind: onFocusChange casts target, then acts
 * either when focus arrives (kinds 0, 5, 6, 7), when it leaves (kinds 1 and 8), or on both (kinds
 * 2, 3 and 10). Any kind with no case, such as 4 or 9, makes a focus change do nothing.
 */
package unnamed;

import android.view.View;

import com.parse.ParseUser;
import com.rb.rocketbook.ui.custom.view.EditText;
import com.rb.rocketbook.ui.custom.view.SearchBarView;
import com.rb.rocketbook.ui.home.history.HistoryFragment;
import com.rb.rocketbook.ui.home.profile.ProfileFragment;
import com.rb.rocketbook.ui.login.passcode.PasscodeCreateFragment;

import online.devliving.passcodeview.PasscodeView;

/**
 * The roles of FocusChangeHandler other than EmailConfigurationFragment's (kind 4), ProfileFragment's (kind 8) and the folder tree's search (the default), kept verbatim for the
 * screens that own them (they move their case back into FocusChangeHandler when they land).
 *
 * One listener class serves many views. kind picks the branch, and target must be the type that
 * branch casts to, or a ClassCastException follows.
 */
public final class FocusChangeHandlerPendingRoles implements View.OnFocusChangeListener {
   public final int kind;
   public final Object target;

   public FocusChangeHandlerPendingRoles(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      // Loop index for the redraw loops of kinds 6 and 7; it starts at 0 on every call.
      int i = 0;
      switch (this.kind) {
         case 0: {
            DialogAddNewSlDirectoryBinding binding = (DialogAddNewSlDirectoryBinding)this.target;
            // Putting the cursor at the end of the text means a name of five characters gets
            // selection 5, so typing appends.
            if (hasFocus) {
               EditText input = binding.nameInput;
               input.setSelection(input.length());
            }
            return;
         }
         case 1: {
            BindingViewHolder holder = (AnnotationSelectorHolder)this.target;
            if (!hasFocus) {
               ((AnnotationSelectorItemBinding)holder.binding).searchField.setText(null);
            }
            return;
         }
         case 2: {
            FocusStateHolder stateHolder = (FocusStateHolder)this.target;
            // This branch ignores hasFocus and reapplies the holder's current state on each focus
            // change.
            stateHolder.updateState(stateHolder.currentState());
            return;
         }
         case 3: {
            FocusTrackingField field = (FocusTrackingField)this.target;
            // focused is set before refreshState so the refresh sees the new focus; on loss the
            // highlight and pending edit are also reset.
            field.focused = hasFocus;
            field.refreshState();
            if (!hasFocus) {
               field.setHighlighted(false);
               field.pendingEdit = false;
            }
            return;
         }
         case 5: {
            HistoryFragment fragment = (HistoryFragment)this.target;
            if (hasFocus) {
               fragment.setSearchMode(true);
            }
            return;
         }
         case 6: {
            BaseBindingFragment fragment = (PasscodeCreateFragment)this.target;
            if (hasFocus) {
               // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE: a shown error is hidden,
               // the passcode view's a field is emptied, and its first b children are invalidated
               // so they redraw. If no error is shown, the entry stays as it is.
               if (((PasscodeCreateBinding)fragment.binding).errorText.getVisibility() == 0) {
                  ((PasscodeCreateBinding)fragment.binding).errorText.setVisibility(4);
                  PasscodeView passcodeView = ((PasscodeCreateBinding)fragment.binding).passcodeView;
                  passcodeView.a.setText("");
                  for (; i < passcodeView.b; i++) {
                     passcodeView.getChildAt(i).invalidate();
                  }
               }
            }
            return;
         }
         case 7: {
            PasscodeDialogBinding binding = (PasscodeDialogBinding)this.target;
            // The same reset as kind 6, on a dialog's binding instead of a fragment's.
            if (hasFocus && binding.errorText.getVisibility() == 0) {
               binding.errorText.setVisibility(4);
               PasscodeView passcodeView = binding.passcodeView;
               passcodeView.a.setText("");
               for (; i < passcodeView.b; i++) {
                  passcodeView.getChildAt(i).invalidate();
               }
            }
            return;
         }
         case 8: {
            ProfileFragment fragment = (ProfileFragment)this.target;
            if (!hasFocus) {
               String name = TextViews.textOf(((ProfileBinding)fragment.binding).nameInput);
               // An empty name is not saved: the user is not updated and no job is launched. The
               // fields are still refreshed.
               if (name.length() > 0) {
                  ParseUser user = fragment.sessionManager().getCurrentUser();
                  if (user != null) {
                     // saveEventually lets Parse send the change later instead of blocking the
                     // focus callback.
                     ParseValues.setValue(user, "name", name);
                     user.saveEventually();
                  }
                  ScopedViewModel viewModel = fragment.viewModel();
                  SaveProfileNameJob job = new SaveProfileNameJob(fragment, null, 0);
                  Coroutines.launch(viewModel.scope, null, null, job, 3);
               }
               fragment.refreshProfileFields();
            }
            return;
         }
         case 10:
            // The search bar's own handler gets both gaining and losing focus.
            SearchBarView.handleFocusChange((SearchBarView)this.target, hasFocus);
            return;
      }
   }
}
