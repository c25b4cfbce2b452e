/*
 * Immutable holder pairing a Firestore query or pipeline with its integer target id and the
 * Firestore View kept for it.
 */
package unnamed;

import com.google.firebase.firestore.core.QueryOrPipeline;
import com.google.firebase.firestore.core.View;

public final class QueryView {
    public final QueryOrPipeline query;
    public final int targetId;
    public final View view;

    public QueryView(QueryOrPipeline queryOrPipeline, int i, View view) {
        this.query = queryOrPipeline;
        this.targetId = i;
        this.view = view;
    }
}
