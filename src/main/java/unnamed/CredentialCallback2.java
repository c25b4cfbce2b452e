/*
 * Adapter that resumes one CancellableContinuation from either a credential request or an OkHttp
 * call, turning results into resumed values and errors into a Result.Failure.
 */
package unnamed;

import androidx.credentials.exceptions.GetCredentialException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import kotlin.Result;

public final class CredentialCallback2 implements CallbackInterface, Callback {
   public final CancellableContinuation continuation;

   public CredentialCallback2(CancellableContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public void onError(Object error) {
      // The cast throws ClassCastException if the error is not a GetCredentialException.
      GetCredentialException exception = (GetCredentialException) error;
      CancellableContinuation continuation = this.continuation;
      // The credential paths skip resuming once the continuation is no longer active. The OkHttp
      // failure path resumes unconditionally; a response that arrives after that is closed.
      if (continuation.isActive()) {
         continuation.resumeWith(new Result.Failure(exception));
      }
   }

   @Override
   public void onFailure(Call call, IOException exception) {
      // The IOException is wrapped as a Result.Failure, so the suspended caller receives it as a
      // thrown exception.
      Result.Failure failure = new Result.Failure(exception);
      this.continuation.resumeWith(failure);
   }

   @Override
   public void onResponse(Call call, Response response) {
      if (!this.continuation.isActive()) {
         // Closing the unused response releases its body, since nothing else will read it.
         response.close();
         return;
      }
      this.continuation.resumeWith(response);
   }

   @Override
   public void onResult(Object value) {
      // The cast throws if the value is not an IntentResult; the result is passed to resumeWith as
      // is, without a Result wrapper.
      IntentResult result = (IntentResult) value;
      CancellableContinuation continuation = this.continuation;
      if (continuation.isActive()) {
         continuation.resumeWith(result);
      }
   }
}
