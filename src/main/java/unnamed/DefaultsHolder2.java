/*
 * Holds a shared default RealmCompactionPolicy built from the arguments 0 and 10.
 */
package unnamed;

public interface DefaultsHolder2 {

    RealmCompactionPolicy DEFAULT_BACKOFF = new RealmCompactionPolicy((byte) 0, 10);
}
