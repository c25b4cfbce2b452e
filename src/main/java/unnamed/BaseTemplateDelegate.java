/*
 * Declares an abstract subtype of cl7 that adds no members.
 */
package unnamed;

public abstract class BaseTemplateDelegate extends cl7 {}
