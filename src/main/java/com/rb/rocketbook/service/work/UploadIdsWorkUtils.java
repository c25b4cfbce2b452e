package com.rb.rocketbook.service.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import unnamed.AssetsHolder;
import unnamed.CollectionUtils2;
import unnamed.CoroutineUtils;
import unnamed.DataMap;
import unnamed.EmptyList;
import unnamed.ExistingWorkPolicy;
import kotlin.Result.Failure;
import unnamed.JsonFactory2;
import unnamed.Logger;
import unnamed.Logger4;
import unnamed.OneTimeWorkRequestBuilder;
import unnamed.Result;
import unnamed.UuidType;
import unnamed.WorkContinuationImpl;
import unnamed.WorkRequest;
import unnamed.WorkSpec;
import unnamed.WorkerContext;
import unnamed.jv3;

public final class UploadIdsWorkUtils {
    /**
     * Each "uploadIds" entry is one JSON-encoded UUID. Entries that fail to parse are logged and
     * skipped, so the list can be shorter than the array. A missing key gives an empty list, never
     * null.
     */
    public static final List getUploadIds(DataMap data) {
        String[] uploadIdStr = data.getStringArray("uploadIds");
        List uploadIds = null;
        if (uploadIdStr != null) {
            uploadIds = new ArrayList();

            for (String uploadIdString : uploadIdStr) {
                jv3 reader = JsonFactory2.getReader(false);
                Object result;

                try {
                    result = reader.c(uploadIdString, new UuidType());
                } catch (Throwable e) {
                    result = new Failure(e);
                }

                Throwable it = Result.exceptionOrNull(result);
                if (it != null) {
                    Logger.INSTANCE.error(it, "failed to get object: " + uploadIdString);
                }

                if (result instanceof Failure) {
                    result = null;
                }
                UUID actual = (UUID) result;
                if (actual != null) {
                    uploadIds.add(actual);
                }
            }
        }

        return uploadIds != null ? uploadIds : EmptyList.INSTANCE;
    }

    /**
     * The work input is the per-UUID JSON array from buildUploadIdsData, and UploadsMerger is set
     * as the input merger.
     */
    public static void enqueueWebDemoUploads(Context context, List<UUID> uploadIds) {
        OneTimeWorkRequestBuilder wrb = (OneTimeWorkRequestBuilder) new OneTimeWorkRequestBuilder(WebDemoWorker.class, 0).self();
        ((WorkSpec) wrb.workSpec).inputMergerClassName = WebDemoWorker.UploadsMerger.class.getName();
        DataMap input = buildUploadIdsData(uploadIds);
        ((WorkSpec) wrb.workSpec).input = input;

        WorkRequest request = wrb.build();

        WorkerContext wm = WorkerContext.getInstance(context);
        List wrl = CoroutineUtils.singletonList(request);
        if (!wrl.isEmpty()) {
            new WorkContinuationImpl(wm, null, ExistingWorkPolicy.KEEP, wrl, null).enqueue();
        } else {
            Logger4.error("enqueue needs at least one WorkRequest.");
        }

    }


    /**
     * Writes each UUID as its own JSON string under "uploadIds", so getUploadIds can parse the
     * entries one by one. The map is size-checked before it is returned.
     */
    public static DataMap buildUploadIdsData(List<UUID> uploadIds) {
        LinkedHashMap map = new LinkedHashMap<>();
        ArrayList ids = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(uploadIds, 10));
        Iterator iterator = uploadIds.iterator();

        while (iterator.hasNext()) {
            ids.add(JsonFactory2.toJson((UUID) iterator.next()));
        }

        map.put("uploadIds", (String[]) ids.toArray(new String[0]));
        DataMap data = new DataMap(map);
        AssetsHolder.checkSize(data);
        return data;
    }
}
