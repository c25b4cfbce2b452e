/*
 * Callbacks for a screen that keeps a set of selected items, covering selection changes, item
 * clicks, refresh, requests and the fragment lifecycle steps.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public interface SelectionCallbacks {
    void clearSelection();

    Set getSelection();

    void onAttach();

    void onDestroyView();

    void onDetach();

    void onItemClick(UiEffect uiEffect);

    void onPause();

    void onRefresh();

    void onRequest(BackendContext backendContext);

    void onResume();

    void restoreSelection(Set selectedIds);

    void restoreSelectionSet(LinkedHashSet selectedIds);

    void selectAll();
}
