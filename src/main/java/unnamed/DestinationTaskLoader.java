package unnamed;

import com.rb.rocketbook.R;
import com.rb.rocketbook.destination.AsanaAPI;
import com.rb.rocketbook.destination.OneNoteAPI;
import com.rb.rocketbook.destination.TodoistAPI;
import com.rb.rocketbook.ui.home.destinations.configuration.AsanaConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.OneNoteConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TodoistConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.Result;

public final class DestinationTaskLoader extends nw8 implements Function2 {
   public final int mode;
   public Object receiver;
   public final String parentId;
   public final Comparable value;
   public final Object extra;

   public DestinationTaskLoader(AuthorizationBaseFragment fragment, String parentId, String value, Comparable extra, yj1 completion, int mode) {
      super(2, completion);
      this.mode = mode;
      this.receiver = fragment;
      this.parentId = parentId;
      this.value = value;
      this.extra = extra;
   }

   @Override
   public final yj1 create(Object input, yj1 completion) {
      int mode = this.mode;
      Object extra = this.extra;
      Comparable value = this.value;
      switch (mode) {
         case 0: {
            AsanaConfigurationFragment fragment = (AsanaConfigurationFragment)this.receiver;
            return new DestinationTaskLoader(fragment, this.parentId, (String)value, (String)extra, completion, 0);
         }
         case 1: {
            OneNoteConfigurationFragment fragment = (OneNoteConfigurationFragment)this.receiver;
            return new DestinationTaskLoader(fragment, this.parentId, (String)value, (TreeItem)extra, completion, 1);
         }
         case 2: {
            TodoistConfigurationFragment fragment = (TodoistConfigurationFragment)this.receiver;
            return new DestinationTaskLoader(fragment, this.parentId, (String)value, (String)extra, completion, 2);
         }
         default: {
            TreeItem parent = (TreeItem)value;
            TodoistConfigurationFragment fragment = (TodoistConfigurationFragment)extra;
            DestinationTaskLoader loader = new DestinationTaskLoader(this.parentId, parent, fragment, completion);
            loader.receiver = input;
            return loader;
         }
      }
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      switch (this.mode) {
         case 0:
            return ((DestinationTaskLoader)this.create((hl1)scope, (yj1)completion)).invokeSuspend(Unit.INSTANCE);
         case 1:
            return ((DestinationTaskLoader)this.create((hl1)scope, (yj1)completion)).invokeSuspend(Unit.INSTANCE);
         case 2:
            return ((DestinationTaskLoader)this.create((hl1)scope, (yj1)completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((DestinationTaskLoader)this.create((rg6)scope, (yj1)completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object state) {
      int mode = this.mode;
      String parentId = this.parentId;
      Comparable value = this.value;
      Object extra = this.extra;
      switch (mode) {
         case 0: {
            // Asana: load every page of tasks and merge them into one response
            xq1.s0(state);
            CacheStore client = ((AsanaConfigurationFragment)this.receiver).getCacheStore();
            String first = (String)value;
            String second = (String)extra;
            AsanaAPI.ListTasksResponse response = AsanaClient.listTasks(client, parentId, first, second, null);
            if (response.getNextPage() != null) {
               List data = response.getData();
               ArrayList tasks;
               if (data != null) {
                  tasks = new ArrayList<>(data);
               } else {
                  tasks = new ArrayList<>();
               }

               while (response.getNextPage() != null) {
                  response = AsanaClient.listTasks(client, parentId, first, second, response.getNextPage());
                  List<AsanaAPI.Task> page = response.getData();
                  if (page != null) {
                     tasks.addAll(page);
                  }
               }

               ArrayList merged = null;
               if (!tasks.isEmpty()) {
                  merged = tasks;
               }

               response = new AsanaAPI.ListTasksResponse(merged);
            }

            return response;
         }
         case 1: {
            // OneNote: create a notebook at the root, otherwise an item under the given url
            xq1.s0(state);
            CacheStore client = ((OneNoteConfigurationFragment)this.receiver).getCacheStore();
            String name = (String)value;
            boolean isRoot = ((TreeItem)extra).isRoot();
            name.getClass();
            if (isRoot) {
               parentId = "https://graph.microsoft.com/v1.0/me/onenote/notebooks";
            } else {
               parentId.getClass();
            }

            int maxLength;
            if (isRoot) {
               maxLength = 128;
            } else {
               maxLength = 50;
            }

            String cleaned = RegexHelper.replaceAll(name, "[/\\\\<>:|?{}#$*\"%!'\u0000\t\n\r]", "_");
            String trimmed = cleaned.length() > maxLength ? cleaned.substring(0, maxLength) : cleaned;
            OneNoteAPI.Item item = new OneNoteAPI.Item(trimmed, null, false, null, null, null, 62, null);
            String body = client.execute(HttpClientHelper.post(parentId, HttpClientHelper.toJsonBody(item)));
            jv3 parser = JsonFactory.create(false);

            Object parsed;
            try {
               parsed = parser.c(body, new OneNoteItemType());
            } catch (Throwable e) {
               parsed = new Result.Failure(e);
            }

            Throwable error = jl7.a(parsed);
            if (error != null) {
               n49.a.e(error, "failed to get object: " + body);
            }

            if (parsed instanceof Result.Failure) {
               parsed = null;
            }

            Object result = null;
            if (parsed != null) {
               result = (OneNoteAPI.Item)parsed;
            } else {
               Diagnostics.reportError("unable to parse data: " + body);
            }

            return result;
         }
         case 2: {
            xq1.s0(state);
            CacheStore client = ((TodoistConfigurationFragment)this.receiver).getCacheStore();
            String first = (String)value;
            String second = (String)extra;
            return TodoistApiKt.createTask$default(client, this.parentId, first, second, null, 36);
         }
         default: {
            // Todoist: add the tasks under parentId, each with its section header, to the parent item
            TodoistConfigurationFragment fragment = (TodoistConfigurationFragment)extra;
            TreeItem parent = (TreeItem)value;
            rg6 pair = (rg6)this.receiver;
            xq1.s0(state);
            List tasks = (List)pair.a;
            Iterable sections = (List)pair.b;

            for (TodoistAPI.Task task : (List<TodoistAPI.Task>)tasks) {
               if (do9.g(task.getParentId(), parentId)) {
                  Iterator iterator = sections.iterator();

                  Object found;
                  do {
                     if (!iterator.hasNext()) {
                        found = null;
                        break;
                     }

                     found = iterator.next();
                  } while (!do9.g(((TodoistAPI.Section)found).getId(), task.getSectionId()));

                  TodoistAPI.Section section = (TodoistAPI.Section)found;
                  if (section != null) {
                     String headerId = parent.itemId + "/<HEADER_" + section.getId() + ">";
                     TreeItemComparator.addChild(parent, new TreeItem(headerId, TreeDestinationConfigurationFragment.Type.HEADER, null, "", section.getName(), 0, section.getOrder() * 10000, 0, false, false, false, parent.itemId, 42852));
                  }

                  String path;
                  if (task.getContent() == null) {
                     path = "";
                  } else {
                     path = parent.displayValue + " / " + task.getContent();
                  }

                  int icon = parentId == null ? R.drawable.ic_destination_task : R.drawable.ic_destination_subtask;
                  String content = task.getContent();
                  String title = content == null ? "" : content;
                  int sectionOrder = (section != null ? section.getOrder() : 0) * 10000;
                  int order = task.getOrder() + sectionOrder;
                  TreeItem child = new TreeItem(task.getId(), TreeDestinationConfigurationFragment.Type.FOLDER, null, path, title, icon, order, 0, false, true, false, parent.itemId, 46628);
                  fragment.trackItem(child);
                  TreeItemComparator.addChild(parent, child);
               }
            }

            parent.fetched = true;
            return Unit.INSTANCE;
         }
      }
   }

   public DestinationTaskLoader(String parentId, TreeItem parent, TodoistConfigurationFragment fragment, yj1 completion) {
      super(2, completion);
      this.mode = 3;
      this.parentId = parentId;
      this.value = parent;
      this.extra = fragment;
   }
}
