/*
 * Queues Renberix analytics calls and sends them later on one background thread. identify and
 * track build a JSON payload carrying the API key, which enqueueUrl Base64-encodes into a data
 * query parameter. enqueue then stores that URL in a database-backed queue and schedules a flush.
 * flushQueue walks the queue, dropping each request once it is sent. Requests saved earlier in
 * preferences are moved into the queue before every add and flush.
 */
package com.rb.rocketbook.API;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.parse.ParseUser;
import com.rb.rocketbook.Utilities.Clock;
import com.rb.rocketbook.Utilities.EncodingUtils;
import com.rb.rocketbook.Utilities.JsonUtils;
import com.rb.rocketbook.Utilities.NetworkUtils;
import com.rb.rocketbook.Utilities.PersistentQueue;
import com.rb.rocketbook.Utilities.PrefStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Renberix
{
    /**
     * Static, so every instance shares one worker thread and flushes run one after another, never
     * concurrently.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Row kept by the persistent queue; the generated id is the queue's Long key, and url is the
     * complete request to send.
     */
    @Keep
    public static class PendingRequest
    {
        @DatabaseField( generatedId = true, allowGeneratedIdInsert = true )
        public long id;
        @DatabaseField
        public String url;

        private static PendingRequest get( String url )
        {
            PendingRequest ret = new PendingRequest();
            ret.url = url;
            return ret;
        }
    }

    private final Context context;
    private final String apiKey;
    private final PersistentQueue<PendingRequest, Long> pendingQueue;
    /**
     * Counts flush tasks that have been submitted but not yet finished; scheduleFlush raises it
     * and flushQueue lowers it at its end.
     */
    private final AtomicInteger flushCount = new AtomicInteger( 0 );

    public Renberix( Context context, String apiKey )
    {
        this.context = context;
        this.apiKey = apiKey;
        pendingQueue = new PersistentQueue<>( context, PendingRequest.class, "renberix_pending_requests.db", 1 );
    }

    public void init()
    {

    }

    public synchronized void identify( ParseUser user, Map<String, Object> fields  )
    {
        Map<String, Object> data = new HashMap<>();
        data.put( "token", apiKey );
        data.put( "properties", fields );
        enqueueUrl( "https://a.renberix.com/api/identify", data );
    }


    public synchronized void track( ParseUser user, String event, Map<String, Object> properties  )
    {
        // The email goes under customer_properties, and time is Clock.now() integer-divided by
        // 1000, so a value of 1234567 becomes 1234.
        Map<String, Object> data = new HashMap<>();
        data.put( "token", apiKey );
        data.put( "event", event );
        Map<String, Object> customerProps = new HashMap<>();
        customerProps.put( "$email", user.getEmail() );
        data.put( "customer_properties", customerProps );
        data.put( "properties", properties );
        data.put( "time", Clock.now() / 1000 );
        enqueueUrl( "https://a.renberix.com/api/track", data );
    }

    private void enqueueUrl( String endpoint, Map<String, Object> data )
    {
        String json = JsonUtils.toJson( data );
        byte[] raw = EncodingUtils.stringToBytes( json, EncodingUtils.DEFAULT_CHARSET );
        // NO_WRAP keeps the Base64 text on one line, and Uri.encode then escapes characters such
        // as '+', '/' and '=' so the whole payload survives as one query value.
        byte[] base64 = Base64.encode( raw, Base64.NO_WRAP );
        String query = "data=" + Uri.encode( EncodingUtils.bytesToString( base64, EncodingUtils.DEFAULT_CHARSET ) );
        String url = endpoint + "?" + query;
        enqueue( url );
    }

    private void enqueue( String url )
    {
        // Saved requests are loaded first, so they enter the queue ahead of the new one.
        loadSavedRequests();
        pendingQueue.add( PendingRequest.get( url ) );
        scheduleFlush();
    }

    public void scheduleFlush()
    {
        // Caps pending flushes: counts 0 to 5 pass, so at most six tasks wait at once; a seventh
        // call sees 6, undoes its increment and relies on a task already queued.
        if( flushCount.getAndIncrement() > 5 )
        {
            flushCount.decrementAndGet();
            return;
        }

        executor.execute( this::flushQueue );
    }

    private void flushQueue()
    {
        loadSavedRequests();

        long size;
        // With 20001 entries a failing head is still removed; once the size is 20000, the next
        // failure stops the loop.
        while( ( size = pendingQueue.size() ) > 0 )
        {
            PendingRequest request = pendingQueue.peek();
            // A failed request stays queued for a later retry unless the queue has grown too large
            if( request != null && ! isReachable( request.url ) && size <= 20000 )
            {
                break;
            }

            pendingQueue.remove( request );
        }

        flushCount.decrementAndGet();
    }

    // Moves requests kept in the preferences into the database queue
    private void loadSavedRequests()
    {
        // Locked on the queue because this runs on callers' threads and on the executor; removing
        // the key after copying moves each saved URL only once.
        synchronized( pendingQueue )
        {
            PrefStore store = new PrefStore( context, "renberix_requests" );
            if( store.contains( "pending_requests" ) )
            {
                List<String> requests = store.getObject( "pending_requests", new TypeToken<List<String>>(){}, ArrayList::new );
                for( String request : requests )
                {
                    pendingQueue.add( PendingRequest.get( request ) );
                }

                store.remove( "pending_requests" );
            }
        }
    }

    private boolean isReachable( String url )
    {
        return NetworkUtils.send( NetworkUtils.buildRequest( url ) );
    }
}
