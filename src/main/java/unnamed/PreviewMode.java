/*
 * Three-valued mode: off, on, or preview.
 */
package unnamed;

public enum PreviewMode {
    OFF, ON, PREVIEW
}
