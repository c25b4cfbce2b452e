/*
 * Each getAsn1Structure call wraps the current config and handler fields in a new PayloadWrapper.
 */
package unnamed;

public final class SessionFactory extends AbstractEncodable implements SessionFactoryApi {
    public SessionConfig config;
    public SerializedPayload handler;

    @Override
    public final SerializedPayload getAsn1Structure() {
        return new PayloadWrapper(this.config, this.handler);
    }
}
