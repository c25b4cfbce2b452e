/*
 * Wraps Glide for a coroutine caller: cache clearing, and a one-shot bitmap load turned into a
 * cancellable suspend call that returns a Result. The nested module is the app-wide Glide setup,
 * giving Glide a 64 MB disk cache in the app's internal cache directory and routing URL loads
 * through the shared OkHttp client from WebUtil.
 */
package com.rb.rocketbook.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.CancellationException

object GlideUtil {

    /**
     * Disk clearing runs on the IO dispatcher and memory clearing runs on the caller's thread, and
     * Glide expects the latter on the main thread.
     */
    suspend fun clearCache(context: Context) {
        clearDiskCache(context)
        clearMemory(context)
    }


    suspend fun clearDiskCache(context: Context) = withContext(Dispatchers.IO) {
        Glide.get(context).clearDiskCache()
    }

    fun clearMemory(context: Context) {
        Glide.get(context).clearMemory()
    }

    /** Waits on Glide's future for the full bitmap; failures other than cancellation come back as a failed Result. */
    suspend fun loadBitmap(context: Context, uri: Uri?): Result<Bitmap?> {
        // A null uri fails at once and starts no Glide request.
        uri ?: return Result.failure(NullPointerException("imageUri is null"))
        return runCatching {
            withContext(Dispatchers.IO) { suspendCancellableCoroutine { cont ->
                val target = Glide.with(context).asBitmap().load(uri).submit()
                // If the coroutine is cancelled, the Glide request is cancelled too, which ends
                // the blocking get() below.
                cont.invokeOnCancellation { target.cancel(true) }
                // get() blocks this IO thread until the bitmap is ready. A cancellation is
                // rethrown rather than resumed, and any other error resumes the continuation as a
                // failure.
                runCatching { target.get() }.onFailure { if (it is CancellationException) throw it }
                    .also(cont::resumeWith)
            } }
        }.onFailure { if (it is CancellationException) throw it }
    }

    @GlideModule
    class CustomGlideModule : AppGlideModule() {
        override fun applyOptions(context: Context, builder: GlideBuilder) {
            val diskCacheFactory = InternalCacheDiskCacheFactory(
                context,
                ByteUnit.MEGA.toBytes(64)
            ) // 64MB cache
            builder.setDiskCache(diskCacheFactory)
        }
        override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
            val client: OkHttpClient = WebUtil.shortTimeoutClient
            // Replacing the GlideUrl to InputStream loader sends every network image fetch through
            // this OkHttp client.
            registry.replace(
                GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(client)
            )
        }
    }


}
