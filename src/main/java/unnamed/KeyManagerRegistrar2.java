/*
 * Registers a group of key type managers and their parameter serializers when the class loads. For
 * each of eight key entries (vb ids 1, 4, 5, 3, 9, 10, 7, 11), the static block builds a one-entry
 * factory map and checks it for a duplicate primitive, then calls registerKeyTypes. A
 * GeneralSecurityException from registerKeyTypes becomes ExceptionInInitializerError, so a failed
 * registration makes the class unusable. registerKeyTypes registers managers through og7.e and
 * serializer hooks through qt5.b. It stops after the first two managers when p59.a() is true, and
 * adds the GCM-SIV manager only when the platform can supply that cipher.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public abstract class KeyManagerRegistrar2 {
    static {
        // Each key type manager must not list a primitive twice; a duplicate stops the registration.
        registration:
        {
            // Each vb id here matches the one used for the same manager in registerKeyTypes; for
            // example, 1 is ec's factory.
            vb[] factories1 = {new vb(jb.class, 1)};
            HashMap map1 = new HashMap<>();
            vb factory1 = factories1[0];
            // On a duplicate, vg.m receives the message and the labelled break skips every later
            // map and the call to registerKeyTypes.
            if (map1.containsKey(factory1.a)) {
                vg.m(ch7.z(factory1.a, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
                break registration;
            }
            map1.put(factory1.a, factory1);
            Class firstPrimitive1 = factories1[0].a;
            DesugarCollections.unmodifiableMap(map1);

            vb[] factories2 = {new vb(jb.class, 4)};
            HashMap map2 = new HashMap<>();
            vb factory2 = factories2[0];
            if (map2.containsKey(factory2.a)) {
                vg.m(ch7.z(factory2.a, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
                break registration;
            }
            map2.put(factory2.a, factory2);
            Class firstPrimitive2 = factories2[0].a;
            DesugarCollections.unmodifiableMap(map2);

            vb[] factories3 = {new vb(jb.class, 5)};
            HashMap map3 = new HashMap<>();
            vb factory3 = factories3[0];
            if (map3.containsKey(factory3.a)) {
                vg.m(ch7.z(factory3.a, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
                break registration;
            }
            map3.put(factory3.a, factory3);
            Class firstPrimitive3 = factories3[0].a;
            DesugarCollections.unmodifiableMap(map3);

            vb[] factories4 = {new vb(jb.class, 3)};
            HashMap map4 = new HashMap<>();
            vb factory4 = factories4[0];
            if (map4.containsKey(factory4.a)) {
                vg.m(ch7.z(factory4.a, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
                break registration;
            }
            map4.put(factory4.a, factory4);
            Class firstPrimitive4 = factories4[0].a;
            DesugarCollections.unmodifiableMap(map4);

            vb[] factories5 = {new vb(jb.class, 9)};
            HashMap map5 = new HashMap<>();
            vb factory5 = factories5[0];
            if (map5.containsKey(factory5.a)) {
                vg.m(ch7.z(factory5.a, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
                break registration;
            }
            map5.put(factory5.a, factory5);
            Class firstPrimitive5 = factories5[0].a;
            DesugarCollections.unmodifiableMap(map5);

            vb[] factories6 = {new vb(jb.class, 10)};
            HashMap map6 = new HashMap<>();
            vb factory6 = factories6[0];
            if (map6.containsKey(factory6.a)) {
                vg.m(ch7.z(factory6.a, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
                break registration;
            }
            map6.put(factory6.a, factory6);
            Class firstPrimitive6 = factories6[0].a;
            DesugarCollections.unmodifiableMap(map6);

            vb[] factories7 = {new vb(jb.class, 7)};
            HashMap map7 = new HashMap<>();
            vb factory7 = factories7[0];
            if (map7.containsKey(factory7.a)) {
                vg.m(ch7.z(factory7.a, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
                break registration;
            }
            map7.put(factory7.a, factory7);
            Class firstPrimitive7 = factories7[0].a;
            DesugarCollections.unmodifiableMap(map7);

            vb[] factories8 = {new vb(jb.class, 11)};
            HashMap map8 = new HashMap<>();
            vb factory8 = factories8[0];
            if (map8.containsKey(factory8.a)) {
                vg.m(ch7.z(factory8.a, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
                break registration;
            }
            map8.put(factory8.a, factory8);
            Class firstPrimitive8 = factories8[0].a;
            DesugarCollections.unmodifiableMap(map8);

            int configNameField = qg7.CONFIG_NAME_FIELD_NUMBER;
            try {
                registerKeyTypes();
            } catch (GeneralSecurityException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    public static void registerKeyTypes() throws GeneralSecurityException {
        // og7.g and hb5.a run before any manager is registered through og7.e.
        og7.g(ob.b);
        hb5.a();
        // Each xb pairs a key class with its factories and an int, for example ec with vb id 1 and
        // 2. Every og7.e call passes true.
        og7.e(new xb(ec.class, new vb[]{new vb(jb.class, 1)}, 2), true);
        og7.e(new xb(dd.class, new vb[]{new vb(jb.class, 4)}, 4), true);
        // The four hooks e, d, c, b take entries a to d of the matching group; the same pattern
        // follows rc with zc, nd with td, r11 with w11 and u5a with y5a.
        qt5.b.e(kd.a);
        qt5.b.d(kd.b);
        qt5.b.c(kd.c);
        qt5.b.b(kd.d);
        // When p59.a() is true, only ec, dd and kd's four entries are registered and everything
        // below is skipped.
        if (p59.a()) {
            return;
        }
        og7.e(new xb(rc.class, new vb[]{new vb(jb.class, 3)}, 3), true);
        qt5.b.e(zc.a);
        qt5.b.d(zc.b);
        qt5.b.c(zc.c);
        qt5.b.b(zc.d);
        // AES-GCM-SIV is only registered when the platform provides the cipher.
        gcmSiv:
        {
            try {
                // Only whether the lookup succeeds matters; the returned Cipher is discarded.
                Cipher.getInstance("AES/GCM-SIV/NoPadding");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                // Skips only nd and its td entries; registration continues with r11.
                break gcmSiv;
            }
            og7.e(new xb(nd.class, new vb[]{new vb(jb.class, 5)}, 5), true);
            qt5.b.e(td.a);
            qt5.b.d(td.b);
            qt5.b.c(td.c);
            qt5.b.b(td.d);
        }
        og7.e(new xb(r11.class, new vb[]{new vb(jb.class, 7)}, 7), true);
        qt5.b.e(w11.a);
        qt5.b.d(w11.b);
        qt5.b.c(w11.c);
        qt5.b.b(w11.d);
        // cv4 and hv4 are registered without any qt5.b entries.
        og7.e(new xb(cv4.class, new vb[]{new vb(jb.class, 9)}, 8), true);
        og7.e(new xb(hv4.class, new vb[]{new vb(jb.class, 10)}, 9), true);
        og7.e(new xb(u5a.class, new vb[]{new vb(jb.class, 11)}, 10), true);
        qt5.b.e(y5a.a);
        qt5.b.d(y5a.b);
        qt5.b.c(y5a.c);
        qt5.b.b(y5a.d);
    }
}
