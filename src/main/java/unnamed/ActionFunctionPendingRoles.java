// The app's own roles of ActionFunction (R8-merged; one Function1 per role, told apart by `$opcode`)
// whose classes or resources are not in the build yet: moved here verbatim from ActionFunction.invoke()'s
// switch. Each case goes back once what it names compiles. This file stays in build/excluded.txt.
package unnamed;

import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.rb.rocketbook.model.SmartList;
import java.util.ArrayList;
import kotlin.Pair;

            /**
             * The argument is handed to PreferencesSerializer.loadImage with true as its third
             * value; any Throwable it raises is caught and dropped, so this role returns Unit
             * whether or not the image loaded.
             */
            case 2:
                ImageView imageView = (ImageView) obj;
                try {
                    PreferencesSerializer.loadImage(imageView, this.$argument, true);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable unused) {
                }
                return Unit.INSTANCE;
            case 3:
                AppCompatTextView appCompatTextView = (AppCompatTextView) obj;
                String str4 = this.$argument;
                /**
                 * 4 is View.INVISIBLE and 0 is View.VISIBLE, so a label whose text
                 * StringUtils.isBlank rejects keeps its space in the layout instead of collapsing.
                 */
                appCompatTextView.setVisibility(StringUtils.isBlank(str4) ? 4 : 0);
                appCompatTextView.setText(str4);
                return Unit.INSTANCE;
            case 4:
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) obj;
                String str5 = this.$argument;
                /**
                 * Same rule as case 3: a label whose text StringUtils.isBlank rejects turns
                 * INVISIBLE (4), not GONE, so neighbouring views keep their positions.
                 */
                appCompatTextView2.setVisibility(StringUtils.isBlank(str5) ? 4 : 0);
                appCompatTextView2.setText(str5);
                return Unit.INSTANCE;
            case 7:
                BundleFactory bundleFactory3 = (BundleFactory) obj;
                BaseBundle baseBundle = bundleFactory3.bundle;
                baseBundle.putInt("titleRes", R.string.action_disconnect_all_accounts);
                baseBundle.putInt("messageRes", R.string.destinations_reset_accounts_msg);
                /**
                 * The argument goes in as the format arguments of messageRes, so the message text
                 * can show it.
                 */
                bundleFactory3.putStringArgs("messageResArgs", this.$argument);
                baseBundle.putInt("confirmRes", R.string.okay);
                baseBundle.putInt("cancelRes", R.string.cancel);
                return Unit.INSTANCE;
            case 8:
                BundleFactory bundleFactory4 = (BundleFactory) obj;
                ArgsFactory argsFactory = SmartListsFragment.smartListFactory;
                /**
                 * Only the selected smart list's id is written; the factory read on the line above
                 * is not used by this case.
                 */
                bundleFactory4.bundle.putString("selectedSmartListId", this.$argument);
                return Unit.INSTANCE;
            case 9:
                BundleFactory bundleFactory5 = (BundleFactory) obj;
                BaseBundle baseBundle2 = bundleFactory5.bundle;
                baseBundle2.putInt("titleRes", R.string.delete_account_dialog_title);
                baseBundle2.putInt("messageRes", R.string.delete_account_dialog_message);
                bundleFactory5.putStringArgs("messageResArgs", this.$argument);
                /**
                 * str3 is set from outside this switch; this dialog sets it true, and case 25 does
                 * the same.
                 */
                baseBundle2.putBoolean(str3, true);
                baseBundle2.putInt("confirmRes", R.string.delete_account_dialog_yes);
                baseBundle2.putInt("cancelRes", R.string.cancel);
                return Unit.INSTANCE;
            case 10:
                LookupResult lookupResult = (LookupResult) obj;
                SqliteStatement compileStatement = lookupResult.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                try {
                    compileStatement.bindText(1, this.$argument);
                    // z turns false when isDone reports no row or the COUNT(*)>0 column reads 0;
                    // only a row with a non-zero value leaves z as it was before this case.
                    if (!compileStatement.isDone() || ((int) compileStatement.getLong(0)) == 0) {
                        z = false;
                    }
                    Boolean valueOf = Boolean.valueOf(z);
                    // The statement is closed on the return path here and again in the catch
                    // before rethrowing, so it is released whether the query succeeds or fails.
                    compileStatement.close();
                    return valueOf;
                } catch (Throwable th) {
                    compileStatement.close();
                    throw th;
                }
            case 11:
                LookupResult lookupResult2 = (LookupResult) obj;
                SqliteStatement compileStatement2 = lookupResult2.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                try {
                    compileStatement2.bindText(1, this.$argument);
                    ArrayList arrayList = new ArrayList();
                    // Column 0 of each row is added while isDone keeps reporting one; with no
                    // matching rows the list comes back empty, never null.
                    while (compileStatement2.isDone()) {
                        arrayList.add(compileStatement2.getText(0));
                    }
                    compileStatement2.close();
                    return arrayList;
                } catch (Throwable th2) {
                    compileStatement2.close();
                    throw th2;
                }
            case 12:
                LookupResult lookupResult3 = (LookupResult) obj;
                /**
                 * The count is 0, and the column true, only when no dependency of this work spec
                 * has a prerequisite whose state is other than 2.
                 */
                SqliteStatement compileStatement3 = lookupResult3.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                try {
                    compileStatement3.bindText(1, this.$argument);
                    // As in case 10, no row or a 0 in the column makes z false; otherwise z keeps
                    // its earlier value.
                    if (!compileStatement3.isDone() || ((int) compileStatement3.getLong(0)) == 0) {
                        z = false;
                    }
                    Boolean valueOf2 = Boolean.valueOf(z);
                    compileStatement3.close();
                    return valueOf2;
                } catch (Throwable th3) {
                    compileStatement3.close();
                    throw th3;
                }
            case 13:
                BundleFactory bundleFactory6 = (BundleFactory) obj;
                int settingsClassId = DestinationSettingsFragment.CLASS_ID;
                /**
                 * The argument is stored under "setting"; the CLASS_ID read on the line above
                 * takes no part in the bundle.
                 */
                bundleFactory6.bundle.putString("setting", this.$argument);
                return Unit.INSTANCE;
            case 16:
                Pair pair = (Pair) obj;
                /**
                 * Used as a predicate: it is true for a Pair whose first element Checks.areEqual
                 * matches with the argument.
                 */
                return Boolean.valueOf(Checks.areEqual(pair.first, this.$argument));
            case 18:
                LookupResult lookupResult4 = (LookupResult) obj;
                SqliteStatement compileStatement4 = lookupResult4.prepare("SELECT long_value FROM Preference where `key`=?");
                try {
                    compileStatement4.bindText(1, this.$argument);
                    // A missing key (no row) and a stored NULL both give null, so callers cannot
                    // tell the two apart.
                    Long valueOf3 = compileStatement4.isDone() && !compileStatement4.isNull(0) ? Long.valueOf(compileStatement4.getLong(0)) : null;
                    compileStatement4.close();
                    return valueOf3;
                } catch (Throwable th4) {
                    compileStatement4.close();
                    throw th4;
                }
            case 25:
                BundleFactory bundleFactory16 = (BundleFactory) obj;
                BaseBundle baseBundle4 = bundleFactory16.bundle;
                baseBundle4.putInt("titleRes", R.string.settings_app_details_password_reset_confirmation_title);
                baseBundle4.putInt("messageRes", R.string.settings_app_details_password_reset_confirmation_text);
                /**
                 * As in cases 7 and 9, the argument becomes the format arguments of the message
                 * resource.
                 */
                bundleFactory16.putStringArgs("messageResArgs", this.$argument);
                baseBundle4.putBoolean(str3, true);
                baseBundle4.putInt("confirmRes", R.string.yes);
                baseBundle4.putInt("cancelRes", R.string.cancel);
                return Unit.INSTANCE;
            case 28:
                SmartList smartList = (SmartList) obj;
                /**
                 * A predicate over smart lists: true only for the list whose getId()
                 * Checks.areEqual matches with the argument.
                 */
                return Boolean.valueOf(Checks.areEqual(smartList.getId(), this.$argument));
