/*
 * Concrete entry that passes a group, name, title, item list and two integers straight to its base
 * class and adds no behaviour.
 */
package unnamed;

import java.util.List;

public final class TypeArgumentImpl extends AbstractEntry {
	public TypeArgumentImpl(EntryGroup group, String name, String title, List items, int first, int second) {
		super(group, name, title, items, first, second);
	}
}
