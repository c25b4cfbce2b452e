/*
 * Handles focus changes for several screens, using kind to pick how the target object is cast and
 * what runs. Some kinds act when focus is lost: one saves an email setting, and another stores a
 * non-empty full name on the current Parse user, launches a background task and refreshes the
 * profile fields. Other kinds act when focus is gained: one moves the cursor to the end of a name
 * field, and the rest reapply the search query as a filter on the destination list.
 */
package unnamed;

import android.view.View;

import com.parse.ParseUser;
import com.rb.rocketbook.ui.custom.view.EditText;
import com.rb.rocketbook.ui.home.destinations.configuration.EmailConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator;
import com.rb.rocketbook.ui.home.profile.ProfileFragment;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
   public final int kind;
   public final Object target;

   public FocusChangeHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      switch (this.kind) {
         case 4: {
            EmailConfigurationFragment fragment = (EmailConfigurationFragment)this.target;
            if (!hasFocus) {
               fragment.saveInput();
            }
            return;
         }
         case 8: {
            ProfileFragment fragment = (ProfileFragment)this.target;
            if (!hasFocus) {
               // An empty name is never written to the user, but the profile fields are refreshed
               // either way.
               String name = fragment.getBinding().getFullName().getText().toString();
               if (name.length() > 0) {
                  ParseUser user = fragment.getLocalUser().getCurrentUser();
                  if (user != null) {
                     user.put("name", name);
                     // saveEventually queues the save, so losing focus while offline still keeps
                     // the name for later upload.
                     user.saveEventually();
                  }
                  kotlinx.coroutines.BuildersKt.launch(fragment.getAnalytics().getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new ProfileTask(fragment, null, 0));
               }
               fragment.updateProfileFields();
            }
            return;
         }
         case 9: {
            NameEditorBinding binding = (NameEditorBinding)this.target;
            if (hasFocus) {
               EditText input = binding.nameInput;
               // Putting the selection at the text length places the cursor after the last
               // character, so typing appends to the existing name.
               input.setSelection(input.length());
            }
            return;
         }
         default: {
            TreeItemComparator fragment = (TreeItemComparator)this.target;
            // The query is read on every focus change, but the filter runs only when focus is
            // gained.
            String query = fragment.getBinding().searchView.getQuery().toString();
            if (hasFocus) {
               // only the query is passed; the mask keeps the defaults for the other arguments
               DestinationTreeAdapter.applyFilter$default(fragment.adapter, null, null, query, null, 11);
            }
            return;
         }
      }
   }
}
