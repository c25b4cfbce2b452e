/*
 * Hands out the one shared DefaultElementSerializer instance on every call.
 */
package unnamed;

public final class SerializerProvider {

    public final ElementSerializer serializer() {
        return DefaultElementSerializer.INSTANCE;
    }

}
