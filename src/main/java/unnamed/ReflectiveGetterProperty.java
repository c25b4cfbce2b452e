/*
 * Property reference with no bound receiver. Reading it resolves the reflected property through
 * ReflectionFactory, takes that property's getter, and calls it with a one-element array holding
 * the receiver passed to get; invoke does the same as get.
 */
package unnamed;

public class ReflectiveGetterProperty extends PropertyReferenceBase implements GetterProperty {

  public ReflectiveGetterProperty(Class clazz, String name, String signature, int flags) {
    super(CallableReferenceBase.NO_RECEIVER, clazz, name, signature, flags);
  }

  @Override
  public final ReflectedFunction computeReflected() {
    return ReflectionFactory.INSTANCE.reflect(this);
  }

  @Override
  public Object get(Object obj) {
    PropertyGetter getter = (PropertyGetter) this.getGetter();
    Object[] args = new Object[]{obj};
    return ((Caller) getter).call(args);
  }

  @Override
  public final PropertyGetter getGetter() {
    return ((GetterProperty) this.getReflected()).getGetter();
  }

  @Override
  public final Object invoke(Object obj) {
      return this.get(obj);
  }
}
