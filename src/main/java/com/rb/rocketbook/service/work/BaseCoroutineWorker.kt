/*
 * Abstract CoroutineWorker base that only forwards the context and parameters for the workers
 * here.
 */
package com.rb.rocketbook.service.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

abstract class BaseCoroutineWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(
    appContext,
    params
)
