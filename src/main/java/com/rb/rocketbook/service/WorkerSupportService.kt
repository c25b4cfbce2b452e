/*
 * Started service that routes intents tagged with a worker class name. The companion builds
 * intents that carry the name. onStartCommand passes each intent to handleIntent, which sends
 * UploadWorker intents to UploadWorkUtils and then stops the service.
 */
package com.rb.rocketbook.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.rb.rocketbook.service.work.UploadWorkUtils
import com.rb.rocketbook.service.work.UploadWorker
import kotlin.reflect.KClass

class WorkerSupportService : Service() {
    companion object {
        fun createIntentForClass(context: Context, kClass: KClass<*>): Intent {
            return createIntent(context, kClass.java)
        }

        fun createIntent(context: Context, cClass: Class<*>): Intent {
            return Intent(context, WorkerSupportService::class.java).apply {
                putExtra("workerClassName", cClass.name)
            }
        }
    }

    /**
     * A null intent, as on a sticky restart, does nothing. An intent without the extra leaves the
     * service running. An unmatched class name dispatches nothing but still stops the service.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        val className = intent.getStringExtra("workerClassName")
        if (className != null) {
            when (className) {
                UploadWorker::class.java.name -> UploadWorkUtils.handleUploadIntent(this, intent)
            }

            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)

        // START_STICKY asks the system to recreate the service if it is killed, which can deliver
        // a null intent.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
