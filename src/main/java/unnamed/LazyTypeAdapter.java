/*
 * Wraps a Gson type adapter whose delegate is looked up only on first real use. The flags
 * short-circuit: serializeNulls makes writes call out.v(), and nullSafe makes reads call in.u0()
 * and return null. Otherwise Gson.getDelegateAdapter, skipping past the given factory, supplies
 * the adapter, which is cached.
 */
package unnamed;

import java.io.IOException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Adapter that either skips values or hands them to a delegate adapter resolved on first use.
 */
public final class LazyTypeAdapter extends qe9 {
  public final AdapterFactory annotation;
  public final boolean nullSafe;
  public final boolean serializeNulls;
  public final Gson constructorConstructor;
  public final TypeToken typeToken;
  /**
   * Concurrent first calls may each look up an adapter; volatile publishes whichever one is
   * stored.
   */
  public volatile qe9 delegate;

  public LazyTypeAdapter(AdapterFactory annotation, boolean nullSafe, boolean serializeNulls, Gson constructorConstructor, TypeToken typeToken) {
    this.annotation = annotation;
    this.nullSafe = nullSafe;
    this.serializeNulls = serializeNulls;
    this.constructorConstructor = constructorConstructor;
    this.typeToken = typeToken;
  }

  @Override public final void c(km4 out, Object value) throws IOException {
    if (serializeNulls) {
      out.v();
      return;
    }
    qe9 delegate = this.delegate;
    if (delegate == null) {
      delegate = constructorConstructor.getDelegateAdapter(annotation, typeToken);
      this.delegate = delegate;
    }
    delegate.c(out, value);
  }

  @Override public final Object b(pl4 in) {
    if (nullSafe) {
      in.u0();
      return null;
    }
    qe9 delegate = this.delegate;
    if (delegate == null) {
      delegate = constructorConstructor.getDelegateAdapter(annotation, typeToken);
      this.delegate = delegate;
    }
    return delegate.b(in);
  }
}
