/*
 * Declaration container that also exposes the Java Class it targets.
 */
package unnamed;

public interface TargetClassProvider extends DeclarationContainer {
   Class getTargetClass();
}
