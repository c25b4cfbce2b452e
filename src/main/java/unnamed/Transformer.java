/*
 * Declares one step that turns a jk7 value into another, given cb6 options.
 */
package unnamed;

public interface Transformer {
    jk7 transform(jk7 resource, cb6 options);
}
