/*
 * Handles a failed module install by ending the pending task, logging the error code, and asking
 * the client to notify completion again with one less retry.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RetryingModuleCallback extends ModuleInstallCallback {
   public final ModuleInstallClient moduleManager;
   public final int moduleId;
   public final String moduleName;
   public final int retries;

   public RetryingModuleCallback(ModuleInstallClient client, TaskCompletionSource source, int moduleId, String moduleName, int retries) {
      super(client, source);
      this.moduleManager = client;
      this.moduleId = moduleId;
      this.moduleName = moduleName;
      this.retries = retries;
   }

   @Override
   public final void onError(Bundle bundle) {
      this.moduleManager.serviceConnection.finishTask(taskSource);
      // Bundle.getInt returns 0 when error_code is absent, so the log still prints a number.
      int errorCode = bundle.getInt("error_code");
      ModuleInstallClient.logger.info("onError(%d), retrying notifyModuleCompleted...", new Object[]{errorCode});
      int remaining = this.retries;
      // Retries stop at zero: a callback made with 2 retries calls again with 1, that one calls
      // with 0, and a callback with 0 only logs.
      if (remaining > 0) {
         this.moduleManager.notifyModuleCompleted(this.moduleId, remaining - 1, this.moduleName);
      }
   }
}
