/*
 * One Function1 implementation whose behavior is picked by the kind passed at construction. invoke
 * switches on kind, casts the argument to the type that case expects, and returns Unit or a
 * computed value. The cases cover dialog argument bundles, page filter and rotation options, view
 * width, raw SQL over the document table, cache file checks and Firestore cache settings. Case 23
 * builds a nested instance with kind 24, so those two case numbers depend on each other. Any
 * exception raised by a case leaves invoke through sneakyThrow.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.view.View;

import androidx.datastore.core.CorruptionException;
import androidx.fragment.app.FragmentContainerView;

import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.FirestoreKt;
import com.google.firebase.firestore.PersistentCacheSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.Source;
import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.manager.CacheSettings;
import com.rb.rocketbook.store.model.Filter;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.room.RoomDocument;
import com.rb.rocketbook.store.model.room.RoomUUIDS;
import com.rb.rocketbook.util.FilesCleaner$FileExpirationMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchFunction2 implements Function1 {
    /**
     * Fixed at construction. Values 0 through 28 have their own cases; any other value falls to
     * the default, which behaves like 28.
     */
    public final int kind;

    public DispatchFunction2(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object ignored) {
        try {
            boolean z = true;
            switch (this.kind) {
                case 0:
                    String line = (String) ignored;
                    // getClass() on the cast argument throws NullPointerException for null, the
                    // same null guard most cases below use.
                    line.getClass();
                    String trimmed = cr8.m1(line).toString();
                    // Only a string for which cr8.R0 returns false reaches n49.a.f.
                    if (!cr8.R0(trimmed)) {
                        n49.a.f(trimmed);
                    }
                    return Unit.INSTANCE;
                case 1:
                    BundleFactory duplicateFactory = (BundleFactory) ignored;
                    duplicateFactory.getClass();
                    BaseBundle duplicateBundle = duplicateFactory.bundle;
                    // The title, message, hint and confirm keys fill a prompt asking how many
                    // duplicate scans to create.
                    duplicateBundle.putString("title", "Duplicate Scans");
                    duplicateBundle.putString("message", "Add the amount of duplicate scans to create.");
                    duplicateBundle.putString("hint", "Amount");
                    duplicateBundle.putString("confirm", "Duplicate");
                    return Unit.INSTANCE;
                case 2:
                    Page page = (Page) ignored;
                    // Native.getIsBeacons(page) picks the candidate list: two filters when true,
                    // four otherwise. That list goes to u28.q0 together with PageUpdater(page, 1).
                    return u28.q0(Native.INSTANCE.getIsBeacons(page) ? gp.M(new Filter[]{Filter.NoEnhancements, Filter.ContrastAdjustmentRocketBoardSectionsWeights}) : gp.M(new Filter[]{Filter.ColorLFCEnhancements, Filter.PencilLFCExpEnhancement, Filter.NoEnhancements, Filter.PenSVLGammaRemovedDotsEnhancements}), new PageUpdater(page, 1));
                case 3:
                    Page page2 = (Page) ignored;
                    // Same pattern, using the four right-angle rotations in degrees and
                    // PageUpdater mode 0.
                    return u28.q0(gp.M(new Integer[]{0, 90, 180, 270}), new PageUpdater(page2, 0));
                case 4:
                    BundleFactory bundleFactory = (BundleFactory) ignored;
                    bundleFactory.getClass();
                    bundleFactory.bundle.putBoolean("showSeparator", false);
                    return Unit.INSTANCE;
                case 5:
                    View view = (View) ignored;
                    view.getClass();
                    // The minimum width only grows: a minimum of 100 with a measured width of 140
                    // becomes 140, while a measured width of 80 leaves it at 100.
                    view.setMinimumWidth(Math.max(view.getMinimumWidth(), view.getMeasuredWidth()));
                    return Unit.INSTANCE;
                case 6:
                    return Unit.INSTANCE;
                case 7:
                    dt7 countConnection = (dt7) ignored;
                    countConnection.getClass();
                    wt7 countStatement = countConnection.l0("SELECT COUNT(*) FROM document");
                    long count;
                    try {
                        // e0() is called once. When it returns false the count falls back to 0,
                        // and the finally block closes the statement even if reading throws.
                        count = countStatement.e0() ? countStatement.getLong(0) : 0L;
                    } finally {
                        countStatement.close();
                    }
                    return Long.valueOf(count);
                case 8:
                    dt7 documentConnection = (dt7) ignored;
                    documentConnection.getClass();
                    wt7 documentStatement = documentConnection.l0("SELECT * FROM document");
                    ArrayList arrayList;
                    try {
                        // Column positions are looked up by name once, before the row loop, so
                        // each row reads its values by index.
                        int idColumn = mf4.C(documentStatement, "id");
                        int filenameColumn = mf4.C(documentStatement, "filename");
                        int pagesColumn = mf4.C(documentStatement, "pages");
                        int tagsColumn = mf4.C(documentStatement, "tags");
                        int createdColumn = mf4.C(documentStatement, "created");
                        int updatedColumn = mf4.C(documentStatement, "updated");
                        arrayList = new ArrayList();
                        while (documentStatement.e0()) {
                            // UUID.fromString throws IllegalArgumentException for a malformed id,
                            // which ends the read; the finally block still closes the statement.
                            UUID fromString = UUID.fromString(documentStatement.P(idColumn));
                            String filename = documentStatement.P(filenameColumn);
                            String pagesValue = documentStatement.P(pagesColumn);
                            RoomUUIDSConverter converter = RoomUUIDSConverter.INSTANCE;
                            RoomUUIDS pages = (RoomUUIDS) converter.parse(pagesValue);
                            // The pages and tags columns must convert to a non-null RoomUUIDS. A
                            // null aborts the whole read with IllegalStateException, and no
                            // partial list is returned.
                            if (pages == null) {
                                throw new IllegalStateException("Expected NON-NULL 'com.rb.rocketbook.store.model.room.RoomUUIDS', but it was NULL.");
                            }
                            RoomUUIDS tags = (RoomUUIDS) converter.parse(documentStatement.P(tagsColumn));
                            if (tags == null) {
                                throw new IllegalStateException("Expected NON-NULL 'com.rb.rocketbook.store.model.room.RoomUUIDS', but it was NULL.");
                            }
                            // created and updated go to RoomDocument exactly as DateConverter
                            // returns them, with no null check.
                            Date created = DateConverter.parse(documentStatement.P(createdColumn));
                            Date updated = DateConverter.parse(documentStatement.P(updatedColumn));
                            arrayList.add(new RoomDocument(fromString, filename, pages, tags, created, updated));
                        }
                    } finally {
                        documentStatement.close();
                    }
                    return arrayList;
                case 9:
                    dt7 idConnection = (dt7) ignored;
                    idConnection.getClass();
                    wt7 idStatement = idConnection.l0("SELECT id FROM document");
                    ArrayList arrayList2;
                    try {
                        arrayList2 = new ArrayList();
                        while (idStatement.e0()) {
                            // Only one column is selected, so index 0 is the id.
                            UUID fromString2 = UUID.fromString(idStatement.P(0));
                            arrayList2.add(fromString2);
                        }
                    } finally {
                        idStatement.close();
                    }
                    return arrayList2;
                case 10:
                    dt7 deleteConnection = (dt7) ignored;
                    deleteConnection.getClass();
                    wt7 deleteStatement = deleteConnection.l0("DELETE FROM document");
                    try {
                        // A single e0() call runs the DELETE, which removes every row of document;
                        // the statement is closed afterwards either way.
                        deleteStatement.e0();
                    } finally {
                        deleteStatement.close();
                    }
                    return Unit.INSTANCE;
                case 11:
                    BundleFactory bundleFactory2 = (BundleFactory) ignored;
                    bundleFactory2.getClass();
                    BaseBundle shareBundle = bundleFactory2.bundle;
                    // The message comes from a string resource, and the GIF is turned off.
                    shareBundle.putInt("messageRes", com.rb.rocketbook.R.string.review_share_message);
                    shareBundle.putBoolean("showGif", false);
                    return Unit.INSTANCE;
                case 12:
                    ((wg2) ignored).getClass();
                    return Unit.INSTANCE;
                case 13:
                    Drawable drawable = (Drawable) ignored;
                    drawable.getClass();
                    return pj5.F(drawable);
                case 14:
                    BundleFactory bundleFactory3 = (BundleFactory) ignored;
                    bundleFactory3.getClass();
                    BaseBundle folderBundle = bundleFactory3.bundle;
                    // Title and hint are given as resource ids; case 16 sets the same two keys for
                    // the notebook dialog.
                    folderBundle.putInt("titleRes", com.rb.rocketbook.R.string.new_folder_dialog_title);
                    folderBundle.putInt("hintRes", com.rb.rocketbook.R.string.new_folder_dialog_hint);
                    return Unit.INSTANCE;
                case 15:
                    View view2 = (View) ignored;
                    view2.getClass();
                    // Returns true for every view except a FragmentContainerView.
                    return Boolean.valueOf(!(view2 instanceof FragmentContainerView));
                case 16:
                    BundleFactory bundleFactory4 = (BundleFactory) ignored;
                    bundleFactory4.getClass();
                    BaseBundle notebookBundle = bundleFactory4.bundle;
                    notebookBundle.putInt("titleRes", com.rb.rocketbook.R.string.new_notebook_dialog_title);
                    notebookBundle.putInt("hintRes", com.rb.rocketbook.R.string.new_notebook_dialog_hint);
                    return Unit.INSTANCE;
                case 17:
                    File file = (File) ignored;
                    file.getClass();
                    long lastModified = file.lastModified();
                    int i = cj2.d;
                    // Age is now minus lastModified, in milliseconds, converted by uo7.k0. The
                    // result is true only when cj2.c of that age against
                    // CacheSettings.CACHE_DURATION is positive; otherwise z is reset to false.
                    if (cj2.c(uo7.k0(System.currentTimeMillis() - lastModified, fj2.MILLISECONDS), CacheSettings.CACHE_DURATION) <= 0) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                case 18:
                    File file2 = (File) ignored;
                    file2.getClass();
                    return Boolean.valueOf(file2.isDirectory());
                case 19:
                    ((FilesCleaner$FileExpirationMap) ignored).deleteExpiredFiles();
                    return Unit.INSTANCE;
                case 20:
                    // Passes the CorruptionException to the sessions MainModule companion and
                    // returns whatever it produces.
                    return FirebaseSessionsComponent.MainModule.Companion.c((CorruptionException) ignored);
                case 21:
                    QueryDocumentSnapshot queryDocumentSnapshot = (QueryDocumentSnapshot) ignored;
                    Source source = FirestoreDefaults.SOURCE;
                    queryDocumentSnapshot.getClass();
                    // Converts each query document snapshot with FirestoreUtils.fromSnapshot.
                    return FirestoreUtils.fromSnapshot(queryDocumentSnapshot);
                case 22:
                    // Constant predicate that accepts every argument.
                    return Boolean.TRUE;
                case 23:
                    FirebaseFirestoreSettings.Builder builder = (FirebaseFirestoreSettings.Builder) ignored;
                    builder.getClass();
                    Source cacheSource = FirestoreDefaults.SOURCE;
                    // The persistent cache is configured by a fresh instance with kind 24, which
                    // sets the cache size.
                    builder.setLocalCacheSettings(FirestoreKt.persistentCacheSettings(new DispatchFunction2(24)));
                    return Unit.INSTANCE;
                case 24:
                    PersistentCacheSettings.Builder cacheBuilder = (PersistentCacheSettings.Builder) ignored;
                    cacheBuilder.getClass();
                    // -1 is the Firestore value for an unlimited cache size, so the persistent
                    // cache is not capped.
                    cacheBuilder.setSizeBytes(-1L);
                    return Unit.INSTANCE;
                case 25:
                    // Returns the constant 100 regardless of the argument.
                    return 100L;
                case 26:
                    rg6 pair = (rg6) ignored;
                    pair.getClass();
                    // Returns the a field of the rg6 argument cast to String; a non-String value
                    // there throws ClassCastException.
                    return (String) pair.a;
                case 27:
                    ((hn1) ignored).getClass();
                    // Creates a fresh AppViewModels.Model on every call; the argument is only
                    // null-checked.
                    return new AppViewModels.Model();
                case 28:
                    ((BackCallbackOwner) ignored).getClass();
                    // Case 28 and the default only null-check the BackCallbackOwner and do nothing
                    // else.
                    return Unit.INSTANCE;
                default:
                    ((BackCallbackOwner) ignored).getClass();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // The catch wraps the whole switch, so a failure from any case goes through
            // sneakyThrow. sneakyThrow never returns; the throw keyword here only satisfies the
            // compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the same object leaves the method
        // unwrapped.
        throw (T) thrown;
    }
}
