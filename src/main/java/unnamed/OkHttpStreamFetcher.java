/*
 * Downloads a URL as an InputStream through OkHttp without blocking. loadData builds a Request
 * from the holder's URL and headers, records the callback and enqueues the call; OkHttp then
 * invokes onResponse or onFailure, which report to that callback. cleanup closes what onResponse
 * opened and drops the callback, and cancel stops the call in flight.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Fetches an {@link InputStream} using the okhttp library. */
public final class OkHttpStreamFetcher implements ResourceFetcher, Callback {
  public final Call.Factory callFactory;
  public final UrlHolder url;
  public ContentLengthStream responseStream;
  public ResponseBody responseBody;
  public FetchCallback callback;
  /**
   * Volatile so cancel sees the call set by loadData even when it runs on another thread.
   */
  public volatile Call call;

  /**
   * @param client The OkHttp client.
   * @param url The URL to load.
   */
  public OkHttpStreamFetcher(Call.Factory client, UrlHolder url) {
    this.callFactory = client;
    this.url = url;
  }

  @Override
  public void loadData(LoadPriority priority, FetchCallback callback) {
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.d(this.url.getUrl());
    for (Map.Entry headerEntry : (Set<Map.Entry>) this.url.headers.getHeaders().entrySet()) {
      requestBuilder.a((String) headerEntry.getKey(), (String) headerEntry.getValue());
    }
    Request request = new Request(requestBuilder);
    // The callback is stored before enqueue because onResponse or onFailure can run as soon as the
    // call is queued, and both read it.
    this.callback = callback;

    this.call = this.callFactory.newCall(request);
    this.call.enqueue(this);
  }

  @Override
  public void cleanup() {
    try {
      if (this.responseStream != null) {
        this.responseStream.close();
      }
    } catch (IOException e) {
      // No-op.
    }
    // Reached even when closing the stream threw, so the body is still closed and the callback
    // still cleared.
    if (this.responseBody != null) {
      this.responseBody.close();
    }
    this.callback = null;
  }

  @Override
  public void cancel() {
    Call local = this.call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public Class getDataClass() {
    return InputStream.class;
  }

  @Override
  public DataOrigin getDataSource() {
    return DataOrigin.REMOTE;
  }

  @Override
  public void onResponse(Call call, Response response) {
    // The body is kept before c1 is checked, so cleanup closes it on both paths.
    this.responseBody = response.q;
    if (response.c1) {
      CommonChecks.checkNotNull(this.responseBody, "Argument must not be null");
      long contentLength = this.responseBody.d();
      InputStream inputStream = this.responseBody.a();
      this.responseStream = new ContentLengthStream(inputStream, contentLength);
      this.callback.onDataReady(this.responseStream);
    } else {
      // Without c1 set, no stream is opened and the callback gets an HttpException built from d
      // and c.
      this.callback.onLoadFailed(new HttpException(response.d, null, response.c));
    }
  }

  @Override
  public void onFailure(Call call, IOException e) {
    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }
    this.callback.onLoadFailed(e);
  }
}
