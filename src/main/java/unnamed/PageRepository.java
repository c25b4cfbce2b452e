/*
 * Declares lookups keyed by DeclarationName for values, entries and summaries, plus sets of
 * entries, keys and summary keys.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public interface PageRepository {

   Set getEntries();

   Collection getValues(DeclarationName name);

   RepositoryEntry findEntry(DeclarationName name);

   Set getKeys();

   EntrySummary findSummary(DeclarationName name);

   Set getSummaryKeys();
}
