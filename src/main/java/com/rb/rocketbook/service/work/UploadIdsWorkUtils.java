/*
 * Moves upload UUIDs through WorkManager input data. buildUploadIdsData turns each UUID into a
 * JSON string and stores the strings as an array under "uploadIds". getUploadIds parses that array
 * back into UUIDs. enqueueWebDemoUploads builds such input and enqueues one WebDemoWorker request
 * that carries it.
 */
package com.rb.rocketbook.service.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import androidx.work.Data;
import java.util.Collections;
import kotlin.Result.Failure;
import unnamed.JsonFactory;
import unnamed.AppLog;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import unnamed.UuidType;
import androidx.work.WorkRequest;
import com.google.gson.Gson;
import kotlin.collections.CollectionsKt;

public final class UploadIdsWorkUtils {
    public static final List getUploadIds(Data data) {
        String[] uploadIdStr = data.getStringArray("uploadIds");
        List uploadIds = null;
        if (uploadIdStr != null) {
            uploadIds = new ArrayList();

            for (String uploadIdString : uploadIdStr) {
                Gson reader = JsonFactory.create(false);
                Object result;

                // Each string is parsed on its own. A parse failure is caught and wrapped, so one
                // bad entry is logged with its raw text and skipped instead of aborting the whole
                // list.
                try {
                    result = reader.fromJson(uploadIdString, new UuidType());
                } catch (Throwable e) {
                    result = new Failure(e);
                }

                Throwable it = result instanceof Failure ? ((Failure) result).exception : null;
                if (it != null) {
                    AppLog.logger.error(it, "failed to get object: " + uploadIdString);
                }

                if (result instanceof Failure) {
                    result = null;
                }
                // A parse that succeeds but yields null is dropped too, so the list holds only
                // non-null UUIDs.
                UUID actual = (UUID) result;
                if (actual != null) {
                    uploadIds.add(actual);
                }
            }
        }

        // When the input has no "uploadIds" array, the method returns an empty list rather than
        // null.
        return uploadIds != null ? uploadIds : Collections.emptyList();
    }

    public static void enqueueWebDemoUploads(Context context, List<UUID> uploadIds) {
        OneTimeWorkRequest.Builder wrb = new OneTimeWorkRequest.Builder(WebDemoWorker.class);
        wrb.setInputMerger(WebDemoWorker.UploadsMerger.class);
        Data input = buildUploadIdsData(uploadIds);
        wrb.setInputData(input);

        WorkRequest request = wrb.build();

        WorkManager wm = WorkManager.getInstance(context);
        List wrl = Collections.singletonList(request);
        if (!wrl.isEmpty()) {
            wm.beginWith(wrl).enqueue();
        } else {
            AppLog.logger.error("enqueue needs at least one WorkRequest.");
        }

    }


    public static Data buildUploadIdsData(List<UUID> uploadIds) {
        LinkedHashMap map = new LinkedHashMap<>();
        // The list is sized to the number of ids, since the argument is a collection.
        ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uploadIds, 10));
        Iterator iterator = uploadIds.iterator();

        while (iterator.hasNext()) {
            ids.add(JsonFactory.toJson((UUID) iterator.next()));
        }

        // The key matches the one getUploadIds reads, so data built here round-trips through it.
        map.put("uploadIds", (String[]) ids.toArray(new String[0]));
        Data data = new Data.Builder().putAll(map).build();
        return data;
    }
}
