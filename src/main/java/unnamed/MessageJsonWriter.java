/*
 * Coroutine body that writes a request's SendGrid message as JSON into a file, using a Gson with a
 * collection type adapter registered. create copies the file and request into a fresh instance for
 * each invocation, and invoke runs that instance at once with Unit. A null message writes a JSON
 * null instead. On failure the writer and the error go to closeFinally; on success the writer is
 * closed directly.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.rb.rocketbook.model.SendGrid;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MessageJsonWriter extends SuspendLambda implements Function2 {
   public final File file;
   public final SendGridEmailSender request;

   public MessageJsonWriter(File file, SendGridEmailSender request, Continuation continuation) {
      super(2, continuation);
      this.file = file;
      this.request = request;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new MessageJsonWriter(this.file, this.request, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((MessageJsonWriter)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // Rethrows if the resumed value is a failure result, before any file is opened.
         CommonUtils.throwOnFailure(result);
         // Opening the FileWriter creates or truncates the file, so an existing file is
         // overwritten even if serialisation fails later.
         FileWriter writer = new FileWriter(this.file);
         SendGridEmailSender request = this.request;
         try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            SendGrid.CollectionAdapter adapter = new SendGrid.CollectionAdapter();
            // the adapter handles Collection and all of its subtypes
            gsonBuilder.hierarchyFactories.add(new TypeHierarchyFactory(adapter, null, false, Collection.class));
            Gson gson = gsonBuilder.create();
            SendGrid.Message message = request.message;
            if (message != null) {
               try {
                  if (false) {
                     throw (IOException) null;
                  }
                  gson.toJson(message, SendGrid.Message.class, gson.newJsonWriter(writer));
               } catch (IOException e) {
                  throw new JsonIOException(e);
               }
            } else {
               try {
                  if (false) {
                     throw (IOException) null;
                  }
                  gson.writeNull(gson.newJsonWriter(writer));
               } catch (IOException e) {
                  throw new JsonIOException(e);
               }
            }
            Unit unit = Unit.INSTANCE;
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               CloseableUtils.closeFinally(writer, e);
            }
         }
         writer.close();
         return Unit.INSTANCE;
      } catch (Throwable undeclared) {
         // sneakyThrow rethrows checked exceptions unchanged without declaring them, so callers
         // see the original exception type.
         throw sneakyThrow(undeclared);
      }
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
