/*
 * Runs one of nineteen background jobs for the destination setup screens, picked by a fixed state
 * number. Most jobs list or create folders, boards, lists, projects and channels for cloud
 * services and turn each fetched result into child TreeItems under a parent node; a few crop an
 * image, move files, write a cache entry or remove a data source. A constructor records the state
 * and up to three values. invoke then builds a fresh copy through create, binding the incoming
 * value where that state needs it, and runs invokeSuspend with Unit. invokeSuspend switches on the
 * state, casts the stored values to the types that state expects and returns the job's result or
 * Unit, letting any Throwable out unchanged through sneakyThrow.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.box.sdkgen.managers.folders.CreateFolderRequestBody;
import com.box.sdkgen.managers.folders.CreateFolderRequestBodyParentField;
import com.box.sdkgen.schemas.folderfull.FolderFull;
import com.dropbox.core.DbxWrappedException;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.rb.rocketbook.R$drawable;
import com.rb.rocketbook.destination.AsanaAPI$ListProjectsResponse;
import com.rb.rocketbook.destination.AsanaAPI$Project;
import com.rb.rocketbook.destination.OneDriveAPI$Item;
import com.rb.rocketbook.destination.OneDriveAPI$Items;
import com.rb.rocketbook.destination.OneNoteAPI$Item;
import com.rb.rocketbook.destination.OneNoteAPI$Items;
import com.rb.rocketbook.destination.SlackAPI$Channel;
import com.rb.rocketbook.destination.SlackAPI$ChannelsListResponse;
import com.rb.rocketbook.destination.SlackAPI$User;
import com.rb.rocketbook.destination.SlackAPI$UsersListResponse;
import com.rb.rocketbook.destination.TodoistAPI$PagedResponse;
import com.rb.rocketbook.destination.TodoistAPI$Project;
import com.rb.rocketbook.destination.TrelloAPI$Board;
import com.rb.rocketbook.destination.TrelloAPI$Item;
import com.rb.rocketbook.destination.TrelloAPI$List;
import com.rb.rocketbook.model.ObjectDetectionResult;
import com.rb.rocketbook.model.RBRect;
import com.rb.rocketbook.ui.home.destinations.configuration.AsanaConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.BoxConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.DropBoxConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.NextcloudConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.OneDriveConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.OneNoteConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.SlackConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TodoistConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment$Type;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItems;
import com.rb.rocketbook.ui.home.destinations.configuration.TrelloConfigurationFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import kotlin.Result;
import kotlin.coroutines.Continuation;

/**
 * The state and both argument slots are fixed once built; only receiver may be filled in later, by
 * create. The casts in create, invoke and invokeSuspend must agree for each state, so adding or
 * changing a state means editing all three switches and the constructor that produces it.
 */
public final class DestinationTreeLoader extends SuspendLambdaBase implements Function2 {
    // Selects which of the suspend blocks this instance runs.
    public final int stateIndex;
    /**
     * Holds the fragment, client, source list or response that the state works on. For states 2,
     * 5, 6, 9, 10, 11, 15 and the default branch the constructors leave it null, and create stores
     * the value passed to invoke here, so those jobs have no data until create has run.
     */
    public Object receiver;
    /**
     * Second stored value; its type depends on the state, for example the parent TreeItem in the
     * create-folder states 1, 4 and 8, and the owning fragment in the tree-filling states 2, 5, 9,
     * 10, 11 and 15.
     */
    public final Object argument2;
    /**
     * First stored value; in the create-folder states it is the new folder's name, and in the
     * tree-filling states 2, 5, 9, 10, 11 and 15 it is the parent TreeItem that receives the
     * children.
     */
    public final Object argument1;

