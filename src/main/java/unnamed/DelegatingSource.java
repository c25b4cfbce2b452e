/*
 * Forwards getAsn1Structure to delegate, which must be assigned before the first call.
 */
package unnamed;

public final class DelegatingSource extends AbstractEncodable {

  public EncodableSource delegate;

  @Override 
  public final SerializedPayload getAsn1Structure() {
    return delegate.getAsn1Structure();
  }
}
