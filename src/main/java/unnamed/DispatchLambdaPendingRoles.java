package unnamed;

// The app's own roles of DispatchLambda (R8-merged; one Function1 per role, told apart by `id`) whose
// classes are not in the build yet: moved here verbatim from DispatchLambda.invoke()'s switch. No caller
// in the project constructs these ids. Each case goes back into DispatchLambda's switch once the
// classes it names compile. This file stays in build/excluded.txt.
import android.content.Context;
import android.content.ContextWrapper;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.pipeline.evaluation.ArrayKt;
import com.google.firebase.firestore.pipeline.evaluation.DebugKt;
import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.Page;
import io.realm.kotlin.internal.interop.NativePointer;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.CoroutineContext;

public final class DispatchLambdaPendingRoles implements Function1 {
    public final int id;

    // ---- Native page numbers (common/Native.kt, CommonUtils: not in the build yet)
            case 2:
                Page realmPage = (Page) obj;
                realmPage.getClass();
                int pageNumber = Native.INSTANCE.getPageNumber(realmPage);
                // Integer division pairs pages: page numbers 4 and 5 both give 2.
                String concatenatedPageSet = CommonUtils.concatIntAndString(pageNumber / 2, "Set ");
                return concatenatedPageSet;

    // ---- AppRateDialogFragment (not in the build yet)
            case 4:
                Bundle bundle2 = (Bundle) obj;
                int i = AppRateDialogFragment.DEFAULT_FLAG;
                bundle2.getClass();
                bundle2.putBoolean("confirmClicked", true);
                return Unit.INSTANCE;

    // ---- Realm UUID conversion (AndroidCompatUtils: not in the build yet)
            case 13:
                UUID uuid = (UUID) obj;
                uuid.getClass();
                return AndroidCompatUtils.toRealmUuid(uuid);

    // ---- DialogHost (missing)
            case 19:
                DialogHost dialogHost = (DialogHost) obj;
                dialogHost.getClass();
                return Unit.INSTANCE;

    // ---- RecyclerView calls by an R8-renamed method name (S(); the served recyclerview has no such public name)
            case 21:
                RecyclerView view2 = (RecyclerView) obj;
                view2.getClass();
                view2.S();
                return Unit.INSTANCE;
            case 22:
                RecyclerView view3 = (RecyclerView) obj;
                view3.getClass();
                view3.S();
                return Unit.INSTANCE;

}
