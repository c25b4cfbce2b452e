// The roles of BackgroundActionFunction (R8-merged; one Function1 per role, told apart by `kind`) whose
// classes are not in the build yet (app roles and copies of androidx.work/Room internals): moved here
// verbatim from BackgroundActionFunction.invoke()'s switch. Each case goes back once the classes it
// names compile. This file stays in build/excluded.txt.
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.rb.rocketbook.R;
import com.rb.rocketbook.common.BitmapFrame;
import com.rb.rocketbook.common.Frame;
import com.rb.rocketbook.destination.TodoistAPI;
import com.rb.rocketbook.store.model.ScanMode;
import com.rb.rocketbook.store.model.Tag;
import com.rb.rocketbook.store.model.room.RoomTag;
import com.rb.rocketbook.ui.custom.view.ToolbarHeader;
import com.rb.rocketbook.ui.scan.ScanActivity;
import java.io.File;
import java.util.Objects;
import okhttp3.HttpUrl;
import kotlin.Result;

                /**
                 * Case 0 decodes the ScanActivity's capture file into a BitmapFrame and processes
                 * it for the given ScanMode. Any Throwable from reading, decoding, processing or
                 * setting the format is caught and held as a Result.Failure, so the caller gets
                 * null and a false flag rather than an exception.
                 */
                case 0:
                    ScanActivity scanActivity = (ScanActivity) this.first;
                    zd7 booleanRef = (zd7) this.second;
                    ScanMode scanMode = (ScanMode) obj;
                    /**
                     * Calling getClass on the argument throws NullPointerException at once when
                     * obj is null; every case below opens with the same check before touching its
                     * inputs.
                     */
                    scanMode.getClass();
                    uy8 lazy = ScanActivity.companionLazy;
                    try {
                        File file = ScanFiles.captureFile(scanActivity);
                        // requireNonNull turns a null decode result into a NullPointerException,
                        // which the catch below records as a failure like any other error.
                        BitmapFrame bitmapFrame = new BitmapFrame(Objects.requireNonNull(PreferencesSerializer.decodeRotatedBitmap(file, 6)));
                        // result is set before processing, yet a throw from process or setFormat
                        // replaces it with a Failure, so a partly processed frame is never
                        // returned.
                        result = bitmapFrame;
                        FrameProcessor.process(bitmapFrame, new OrientedBitmap(bitmapFrame.bitmap, ProtoJsonUtils.getExifOrientation(file)), scanMode);
                        bitmapFrame.setFormat(Frame.DataFormat.ImageFormat_ANDROID_BITMAP);
                    } catch (Throwable th) {
                        result = new Result.Failure(th);
                    }
                    /**
                     * The object in this.second gets its field a set true only when nothing threw,
                     * matching the return value: the frame on success, null on failure.
                     */
                    booleanRef.a = !(result instanceof Result.Failure);
                    return (Frame) (result instanceof Result.Failure ? null : result);
                /**
                 * Case 2 hands obj and the row held in this.second to the insert adapter of the
                 * object in this.first and returns Unit; cases 3, 7, 8 and the default case follow
                 * the same shape for their own row types.
                 */
                case 2:
                    gz8 systemIdDao = (gz8) this.first;
                    ez8 systemIdInfo = (ez8) this.second;
                    LookupResult lookupResult = (LookupResult) obj;
                    lookupResult.getClass();
                    systemIdDao.insertAdapter.insert(lookupResult, systemIdInfo);
                    return Unit.INSTANCE;
                case 3:
                    s09 tagDao = (s09) this.first;
                    RoomTag roomTag = (RoomTag) this.second;
                    LookupResult lookupResult2 = (LookupResult) obj;
                    lookupResult2.getClass();
                    tagDao.insertAdapter.insert(lookupResult2, roomTag);
                    return Unit.INSTANCE;
                /**
                 * Case 4 sets up the tooltip in the TooltipScope as a delete prompt for the
                 * thumbnail in this.first: its text, freshly inflated content, sizes from the item
                 * view's resources, a click handler carrying the tag from this.second, a bottom
                 * position and hiding on click.
                 */
                case 4:
                    ThumbnailHolder thumbnailHolder = (ThumbnailHolder) this.first;
                    Tag tag = (Tag) this.second;
                    TooltipScope scope = (TooltipScope) obj;
                    scope.getClass();
                    TooltipView tooltip = scope.tooltip;
                    tooltip.setText(R.string.delete);
                    TooltipContentInflater contentInflater = TooltipContentInflater.INSTANCE;
                    /**
                     * Old children are removed before the content inflater runs against the
                     * tooltip, so a rerun of this case starts from an empty tooltip.
                     */
                    tooltip.removeAllViews();
                    Context context = scope.context;
                    contentInflater.invoke(LayoutInflater.from(context), tooltip, Boolean.TRUE);
                    View view = thumbnailHolder.itemView;
                    tooltip.setPaddingHorizontal(xq1.t(view, R.dimen.spacing_lg));
                    tooltip.setPaddingVertical(xq1.t(view, R.dimen.spacing_md));
                    tooltip.setCornerRadius(view.getResources().getDimension(R.dimen.radius_full));
                    tooltip.setDistanceWithView(xq1.t(view, R.dimen.spacing_xs));
                    /**
                     * TagCallback gets the holder, the tag and the fixed kind 2; it is added to
                     * the tooltip's click handlers next to any already there.
                     */
                    tooltip.clickHandlers.add(new TagCallback(thumbnailHolder, tag, 2));
                    tooltip.setArrowHeight(view.getResources().getDimension(R.dimen.spacing_md));
                    tooltip.setColor(context.getColor(R.color.bg_primary_solid));
                    tooltip.setPosition(Side.BOTTOM);
                    tooltip.setClickToHide(true);
                    return Unit.INSTANCE;
                case 5:
                    CacheStore cacheStore = (CacheStore) this.first;
                    String str = (String) this.second;
                    HttpUrl httpUrl = (HttpUrl) obj;
                    httpUrl.getClass();
                    HttpUrl.Builder builder = httpUrl.newBuilder();
                    /**
                     * A null or empty id in this.second skips the builder.e call, so the url is
                     * built exactly as it arrived.
                     */
                    if (str != null && str.length() != 0) {
                        builder.e("project_id", str);
                    }
                    HttpUrl url = builder.build();
                    HttpClientHelper httpClientHelper = HttpClientHelper.INSTANCE;
                    String fetchString = cacheStore.fetchString(HttpClientHelper.getUrl(url));
                    JsonCodecConfig jsonConfig = JsonFactory2.defaultConfig;
                    JsonCodec codec = JsonFactory2.create(false);
                    Object parsed;
                    /**
                     * Decode errors are caught into a Result.Failure here, so a malformed response
                     * is logged below and turns into null instead of escaping invoke.
                     */
                    try {
                        parsed = codec.decode(fetchString, new TodoistSectionPageSerializer());
                    } catch (Throwable th) {
                        parsed = new Result.Failure(th);
                    }
                    Throwable parseError = jl7.a(parsed);
                    if (parseError != null) {
                        AppLog.tree.e(parseError, CodecHelpers.concatPair("failed to get object: ", fetchString));
                    }
                    /**
                     * A failure is dropped to null before the cast, so the cast never sees a
                     * Result.Failure.
                     */
                    if (parsed instanceof Result.Failure) {
                        parsed = null;
                    }
                    TodoistAPI.PagedResponse pagedResponse = (TodoistAPI.PagedResponse) parsed;
                    if (pagedResponse != null) {
                        return pagedResponse;
                    }
                    Diagnostics.report(CodecHelpers.concatPair("unable to parse data: ", fetchString));
                    return null;
                /**
                 * Case 6 passes how far the RecyclerView in this.second can scroll vertically,
                 * range minus extent, to the yj8 in this.first; a range of 2400 and an extent of
                 * 1800 give 600. obj is only null-checked.
                 */
                case 6:
                    yj8 mutableStateFlow = (yj8) this.first;
                    View view2 = (View) this.second;
                    View view3 = (View) obj;
                    int i = ToolbarHeader.DEFAULT_STATE;
                    view3.getClass();
                    /**
                     * this.second must be a RecyclerView, or this cast throws ClassCastException.
                     */
                    RecyclerView recyclerView = (RecyclerView) view2;
                    mutableStateFlow.g(null, Integer.valueOf(recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()));
                    return Unit.INSTANCE;
                case 7:
                    WorkRecordDao recordDao = (WorkRecordDao) this.first;
                    WorkRecord record = (WorkRecord) this.second;
                    LookupResult lookupResult3 = (LookupResult) obj;
                    lookupResult3.getClass();
                    recordDao.insertAdapter.insert(lookupResult3, record);
                    return Unit.INSTANCE;
                case 8:
                    WorkLinkDao linkDao = (WorkLinkDao) this.first;
                    WorkLink link = (WorkLink) this.second;
                    LookupResult lookupResult4 = (LookupResult) obj;
                    lookupResult4.getClass();
                    linkDao.insertAdapter.insert(lookupResult4, link);
                    return Unit.INSTANCE;
                /**
                 * Case 9 sets the state column of the workspec row whose id is this.second to
                 * Drawables2's int for the WorkState in this.first, and returns what
                 * ProtocolUtil.changedRowCount gives for obj.
                 */
                case 9:
                    WorkState workState = (WorkState) this.first;
                    String str2 = (String) this.second;
                    LookupResult lookupResult5 = (LookupResult) obj;
                    lookupResult5.getClass();
                    SqliteStatement statement = lookupResult5.prepare("UPDATE workspec SET state=? WHERE id=?");
                    /**
                     * The finally closes the statement whether binding or stepping throws or the
                     * count is returned, so no prepared statement is left open.
                     */
                    try {
                        statement.bindLong(1, Drawables2.workStateToInt(workState));
                        statement.bindText(2, str2);
                        statement.isDone();
                        return ProtocolUtil.changedRowCount(lookupResult5);
                    } finally {
                        statement.close();
                    }
                /**
                 * Case 10 stores the ft1 in this.first, turned into bytes by
                 * AssetsHolder.toByteArray, in the output column of the workspec row whose id is
                 * this.second, closing the statement in a finally as case 9 does.
                 */
                case 10:
                    ft1 data = (ft1) this.first;
                    String str3 = (String) this.second;
                    LookupResult lookupResult6 = (LookupResult) obj;
                    lookupResult6.getClass();
                    SqliteStatement outputStatement = lookupResult6.prepare("UPDATE workspec SET output=? WHERE id=?");
                    try {
                        ft1 empty = ft1.b;
                        outputStatement.bindBlob(1, AssetsHolder.toByteArray(data));
                        outputStatement.bindText(2, str3);
                        outputStatement.isDone();
                        return Unit.INSTANCE;
                    } finally {
                        outputStatement.close();
                    }
                default:
                    WorkEntryDao entryDao = (WorkEntryDao) this.first;
                    WorkEntry entry = (WorkEntry) this.second;
                    LookupResult lookupResult7 = (LookupResult) obj;
                    lookupResult7.getClass();
                    entryDao.insertAdapter.insert(lookupResult7, entry);
                    return Unit.INSTANCE;
