/*
 * Hands a list of sync requests to WorkManager indirectly. enqueueSync stores the list, with the
 * current time, as JSON in the "SyncInfoData" preferences file under a freshly generated key. Only
 * that key travels in the work input, under "syncInfoKeys". getSyncInfoKeys reads the keys back
 * from a worker's input data and returns an empty list when none are present.
 */
package com.rb.rocketbook.service.work;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.rb.rocketbook.util.IdGenerator;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import unnamed.JsonFactory;
import unnamed.PrefsFactory;

public abstract class SyncWorkScheduler {
    public static void enqueueSync(Context context, List<SyncWorker.SyncInfo> requests) {

        OneTimeWorkRequest.Builder wrb = new OneTimeWorkRequest.Builder(SyncWorker.class);
        wrb.setInputMerger(SyncWorker.SyncInfoListMerger.class);


        SharedPreferences prefs = PrefsFactory.INSTANCE.open(2, context, "SyncInfoData");

        String key;
        Set<String> keys = prefs.getAll().keySet();
        // The id is regenerated until it is not already a key in the preferences file, so an
        // earlier pending batch stored there is not overwritten.
        do {
            key = IdGenerator.newId(3);
        } while (keys.contains(key));


        // commit writes synchronously, so the JSON is on disk before the work request that looks
        // it up by key is enqueued.
        prefs.edit().putString(key, JsonFactory.INSTANCE.create(false).toJson(new SyncWorker.SyncInfoData
                (requests, new Date()))).commit();


        List<String> keyList = Collections.singletonList(key);
        Data inputData = new Data.Builder().putStringArray("syncInfoKeys", keyList.toArray(new String[0])).build();
        wrb.setInputData(inputData);

        WorkRequest request = wrb.build();

        WorkManager wm = WorkManager.getInstance(context);
        wm.enqueue(request);

    }

    public static List<String> getSyncInfoKeys(Data data) {
        String[] keysArr = data.getStringArray("syncInfoKeys");
        List<String> keys = null;
        if(keysArr != null){
            keys = java.util.Arrays.asList(keysArr);
        }

        return keys != null ? keys : Collections.emptyList();
    }
}
