/*
 * Runs a one-time registration when the class loads. It first checks the primitive bindings for a
 * repeated primitive class. It then registers the default primitive wrapper and, unless
 * RegistrationGuard reports a restricted mode, a key manager entry for ManagedKey bound to
 * KeyPrimitive.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public abstract class KeyManagerRegistrar {
    public static final int PRIMARY_INDEX;

    static {
        PRIMARY_INDEX = 0;
        PrimitiveBinding[] bindings = {new PrimitiveBinding(KeyPrimitive.class, 6)};
        HashMap map = new HashMap<>();
        PrimitiveBinding binding = bindings[0];
        // With the single binding here the map is still empty, so the duplicate branch is not
        // taken.
        boolean containsKey = map.containsKey(binding.primitiveClass);
        Class primitiveClass = binding.primitiveClass;
        // Each primitive class may only have one factory.
        if (!containsKey) {
            map.put(primitiveClass, binding);
            Class firstPrimitiveClass = bindings[0].primitiveClass;
            DesugarCollections.unmodifiableMap(map);
            int fieldNumber = ConfigMessage.CONFIG_NAME_FIELD_NUMBER;
            try {
                KeyFormatConverter.registerWrapper(PrimitiveWrappers.DEFAULT);
                if (!RegistrationGuard.isRestricted()) {
                    KeyFormatConverter.registerManager(new KeyManagerEntry(ManagedKey.class, new PrimitiveBinding[] {new PrimitiveBinding(KeyPrimitive.class, 6)}, 6), true);
                }
            } catch (GeneralSecurityException e) {
                // Loading the class then fails with the security exception as the cause.
                throw new ExceptionInInitializerError(e);
            }
        } else {
            ErrorHelper.raise(TextHelper.appendClass(primitiveClass, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
        }
    }
}