    public DestinationTreeLoader(String sectionId, TodoistConfigurationFragment fragment, String projectId,
            Continuation continuation) {
        // The arity 2 matches Function2, because invoke takes the launch value and the
        // continuation.
        super(2, continuation);
        stateIndex = 16;
        argument1 = sectionId;
        receiver = fragment;
        argument2 = projectId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int state = this.stateIndex;
        Object second = this.argument2;
        Object first = this.argument1;
        // Each branch must rebuild the job through the constructor that fills the same slots the
        // original used; swapping first and second here would hand invokeSuspend the wrong types
        // and its casts would fail with ClassCastException.
        switch (state) {
            case 0:
                return new DestinationTreeLoader((AsanaConfigurationFragment) this.receiver, (String) first,
                        (String) second, continuation, 0);
            case 1:
                // The int-first constructor takes the folder name as its last parameter, so it
                // lands in argument1 and the parent TreeItem in argument2, which is the layout
                // invokeSuspend reads for state 1.
                return new DestinationTreeLoader(1, continuation, (BoxConfigurationFragment) this.receiver,
                        (TreeItem) second, (String) first);
            case 2:
                {
                    DestinationTreeLoader loader = new DestinationTreeLoader((TreeItem) first,
                            (BoxConfigurationFragment) second, continuation, 2);
                    // The folder list passed to invoke is kept as receiver for state 2 to iterate;
                    // argument1 and argument2 stay the parent item and the fragment.
                    loader.receiver = value;
                    return loader;
                }
            case 3:
                return new DestinationTreeLoader((ImageCropper) this.receiver, (File) first,
                        (ObjectDetectionResult) second, continuation, 3);
            case 4:
                return new DestinationTreeLoader(4, continuation, (DropBoxConfigurationFragment) this.receiver,
                        (TreeItem) second, (String) first);
            case 5:
                {
                    DestinationTreeLoader loader = new DestinationTreeLoader((TreeItem) first,
                            (DropBoxConfigurationFragment) second, continuation, 5);
                    loader.receiver = value;
                    return loader;
                }
            case 6:
                {
                    // For state 6 the key and the value to store stay in the argument slots, while
                    // the CacheStore passed to invoke becomes receiver.
                    DestinationTreeLoader loader = new DestinationTreeLoader((DestinationKey) first, second,
                            continuation, 6);
                    loader.receiver = value;
                    return loader;
                }
            case 7:
                return new DestinationTreeLoader((DataSource) this.receiver, (DocumentMigrator) first,
                        (DataSource) second, continuation, 7);
            case 8:
                return new DestinationTreeLoader(8, continuation, (NextcloudConfigurationFragment) this.receiver,
                        (TreeItem) second, (String) first);
            case 9:
                {
                    DestinationTreeLoader loader = new DestinationTreeLoader((TreeItem) first,
                            (NextcloudConfigurationFragment) second, continuation, 9);
                    loader.receiver = value;
                    return loader;
                }
            case 10:
                {
                    DestinationTreeLoader loader = new DestinationTreeLoader((TreeItem) first,
                            (OneDriveConfigurationFragment) second, continuation, 10);
                    loader.receiver = value;
                    return loader;
                }
            case 11:
                {
                    DestinationTreeLoader loader = new DestinationTreeLoader((TreeItem) first,
                            (OneNoteConfigurationFragment) second, continuation, 11);
                    loader.receiver = value;
                    return loader;
                }
            case 12:
                // State 12 keeps the source file list as receiver, the target directory in
                // argument1 and the naming function in argument2.
                return new DestinationTreeLoader((List) this.receiver, (File) first, (Function1) second,
                        continuation, 12);
            case 13:
                return new DestinationTreeLoader((SlackAPI$ChannelsListResponse) this.receiver,
                        (SlackConfigurationFragment) first, (TreeItem) second, continuation, 13);
            case 14:
                return new DestinationTreeLoader((SlackAPI$UsersListResponse) this.receiver,
                        (SlackConfigurationFragment) first, (TreeItem) second, continuation, 14);
            case 15:
                {
                    DestinationTreeLoader loader = new DestinationTreeLoader((TreeItem) first,
                            (TodoistConfigurationFragment) second, continuation, 15);
                    loader.receiver = value;
                    return loader;
                }
            case 16:
                return new DestinationTreeLoader((String) first, (TodoistConfigurationFragment) this.receiver,
                        (String) second, continuation);
            case 17:
                // State 17 keeps the parent TreeItem in receiver and the fragment in argument2,
                // the reverse of where the Trello tree-filling state keeps them.
                return new DestinationTreeLoader(17, continuation, (TreeItem) this.receiver,
                        (TrelloConfigurationFragment) second, (String) first);
            default:
                {
                    // Any state other than 0 to 17 lands here, and the copy is always built with
                    // state 18, the Trello tree-filling job.
                    DestinationTreeLoader loader = new DestinationTreeLoader((TrelloConfigurationFragment) first,
                            (TreeItem) second, continuation, 18);
                    loader.receiver = value;
                    return loader;
                }
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (stateIndex) {
            case 0:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                // States 2, 5, 9, 15 and the default branch receive the loaded child list as
                // scope.
                return ((DestinationTreeLoader) create((List) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((DestinationTreeLoader) create((List) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 6:
                // State 6 receives the CacheStore to write into, and states 10 and 11 receive one
                // page of OneDrive or OneNote items.
                return ((DestinationTreeLoader) create((CacheStore) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((DestinationTreeLoader) create((List) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((DestinationTreeLoader) create((OneDriveAPI$Items) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 11:
                return ((DestinationTreeLoader) create((OneNoteAPI$Items) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 12:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 13:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 14:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 15:
                return ((DestinationTreeLoader) create((List) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 16:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 17:
                return ((DestinationTreeLoader) create((LaunchScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DestinationTreeLoader) create((List) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int state = this.stateIndex;
            // Shared by the Asana branch, which sets both when pagination yields projects, and the
            // Trello create branch, which returns output; null means nothing was collected or the
            // response could not be parsed.
            ArrayList collected = null;
            Object output = null;
            Object first = this.argument1;
            Object second = this.argument2;
            switch (state) {
                case 0:
                    {
                        ResultUtils.throwOnFailure(result);
                        ApiClient apiClient = ((AsanaConfigurationFragment) this.receiver).getAsanaClient();
                        String firstKey = (String) first;
                        String secondKey = (String) second;
                        // The first page is requested with no page token; the two string keys are
                        // passed unchanged to every page request, so all pages answer the same
                        // query.
                        AsanaAPI$ListProjectsResponse response = AsanaApi.listProjects(apiClient, firstKey, secondKey, null);
                        // A single-page answer is returned exactly as received; only paginated
                        // answers are merged into a new response.
                        if (response.getNextPage() != null) {
                            List data = response.getData();
                            ArrayList projects;
                            if (data != null) {
                                // The first page is copied into a new list so later pages can be
                                // appended without changing the response's own list.
                                projects = new ArrayList<>(data);
                            } else {
                                projects = new ArrayList<>();
                            }
                            // Follow the pagination until every project page is collected.
                            while (response.getNextPage() != null) {
                                // Each request passes the previous response's next-page token, and
                                // the loop ends on the first response without one. For example,
                                // pages holding 2, 3 and 1 projects end with a six-project list in
                                // one response.
                                response = AsanaApi.listProjects(apiClient, firstKey, secondKey, response.getNextPage());
                                List<AsanaAPI$Project> pageData = response.getData();
                                if (pageData != null) {
                                    projects.addAll(pageData);
                                }
                            }
                            // If every page was empty or had no data list, collected stays null
                            // and the merged response is built with null rather than an empty
                            // list.
                            if (!projects.isEmpty()) {
                                collected = projects;
                                output = collected;
                            }
                            response = new AsanaAPI$ListProjectsResponse(collected);
                        }
                        return response;
                    }
                case 1:
                    {
                        ResultUtils.throwOnFailure(result);
                        // Creates a Box folder named by argument1 inside the parent TreeItem,
                        // passing the parent's parentId field as the Box parent folder id.
                        BoxSession boxClient = ((BoxConfigurationFragment) this.receiver).boxClient;
                        if (boxClient == null) {
                            // boxClient must have been set on the fragment beforehand; otherwise
                            // RuntimeChecks.throwUninitialized fails with the field name.
                            RuntimeChecks.throwUninitialized("boxClient");
                            throw null;
                        }
                        String parentId = ((TreeItem) second).parentId;
                        String folderName = (String) first;
                        // These getClass() calls only force a NullPointerException when the value
                        // is null, so a missing id or name fails before the request is built.
                        parentId.getClass();
                        folderName.getClass();
                        CreateFolderRequestBodyParentField parentField = new CreateFolderRequestBodyParentField(parentId);
                        CreateFolderRequestBody body = new CreateFolderRequestBody.Builder(folderName, parentField).build();
                        // A blocking SDK call; the created FolderFull is the job result, and an
                        // SDK error leaves through the outer catch.
                        FolderFull folder = boxClient.client().folders.createFolder(body);
                        folder.getClass();
                        return folder;
                    }
                case 2:
                    {
                        BoxConfigurationFragment fragment = (BoxConfigurationFragment) second;
                        TreeItem parent = (TreeItem) first;
                        List folders = (List) this.receiver;
                        ResultUtils.throwOnFailure(result);
                        // Adds one FOLDER child per Box folder the user can upload into; folders
                        // whose permissions deny upload are skipped and leave no placeholder.
                        for (FolderFull folder : (List<FolderFull>) folders) {
                            if (folder.getPermissions().getCanUpload()) {
                                boolean root = parent.isRoot();
                                String pathLabel = parent.pathLabel;
                                // Under a root parent the label is the parent's path label, ' / '
                                // and the folder name, so 'Box' and 'Scans' give 'Box / Scans';
                                // under a deeper parent the path label first goes through
                                // StringHelpers.extractSegment.
                                String label = root ? StringConcat.concat3(pathLabel, " / ", folder.getName())
                                        : StringConcat.concat3(StringHelpers.extractSegment(pathLabel, " / ", pathLabel), " / ", folder.getName());
                                String id = folder.getId();
                                id.getClass();
                                TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.FOLDER;
                                String name = folder.getName();
                                name.getClass();
                                String parentId = parent.parentId;
                                // The child copies the parent's parentId rather than the parent's
                                // own id; Box children get a null auxiliary id and group 0.
                                TreeItem child = new TreeItem(id, type, null, label, name, 0, 0, 0, false, false, false, parentId, 49124);
                                // The fragment records the child first, then TreeItems.addChild
                                // links it under the parent.
                                fragment.trackItem(child);
                                TreeItems.addChild(parent, child);
                            }
                        }
                        // Set after the loop, so the parent counts as loaded even when no folder
                        // was uploadable; an exception inside the loop leaves it unset.
                        parent.childrenLoaded = true;
                        return Unit.INSTANCE;
                    }
                case 3:
                    {
                        ResultUtils.throwOnFailure(result);
                        ImageCropper cropper = (ImageCropper) this.receiver;
                        File file = (File) first;
                        RBRect cropArea = ((ObjectDetectionResult) second).cropArea;
                        cropArea.getClass();
                        // Crops the image file to the detection result's crop area, passing 1024
                        // as the last cropToArea argument, and returns whatever cropToArea yields;
                        // a null crop area fails at the check above.
                        return ImageCropper.cropToArea(cropper, file, cropArea, 1024);
                    }
                case 4:
                    {
                        ResultUtils.throwOnFailure(result);
                        DropBoxConfigurationFragment fragment = (DropBoxConfigurationFragment) this.receiver;
                        TreeItem parent = (TreeItem) second;
                        // When the parent's auxiliaryId holds a namespace id, requests are rooted
                        // in that namespace through withPathRoot; otherwise the fragment's own api
                        // is used as is. Both paths require fragment.api to be initialised.
                        String namespaceId = parent.auxiliaryId;
                        DropboxApi api = fragment.api;
                        if (namespaceId == null) {
                            if (api == null) {
                                RuntimeChecks.throwUninitialized("api");
                                throw null;
                            }
                        } else {
                            if (api == null) {
                                RuntimeChecks.throwUninitialized("api");
                                throw null;
                            }
                            api = api.withPathRoot(DropboxPathRoots.namespace(namespaceId));
                        }
                        DropboxFilesRequests files = (DropboxFilesRequests) api.files;
                        // The folder path is built by appending, so parent id '/Notes' and name
                        // 'Scans' give '/Notes/Scans'.
                        String path = parent.parentId + "/" + (String) first;
                        files.getClass();
                        FolderCreationArgs args = new FolderCreationArgs(path, false);
                        try {
                            if (false) {
                                throw (DbxWrappedException) null;
                            }
                            DropboxRawClient client = (DropboxRawClient) files.client;
                            DropboxHost host = DropboxHosts.defaultHost;
                            // Calls the create_folder_v2 RPC endpoint directly through the raw
                            // client, using the argument, result and error codecs from the Dropbox
                            // SDK; the decoded result is returned as the job result.
                            return (FolderCreationResult) client.rpcRequest("2/files/create_folder_v2", args,
                                    FolderCreationCodecs.argCodec, FolderCreationCodecs.resultCodec,
                                    FolderCreationErrorCodec.INSTANCE);
                        } catch (DbxWrappedException e) {
                            // A wrapped Dropbox error is rethrown as CreateFolderErrorException
                            // built from the wrapped exception's contents, so callers can catch
                            // the SDK's typed exception.
                            FolderCreationError error = (FolderCreationError) e.a;
                            LocalizedMessage message = e.b;
                            throw new CreateFolderErrorException(message, error);
                        }
                    }
                case 5:
                    {
                        DropBoxConfigurationFragment fragment = (DropBoxConfigurationFragment) second;
                        TreeItem parent = (TreeItem) first;
                        List entries = (List) this.receiver;
                        ResultUtils.throwOnFailure(result);
                        // Each entry pairs Dropbox metadata with the namespace id it came from,
                        // which may be null; only folder metadata produces children, so files are
                        // passed over.
                        for (ValuePair entry : (List<ValuePair>) entries) {
                            DropboxEntry metadata = (DropboxEntry) entry.first;
                            String namespaceId = (String) entry.second;
                            if (metadata instanceof DropboxFolder) {
                                DropboxFolder folder = (DropboxFolder) metadata;
                                FolderSharing sharing = folder.sharingInfo;
                                String name = folder.name;
                                // Read-only shared folders cannot receive uploads.
                                if (sharing != null && sharing.readOnly) {
                                    continue;
                                }
                                boolean root = parent.isRoot();
                                String parentId = parent.parentId;
                                String pathLabel = parent.pathLabel;
                                String label = root ? StringConcat.concat3(pathLabel, " / ", name)
                                        : StringConcat.concat3(StringHelpers.extractSegment(pathLabel, " / ", pathLabel), " / ", name);
                                // The group picks the section: 2 for a folder at the root that
                                // carries a namespace id, otherwise 1 for a folder with sharing
                                // info, otherwise 0. For example a shared folder under a non-root
                                // parent gets 1 even when it has a namespace id.
                                int group = parent.isRoot() && namespaceId != null ? 2 : sharing != null ? 1 : 0;
                                String id = folder.id;
                                // A null folder id is replaced before the child is built, because
                                // the child is always constructed with a non-null id here.
                                if (id == null) {
                                    id = "";
                                }
                                TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.FOLDER;
                                String childParentId = parent.parentId;
                                // The namespace id becomes the child's auxiliaryId, which is what
                                // the Dropbox create-folder state reads from its parent to root
                                // its request in that namespace.
                                TreeItem child = new TreeItem(id, type, namespaceId, label, name, 0, 0, group, false, false, false, childParentId, 48864);
                                fragment.indexItem(child);
                                TreeItems.addChild(parent, child);
                                // Group 0 folders add nothing more; groups 2 and 1 each add a
                                // HEADER item whose id is the parent's parentId with a fixed
                                // marker appended, so every folder in the same group produces a
                                // header with the same id.
                                if (group != 1) {
                                    if (group != 2) {
                                        continue;
                                    }
                                    // The teams header for group 2 takes its title from the
                                    // destinations_asana_teams string resource.
                                    String headerId = PathStrings.append(parentId, "/<HEADER_TEAMS>");
                                    TreeDestinationConfigurationFragment$Type headerType = TreeDestinationConfigurationFragment$Type.HEADER;
                                    String title = fragment.getString(com.rb.rocketbook.R.string.destinations_asana_teams);
                                    title.getClass();
                                    String headerParentId = parent.parentId;
                                    TreeItems.addChild(parent,
                                            new TreeItem(headerId, headerType, null, "", title, 0, 0, group, false, false, false, headerParentId,
                                            42724));
                                    continue;
                                }
                                // The shared header for group 1 takes its title from the
                                // destinations_drive_shared string resource.
                                String headerId = PathStrings.append(parentId, "/<HEADER_SHARED>");
                                TreeDestinationConfigurationFragment$Type headerType = TreeDestinationConfigurationFragment$Type.HEADER;
                                String title = fragment.getString(com.rb.rocketbook.R.string.destinations_drive_shared);
                                title.getClass();
                                String headerParentId = parent.parentId;
                                TreeItems.addChild(parent,
                                        new TreeItem(headerId, headerType, null, "", title, 0, 0, group, false, false, false, headerParentId, 42724));
                            }
                        }
                        // Marked after the loop even when every entry was a file or a read-only
                        // share.
                        parent.childrenLoaded = true;
                        return Unit.INSTANCE;
                    }
                case 6:
                    {
                        ResultUtils.throwOnFailure(result);
                        CacheStore store = (CacheStore) this.receiver;
                        DestinationKey key = (DestinationKey) first;
                        store.getClass();
                        // Writes the value held in argument2 under the DestinationKey into the
                        // CacheStore passed to invoke.
                        store.put(key, second);
                        return Unit.INSTANCE;
                    }
                case 7:
                    ResultUtils.throwOnFailure(result);
                    ((DataSource) this.receiver).destroy();
                    // The receiver data source is destroyed first, then the preference keyed by
                    // argument2's id is removed from the migrator's SharedPreferences; if destroy
                    // throws, the preference stays in place.
                    PrefsUtils.removeKey((SharedPreferences) ((DocumentMigrator) first).lazyStore.getValue(), ((DataSource) second).getId());
                    return Unit.INSTANCE;
                case 8:
                    {
                        ResultUtils.throwOnFailure(result);
                        // Creates a Nextcloud folder, then reads it back; the client must have
                        // been set on the fragment beforehand.
                        NextcloudClient client = ((NextcloudConfigurationFragment) this.receiver).client;
                        if (client == null) {
                            RuntimeChecks.throwUninitialized("client");
                            throw null;
                        }
                        String parentId = ((TreeItem) second).parentId;
                        String folderName = (String) first;
                        folderName.getClass();
                        // The new folder's path is the parent's URI with the name appended,
                        // reduced to its path and then turned back into a full URI for the
                        // request; for example a parent path ending in '/Notes' and the name
                        // 'Scans' give a path ending in '/Notes/Scans'.
                        String path = UriUtils.appendPath(client.toUri(parentId), folderName).getPath();
                        Uri uri = client.toUri(path);
                        NextcloudHttp http = client.http();
                        String url = uri.toString();
                        http.getClass();
                        // WebDAV folder creation uses the MKCOL method.
                        Request.Builder builder = new Request.Builder();
                        builder.d(url);
                        builder.c("MKCOL", null);
                        Request request = new Request(builder);
                        OkHttpClient okHttpClient = http.okHttpClient;
                        okHttpClient.getClass();
                        // The call runs synchronously and its response is handed straight to
                        // ResponseUtils.release; fetchResource then loads the new path, and its
                        // result is the job's return value.
                        ResponseUtils.release(new RealCall(okHttpClient, request).m());
                        return client.fetchResource(path);
                    }
                case 9:
                    {
                        NextcloudConfigurationFragment fragment = (NextcloudConfigurationFragment) second;
                        TreeItem parent = (TreeItem) first;
                        List resources = (List) this.receiver;
                        ResultUtils.throwOnFailure(result);
                        for (DavEntry resource : (List<DavEntry>) resources) {
                            // Only entries whose content type is 'httpd/unix-directory', the type
                            // Nextcloud's WebDAV listing reports for directories, become children;
                            // plain files are ignored.
                            if ("httpd/unix-directory".equals((String) resource.contentType.value)) {
                                boolean root = parent.isRoot();
                                String pathLabel = parent.pathLabel;
                                String label = root ? StringConcat.concat3(pathLabel, " / ", resource.getName())
                                        : StringConcat.concat3(StringHelpers.extractSegment(pathLabel, " / ", pathLabel), " / ", resource.getName());
                                String path = resource.uri.getPath();
                                path.getClass();
                                TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.FOLDER;
                                String name = resource.getName();
                                name.getClass();
                                String parentId = parent.parentId;
                                // The child's id is the resource URI's path rather than a
                                // server-side id, and its auxiliary id is null with group 0.
                                TreeItem child = new TreeItem(path, type, null, label, name, 0, 0, 0, false, false, false, parentId, 49124);
                                fragment.registerItem(child);
                                TreeItems.addChild(parent, child);
                            }
                        }
                        parent.childrenLoaded = true;
                        return Unit.INSTANCE;
                    }
                case 10:
                    {
                        OneDriveConfigurationFragment fragment = (OneDriveConfigurationFragment) second;
                        TreeItem parent = (TreeItem) first;
                        OneDriveAPI$Items items = (OneDriveAPI$Items) this.receiver;
                        ResultUtils.throwOnFailure(result);
                        // Every item on the page becomes a FOLDER child, with no filter by type; a
                        // null name becomes an empty string before the label is built.
                        for (OneDriveAPI$Item item : items.getValue()) {
                            String name = item.getName();
                            if (name == null) {
                                name = "";
                            }
                            boolean root = parent.isRoot();
                            SortedSet children = parent.children;
                            String pathLabel = parent.pathLabel;
                            String label = root ? StringConcat.concat3(pathLabel, " / ", name)
                                    : StringConcat.concat3(StringHelpers.extractSegment(pathLabel, " / ", pathLabel), " / ", name);
                            int shared;
                            // Only items listed directly under the root and flagged as shared go
                            // in the shared group.
                            if (parent.isRoot() && item.isShared()) {
                                shared = 1;
                            } else {
                                shared = 0;
                            }
                            // Add the "shared" header once, before the first shared item.
                            headerReady: {
                                if (shared != 0) {
                                    scanHeaders: {
                                        // Scans the parent's current children for a HEADER in
                                        // group 1; finding one skips header creation, and reaching
                                        // the end without a match falls through to add it.
                                        if (children == null || !children.isEmpty()) {
                                            Iterator iterator = children.iterator();
                                            TreeItem existing;
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break scanHeaders;
                                                }
                                                existing = (TreeItem) iterator.next();
                                            } while (existing.type != TreeDestinationConfigurationFragment$Type.HEADER
                                                    || existing.group != 1);
                                            break headerReady;
                                        }
                                    }
                                    String headerId = PathStrings.append(parent.parentId, "/<HEADER_SHARED>");
                                    TreeDestinationConfigurationFragment$Type headerType = TreeDestinationConfigurationFragment$Type.HEADER;
                                    String title = fragment.getString(com.rb.rocketbook.R.string.destinations_drive_shared);
                                    title.getClass();
                                    String headerParentId = parent.parentId;
                                    // The header goes straight into the parent's children set
                                    // rather than through TreeItems.addChild, and gets group 1 so
                                    // it belongs with the shared items.
                                    children.add(new TreeItem(headerId, headerType, null, "", title, 0, 0, 1, false, false, false, headerParentId,
                                            42724));
                                }
                            }
                            String baseUrl = item.getBaseUrl();
                            TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.FOLDER;
                            String parentId = parent.parentId;
                            // Non-shared items get group -1 and shared ones 1. For example, the
                            // first shared root item adds the header and joins group 1; a second
                            // shared item finds that header and only adds itself.
                            int group = shared != 0 ? 1 : -1;
                            // The item's base URL serves as the child's id.
                            TreeItem child = new TreeItem(baseUrl, type, null, label, name, 0, 0, group, false, false, false, parentId, 48868);
                            fragment.cacheItem(child);
                            TreeItems.addChild(parent, child);
                        }
                        parent.childrenLoaded = true;
                        return Unit.INSTANCE;
                    }
                case 11:
                    {
                        OneNoteConfigurationFragment fragment = (OneNoteConfigurationFragment) second;
                        TreeItem parent = (TreeItem) first;
                        OneNoteAPI$Items items = (OneNoteAPI$Items) this.receiver;
                        ResultUtils.throwOnFailure(result);
                        for (OneNoteAPI$Item item : items.getValue()) {
                            String displayName = item.getDisplayName();
                            if (displayName == null) {
                                displayName = "";
                            }
                            String label;
                            // Root children use the bare display name as their label; deeper
                            // children prefix the processed parent path label and ' / '.
                            if (parent.isRoot()) {
                                label = displayName;
                            } else {
                                String pathLabel = parent.pathLabel;
                                label = StringConcat.concat3(StringHelpers.extractSegment(pathLabel, " / ", pathLabel), " / ", displayName);
                            }
                            String pagesUrl;
                            // A section has a pages URL, which becomes its id; items without one
                            // use their sections URL instead, and an empty string if that is
                            // missing too.
                            if (item.getPagesUrl() != null) {
                                pagesUrl = item.getPagesUrl();
                                if (pagesUrl == null) {
                                    pagesUrl = "";
                                }
                            } else {
                                pagesUrl = item.getSectionsUrl();
                                if (pagesUrl == null) {
                                    pagesUrl = "";
                                }
                            }
                            TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.FOLDER;
                            // The section-groups URL is kept as the child's auxiliary id.
                            String sectionGroupsUrl = item.getSectionGroupsUrl();
                            // Sections (with pages) are selectable, notebooks and groups expand.
                            boolean expandable = !(item.getPagesUrl() != null);
                            boolean selectable = item.getPagesUrl() != null;
                            String parentId = parent.parentId;
                            TreeItem child = new TreeItem(pagesUrl, type, sectionGroupsUrl, label, displayName, 0, 0, 0, selectable, expandable, false,
                                    parentId, 46048);
                            // The fragment records the child before it is linked under the parent,
                            // as in the other tree-filling states.
                            fragment.storeItem(child);
                            TreeItems.addChild(parent, child);
                        }
                        parent.childrenLoaded = true;
                        return Unit.INSTANCE;
                    }
                case 12:
                    {
                        ResultUtils.throwOnFailure(result);
                        Iterable sources = (List) this.receiver;
                        File directory = (File) first;
                        Function1 nameForFile = (Function1) second;
                        // The capacity helper only sizes the list up front, with 10 as its
                        // fallback; the list still grows as needed.
                        int capacity = CollectionUtils.sizeOrDefault(sources, 10);
                        ArrayList targets = new ArrayList<>(capacity);
                        // Transfers each source file into the target directory under the name
                        // nameForFile returns, letting FileUtils2.uniqueFile choose a file that
                        // does not collide, and returns the target files in source order.
                        for (File source : (Iterable<File>) sources) {
                            String fileName = (String) nameForFile.invoke(source);
                            // A null name fails here with NullPointerException before that file is
                            // transferred; files already transferred stay where they were put.
                            fileName.getClass();
                            File target = FileUtils2.uniqueFile(new File(directory, fileName));
                            FileOps.transfer(source, target);
                            targets.add(target);
                        }
                        return targets;
                    }
                case 13:
                    {
                        SlackConfigurationFragment fragment = (SlackConfigurationFragment) first;
                        TreeItem parent = (TreeItem) second;
                        ResultUtils.throwOnFailure(result);
                        for (SlackAPI$Channel channel : ((SlackAPI$ChannelsListResponse) this.receiver).getChannels()) {
                            // Only conversations flagged as a channel or as private are listed;
                            // any other conversation is skipped.
                            if (!channel.isChannel() && !channel.isPrivate()) {
                                continue;
                            }
                            boolean isPrivate = channel.isPrivate();
                            ChannelKind publicKind = ChannelKind.CHANNELS;
                            ChannelKind kind;
                            if (isPrivate) {
                                kind = ChannelKind.PRIVATE_CHANNELS;
                            } else {
                                kind = publicKind;
                            }
                            // ensureHeader runs before every channel, so the section header for a
                            // kind is requested before that kind's first channel is added.
                            fragment.ensureHeader(parent, kind);
                            String label = StringConcat.concat("#", channel.getName());
                            CharSequence displayText;
                            if (kind == publicKind) {
                                displayText = label;
                            } else {
                                // Private channels get a bold "#" prefix.
                                SpannableStringBuilder builder = new SpannableStringBuilder(label);
                                builder.setSpan(new StyleSpan(1), 0, 1, 33);
                                displayText = builder;
                            }
                            String id = channel.getId();
                            TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.NAME;
                            String parentId = parent.parentId;
                            // The group is the kind's ordinal, tying each channel to its header
                            // section; channels are selectable NAME items, with the plain '#name'
                            // as label and the possibly styled text as display text.
                            int ordinal = kind.ordinal();
                            TreeItems.addChild(parent,
                                    new TreeItem(id, type, null, label, displayText, 0, 0, ordinal, true, false, false, parentId, 45796));
                        }
                        return Unit.INSTANCE;
                    }
                case 14:
                    {
                        SlackConfigurationFragment fragment = (SlackConfigurationFragment) first;
                        TreeItem parent = (TreeItem) second;
                        ResultUtils.throwOnFailure(result);
                        for (SlackAPI$User user : ((SlackAPI$UsersListResponse) this.receiver).getMembers()) {
                            // Users are listed only when not deleted, not a bot and not named
                            // 'slackbot'; each triggers the USERS header and adds a selectable
                            // '@name' item in group 3.
                            if (!user.getDeleted() && !user.isBot() && !RuntimeChecks.areEqual(user.getName(), "slackbot")) {
                                fragment.ensureHeader(parent, ChannelKind.USERS);
                                String label = StringConcat.concat("@", user.getName());
                                String id = user.getId();
                                TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.NAME;
                                String parentId = parent.parentId;
                                TreeItems.addChild(parent,
                                        new TreeItem(id, type, null, label, label, 0, 0, 3, true, false, false, parentId, 45796));
                            }
                        }
                        // Neither Slack branch sets childrenLoaded on the parent, unlike the
                        // folder-listing states.
                        return Unit.INSTANCE;
                    }
                case 15:
                    {
                        TodoistConfigurationFragment fragment = (TodoistConfigurationFragment) second;
                        TreeItem parent = (TreeItem) first;
                        List projects = (List) this.receiver;
                        ResultUtils.throwOnFailure(result);
                        for (TodoistAPI$Project project : (List<TodoistAPI$Project>) projects) {
                            String name = project.getName();
                            int ic_trello_list = R$drawable.ic_trello_list;
                            String id = project.getId();
                            TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.FOLDER;
                            String displayName = project.getName();
                            String parentId = parent.parentId;
                            int order = project.getOrder();
                            TreeItem child = new TreeItem(id, type, null, name, displayName, ic_trello_list, order, 1, false, false,
                                    false, parentId, 48676);
                            fragment.recordItem(child);
                            TreeItems.addChild(parent, child);
                        }
                        parent.childrenLoaded = true;
                        return Unit.INSTANCE;
                    }
                case 16:
                    {
                        String projectId = (String) second;
                        TodoistConfigurationFragment fragment = (TodoistConfigurationFragment) this.receiver;
                        ResultUtils.throwOnFailure(result);
                        String sectionId = (String) first;
                        List sections;
                        // With a section id the section request is skipped and
                        // EmptyListHolder.EMPTY stands in for the list; without one, every page of
                        // the project's sections is fetched.
                        if (sectionId != null) {
                            sections = EmptyListHolder.EMPTY;
                        } else {
                            ApiClient apiClient = fragment.getTodoistClient();
                            PagedResponseCompanion pagedCompanion = TodoistAPI$PagedResponse.Companion;
                            ClientPageFetcher fetcher = new ClientPageFetcher(apiClient, projectId, 5);
                            pagedCompanion.getClass();
                            sections = PagedResponseCompanion.fetchAllPages("https://api.todoist.com/api/v1/sections", fetcher);
                        }
                        ApiClient apiClient = fragment.getTodoistClient();
                        PagedResponseCompanion pagedCompanion = TodoistAPI$PagedResponse.Companion;
                        FilteredPageFetcher fetcher = new FilteredPageFetcher(apiClient, projectId, sectionId, 3);
                        pagedCompanion.getClass();
                        // Tasks are always fetched across all pages, filtered through
                        // FilteredPageFetcher by projectId and by sectionId, which may be null.
                        List tasks = PagedResponseCompanion.fetchAllPages("https://api.todoist.com/api/v1/tasks", fetcher);
                        // The pair holds tasks first and sections second, and callers must unpack
                        // it in that order.
                        return new ValuePair(tasks, sections);
                    }
                case 17:
                    {
                        String name = (String) first;
                        ResultUtils.throwOnFailure(result);
                        TreeItem parent = (TreeItem) this.receiver;
                        boolean root = parent.isRoot();
                        TrelloConfigurationFragment fragment = (TrelloConfigurationFragment) second;
                        // A root parent gets a new board; any other parent gets a new list, with
                        // the parent's parentId sent as idBoard.
                        if (root) {
                            // At the top level a new board is created.
                            ApiClient apiClient = fragment.getTrelloClient();
                            name.getClass();
                            HttpUrl.i.getClass();
                            HttpUrl.Builder builder = HttpUrl.Companion.b("https://api.trello.com/1/boards").f();
                            // The name goes in as a query parameter on the boards URL;
                            // RequestUrls.toRequest turns the built URL into a request, and the
                            // fragment's Trello client sends it and returns the body as a string.
                            builder.e("name", name);
                            HttpUrl url = builder.b();
                            RequestUrls requestUrls = RequestUrls.INSTANCE;
                            String response = apiClient.fetch(RequestUrls.toRequest(url));
                            JsonConfig jsonConfig = JsonParsers.DEFAULT_CONFIG;
                            JsonParser parser = JsonParsers.create(false);
                            Object parsed;
                            try {
                                // A parse failure is caught and wrapped in Result.Failure so it
                                // can be logged together with the raw response instead of
                                // propagating.
                                parsed = parser.parse(response, new TrelloBoardTypeToken());
                            } catch (Throwable e) {
                                parsed = new Result.Failure(e);
                            }
                            Throwable error = ResultErrors.exceptionOrNull(parsed);
                            if (error != null) {
                                // The error is logged with the response text, and the failure is
                                // then turned into null.
                                AppLog.tree.error(error, StringConcat.concat("failed to get object: ", response));
                            }
                            if (parsed instanceof Result.Failure) {
                                parsed = null;
                            }
                            if (parsed != null) {
                                output = (TrelloAPI$Board) parsed;
                            } else {
                                // On null the raw response is reported through ErrorReporter and
                                // output stays null, so the job returns null instead of throwing.
                                ErrorReporter.report(StringConcat.concat("unable to parse data: ", response));
                            }
                        } else {
                            // Inside a board a new list is created.
                            ApiClient apiClient = fragment.getTrelloClient();
                            String boardId = parent.parentId;
                            name.getClass();
                            boardId.getClass();
                            HttpUrl.i.getClass();
                            HttpUrl.Builder builder = HttpUrl.Companion.b("https://api.trello.com/1/lists").f();
                            builder.e("name", name);
                            // Both name and the board id are query parameters, and both are
                            // checked for null first.
                            builder.e("idBoard", boardId);
                            HttpUrl url = builder.b();
                            RequestUrls requestUrls = RequestUrls.INSTANCE;
                            String response = apiClient.fetch(RequestUrls.toRequest(url));
                            JsonConfig jsonConfig = JsonParsers.DEFAULT_CONFIG;
                            JsonParser parser = JsonParsers.create(false);
                            Object parsed;
                            try {
                                parsed = parser.parse(response, new TrelloListTypeToken());
                            } catch (Throwable e) {
                                parsed = new Result.Failure(e);
                            }
                            Throwable error = ResultErrors.exceptionOrNull(parsed);
                            if (error != null) {
                                AppLog.tree.error(error, StringConcat.concat("failed to get object: ", response));
                            }
                            if (parsed instanceof Result.Failure) {
                                parsed = null;
                            }
                            if (parsed != null) {
                                output = (TrelloAPI$List) parsed;
                            } else {
                                ErrorReporter.report(StringConcat.concat("unable to parse data: ", response));
                            }
                        }
                        // Returns the created board or list, or null when parsing failed; errors
                        // from fetch are not caught here and leave through the outer catch.
                        return output;
                    }
                default:
                    {
                        TreeItem parent = (TreeItem) second;
                        TrelloConfigurationFragment fragment = (TrelloConfigurationFragment) first;
                        List items = (List) this.receiver;
                        ResultUtils.throwOnFailure(result);
                        Unit unit;
                        // A null item list returns Unit at once and leaves childrenLoaded unset.
                        if (items == null) {
                            unit = Unit.INSTANCE;
                        } else {
                            for (TrelloAPI$Item item : (List<TrelloAPI$Item>) items) {
                                String name = item.getName();
                                if (name == null) {
                                    name = "";
                                }
                                // Boards use their bare name as label, while lists get the
                                // parent's full path label, so parent 'Work' and list 'To Do' give
                                // 'Work / To Do', without the extractSegment step the other
                                // services use.
                                String label = TrelloConfigurationFragment.isBoard(item) ? name : StringConcat.concat3(parent.pathLabel, " / ", name);
                                int icon = TrelloConfigurationFragment.isBoard(item) ? R$drawable.ic_trello_board
                                        : R$drawable.ic_trello_list;
                                String id = item.getId();
                                TreeDestinationConfigurationFragment$Type type = TreeDestinationConfigurationFragment$Type.FOLDER;
                                String parentId = parent.parentId;
                                boolean board = TrelloConfigurationFragment.isBoard(item);
                                boolean list = TrelloConfigurationFragment.isList(item);
                                boolean listFlag = TrelloConfigurationFragment.isList(item);
                                int ordinal = item.getType().ordinal();
                                // The flags follow the item kind: in the slots where the OneNote
                                // branch puts selectable and expandable, lists are marked in the
                                // first and third and boards in the second; the group is the
                                // ordinal of the item's type.
                                TreeItem child = new TreeItem(id, type, null, label, name, icon, 0, ordinal, list, board, listFlag, parentId, 41636);
                                fragment.rememberItem(child);
                                TreeItems.addChild(parent, child);
                            }
                            parent.childrenLoaded = true;
                            unit = Unit.INSTANCE;
                        }
                        return unit;
                    }
            }
        } catch (Throwable thrown) {
            // Every Throwable, including checked ones from the SDK and HTTP calls, leaves
            // unchanged; nothing is wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Constructor for the tree-filling and cache states: receiver stays null until create assigns
     * the value passed to invoke.
     */
    public DestinationTreeLoader(Object first, Object second, Continuation continuation, int state) {
        super(2, continuation);
        stateIndex = state;
        argument1 = first;
        argument2 = second;
    }

    /**
     * Constructor for states whose receiver is known up front, such as a fragment, a cropper, a
     * source list or a response.
     */
    public DestinationTreeLoader(Object receiver, Object first, Object second, Continuation continuation, int state) {
        super(2, continuation);
        stateIndex = state;
        this.receiver = receiver;
        argument1 = first;
        argument2 = second;
    }

    /**
     * Takes the String last and stores it in argument1; used by the create-folder and Trello
     * create states so that the name and the parent TreeItem land in the slots invokeSuspend
     * reads.
     */
    public DestinationTreeLoader(int state, Continuation continuation, Object receiver, Object second, String first) {
        super(2, continuation);
        stateIndex = state;
        this.receiver = receiver;
        argument2 = second;
        argument1 = first;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so nothing is checked at runtime and the original
        // Throwable is thrown as it is. The RuntimeException return type exists only so callers
        // can write throw sneakyThrow(thrown), since this line never returns normally.
        throw (T) thrown;
    }
}
