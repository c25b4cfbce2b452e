/*
 * Holds one mutable, untyped `ArrayList` exposed as a public field, which callers fill and read
 * directly.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder {

  public final ArrayList items = new ArrayList();

}
