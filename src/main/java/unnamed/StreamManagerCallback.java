/*
 * Adapts calls on an InAppMessageManager to the Consumer and ResultFunction interfaces: accept
 * passes the Boolean to one static handler, and apply picks one of two static handlers by the type
 * given at construction, 1 or any other value.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

public final class StreamManagerCallback implements Consumer, ResultFunction {
  public final InAppMessageManager manager;
  public final int type;

  public StreamManagerCallback(InAppMessageManager iam, int id) {
    this.type = id;
    this.manager = iam;
  }

  @Override
  public void accept(Object obj) {
    InAppMessageStreamManager.G(manager, (Boolean) obj);
  }

  @Override
  public Object apply(Object obj) {
    int type = this.type;
    InAppMessageManager iam = this.manager;
    Boolean of = (Boolean) obj;
    switch (type) {
      case 1:
        return InAppMessageStreamManager.o(iam, of);
      default:
        return InAppMessageStreamManager.C(iam, of);
    }
  }
}
