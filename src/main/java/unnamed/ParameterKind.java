/*
 * Lists the three parameter kinds: the instance, an extension receiver and an ordinary value;
 * declaration order gives them ordinals 0, 1 and 2.
 */
package unnamed;

public enum ParameterKind {
   INSTANCE,
   EXTENSION_RECEIVER,
   VALUE;

   ParameterKind() {}
}
