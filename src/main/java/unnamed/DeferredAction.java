package unnamed;

import com.rb.rocketbook.model.SmartListItem;

/**
 * One runnable holds several deferred actions. The kind decides how first and second are cast in
 * run(). Kind 10 is the smart-list row's save of an edited item; the library roles that R8 merged in
 * (kinds 0, 1 and the default) are in DeferredActionLibraryCopies.java (excluded).
 */
public final class DeferredAction implements Runnable {
    // Selects which of the deferred actions below run() performs
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public DeferredAction(Object first, Object second, int kind) {
        this(kind, first, second, false);
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 10:
                SmartListsCategorySupportKt.saveEditedItem((SmartListPresenter) this.first, (SmartListItem) this.second);
                return;
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }

    public DeferredAction(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }
}
