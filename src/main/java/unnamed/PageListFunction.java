/*
 * Runs one of three jobs chosen by action when invoked. Action 0 works inside a Realm transaction
 * and deletes every RealmPage whose id matches one of the pages in items. Any other action takes a
 * list of numbers, turns each into its decimal string and appends the results to items. Every
 * action returns Unit.
 */
package unnamed;

import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.realm.RealmPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PageListFunction implements Function1 {
    public final int action;
    public final ArrayList items;

    public PageListFunction(int i, ArrayList arrayList) {
        this.action = i;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        ArrayList items = this.items;
        switch (action) {
            case 0: {
                RealmTransaction transaction = (RealmTransaction) obj;
                transaction.getClass();
                // deletes every stored page whose id matches one of the given pages
                for (Page page : (ArrayList<Page>) items) {
                    page.getClass();
                    // The page id is converted to an ObjectId so that it can bind to $0 in the _id
                    // query.
                    Object[] args = {IdConverter.toObjectId(page.getId())};
                    QueryResults results = transaction.query(ClassReflection.factory.classOf(RealmPage.class),
                            "_id == $0", Arrays.copyOf(args, 1)).find();
                    ResultsIterator iterator = new ResultsIterator(results, 0);
                    // Deletes every stored object the query returns, which may be none if the page
                    // is already gone.
                    while (iterator.hasNext()) {
                        transaction.delete((StoredObject) iterator.next());
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Iterable iterable = (List) obj;
                ViewPool viewPool = PreferenceDefaults.viewPool;
                iterable.getClass();
                // The new list is presized to the input's size when known, with 10 as the default.
                ArrayList list = new ArrayList<>(CollectionSizes.sizeOrDefault(iterable, 10));
                for (Number number : (Iterable<Number>) iterable) {
                    // intValue truncates, so 2.7 is stored as "2".
                    list.add(String.valueOf(number.intValue()));
                }
                // Results are appended to the shared items list, so repeated calls add duplicates
                // rather than replace earlier entries.
                items.addAll(list);
                return Unit.INSTANCE;
            }
            default: {
                Iterable iterable = (List) obj;
                iterable.getClass();
                ArrayList list = new ArrayList<>(CollectionSizes.sizeOrDefault(iterable, 10));
                for (Number number : (Iterable<Number>) iterable) {
                    list.add(String.valueOf(number.intValue()));
                }
                items.addAll(list);
                return Unit.INSTANCE;
            }
        }
    }
}
