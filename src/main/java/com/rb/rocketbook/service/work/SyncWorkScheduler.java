package com.rb.rocketbook.service.work;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.ArrayUtils;
import unnamed.AssetsHolder;
import unnamed.CoroutineUtils;
import unnamed.DataMap;
import unnamed.EmptyList;
import unnamed.ExistingWorkPolicy;
import unnamed.FileUtils2;
import unnamed.Logger4;
import unnamed.OneTimeWorkRequestBuilder;
import unnamed.PrefUtil;
import unnamed.WorkContinuationImpl;
import unnamed.WorkRequest;
import unnamed.WorkSpec;
import unnamed.WorkerContext;

public abstract class SyncWorkScheduler {
    /**
     * Stores the requests in preferences under a fresh key. The enqueued SyncWorker's input
     * carries only that key, not the requests.
     */
    public static void enqueueSync(Context context, List<SyncWorker.SyncInfo> requests) {

        OneTimeWorkRequestBuilder wrb = (OneTimeWorkRequestBuilder) new OneTimeWorkRequestBuilder(SyncWorker.class, 0).self();
        ((WorkSpec) wrb.workSpec).inputMergerClassName = SyncWorker.SyncInfoListMerger.class.getName();


        SharedPreferences prefs = ActivityNavigator.getPreferences(2, context, "SyncInfoData");

        String key;
        Set<String> keys = PrefUtil.getKeys(prefs);
        // Draws three-character keys until one is not already in "SyncInfoData", so a pending
        // entry is never overwritten.
        do {
            key = FileUtils2.randomAlphanumeric(3);
        } while (keys.contains(key));


        PrefUtil.putSyncInfo(prefs, key, new SyncWorker.SyncInfoData
                (requests, null, 2, null));


        Collection keyList = CoroutineUtils.singletonList(key);
        LinkedHashMap map = new LinkedHashMap<>();
        // The key goes in as a String array under "syncInfoKeys", which is the form
        // getSyncInfoKeys reads back.
        map.put("syncInfoKeys", (String[]) keyList.toArray(new String[0]));
        DataMap inputData = new DataMap(map);
        AssetsHolder.checkSize(inputData);
        ((WorkSpec) wrb.workSpec).input = inputData;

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
     * Returns an empty list, never null, when the input has no "syncInfoKeys" entry.
     */
    public static List<String> getSyncInfoKeys(DataMap data) {
        String[] keysArr = data.getStringArray("syncInfoKeys");
        List<String> keys = null;
        if(keysArr != null){
            keys = ArrayUtils.asList(keysArr);
        }

        return keys != null ? keys : EmptyList.INSTANCE;
    }
}
