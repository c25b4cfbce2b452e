/*
 * Declares one accessor for a SourceElement, on top of DictionaryMarker.
 */
package unnamed;

public interface SourceProvider extends DictionaryMarker {
   SourceElement getSource();
}
