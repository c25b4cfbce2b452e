/*
 * Holds the details of one failed load and delivers them to a listener: accept takes the index and
 * id from the request and passes them to onLoadError together with the response, context,
 * exception and retry flag.
 */
package unnamed;

import java.io.IOException;

public final class ExceptionNotifier implements ResultConsumer {
   public final RequestInfo2 request;
   public final ResponseInfo2 response;
   public final ExchangeContext context;
   public final IOException exception;
   public final boolean retryable;

   public ExceptionNotifier(RequestInfo2 request, ResponseInfo2 response, ExchangeContext context, IOException exception, boolean retryable) {
      this.request = request;
      this.response = response;
      this.context = context;
      this.exception = exception;
      this.retryable = retryable;
   }

   @Override
   public final void accept(Object value) {
      // The argument must be a FailureListener; anything else makes this cast throw
      // ClassCastException.
      FailureListener listener = (FailureListener) value;
      RequestInfo2 request = this.request;
      listener.onLoadError(request.index, request.id, response, context, exception, retryable);
   }
}
