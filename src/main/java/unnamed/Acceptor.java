/*
 * Single-method callback interface that receives one d8a value per call.
 */
package unnamed;

public interface Acceptor {
    void accept(d8a data);
}
