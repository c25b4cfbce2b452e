/*
 * Click handler for the reset-password screen, with action choosing what it does. Action 0 submits
 * the form: if the reset email was already sent it navigates back, otherwise it checks the typed
 * address and launches the request task. Any other action opens a mail chooser prefilled for
 * contacting support, with device and Android version in the body. If no activity could be
 * started, it shows a short toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.OrientationTextView;
import com.rb.rocketbook.ui.login.login.ResetPasswordFragment;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;
import kotlin.Result;

public final class ResetPasswordClickListener implements View.OnClickListener {
   public final int action;
   public final ResetPasswordFragment fragment;

   public ResetPasswordClickListener(ResetPasswordFragment resetPasswordFragment, int action) {
      this.action = action;
      this.fragment = resetPasswordFragment;
   }

   @Override
   public final void onClick(View it) {
      int action = this.action;
      ResetPasswordFragment resetPasswordFragment = this.fragment;
      Context context;
      if (action != 0) {
         context = resetPasswordFragment.getContext();
         // A detached fragment has no context, and then the click does nothing.
         if (context != null) {
            String model = Build.MODEL;
            // Calling getClass on null throws NullPointerException, so these calls act as null
            // checks.
            model.getClass();
            String manufacturer = Build.MANUFACTURER;
            manufacturer.getClass();
            String deviceName;
            // Avoid repeating the manufacturer when the model name already starts with it
            if (PasscodeBase.startsWith(model, manufacturer, false)) {
               deviceName = TextCase.capitalize(model);
            } else {
               // Otherwise the name is the capitalized manufacturer, a space, and the model
               // unchanged.
               deviceName = CodecHelpers.concatTriple(TextCase.capitalize(manufacturer), " ", model);
            }

            String androidVersion = "Android ".concat(SystemInfo.androidVersion());
            // The second format argument joins the device name and the Android version with "; ".
            String body = resetPasswordFragment.getString(R.string.support_email_body, "4.0.3 (4000305)", CodecHelpers.concatTriple(deviceName, "; ", androidVersion));
            body.getClass();
            BuilderHolder builder = new BuilderHolder(context);
            Intent intent = (Intent)builder.intent;
            // The recipient list is created on first use so the add below never meets null.
            if ((ArrayList)builder.recipients == null) {
               builder.recipients = new ArrayList();
            }

            ((ArrayList)builder.recipients).add("support@app.example");
            intent.putExtra("android.intent.extra.SUBJECT", "Notebook App Support");
            intent.setType("message/rfc822");
            CharSequence text = (CharSequence)body;
            intent.putExtra("android.intent.extra.TEXT", text);
            builder.title = context.getText(R.string.intent_chooser_title_send_mail);
            Intent mailIntent = builder.build();
            CharSequence title = (CharSequence)builder.title;
            // The chooser reuses the title given to the builder and has no callback intent.
            Intent chooser = Intent.createChooser(mailIntent, title, null);
            chooser.getClass();
            Object result;

            // Any Throwable from startActivity is captured as a Result failure instead of escaping
            // the click handler.
            try {
               resetPasswordFragment.startActivity(chooser);
               result = Unit.INSTANCE;
            } catch (Throwable e) {
               result = new Result.Failure(e);
            }

            if (ResultUtil.exceptionOrNull(result) != null) {
               ActionModeHost toastHost = new ActionModeHost(resetPasswordFragment.requireContext(), 23);
               ((OrientationTextView)toastHost.view).setText(R.string.settings_email_error);
               ((Toast)toastHost.toast).setDuration(0);
               toastHost.show();
            }
         }
      } else if (resetPasswordFragment.emailSent.get()) {
         resetPasswordFragment.navigateUp();
      } else {
         ScreenBinding binding = resetPasswordFragment.binding;
         binding.getClass();
         // Locale.ROOT keeps the lowercasing independent of the device language.
         String email = ObjectsUtil.textOf(((ResetPasswordBinding) binding).emailInput).toLowerCase(Locale.ROOT);
         email.getClass();
         // An empty address shows the missing-email message on the input layout, and no request is
         // launched.
         if (email.length() == 0) {
            binding = resetPasswordFragment.binding;
            binding.getClass();
            ((ResetPasswordBinding) binding).emailInputLayout.setError(resetPasswordFragment.getString(R.string.login_no_email_toast));
         } else {
            // The task receives the fragment and the lowercased address. launchWhenCreated
            // schedules it with false as its first argument.
            SuspendTask task = new SuspendTask(resetPasswordFragment, email, null, 16);
            resetPasswordFragment.launchWhenCreated(false, task);
         }
      }
   }
}
