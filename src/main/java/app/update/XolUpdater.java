/*
 * Runs one background update of an XolList at a time. schedule locks the list, opens an
 * UpdateSource session on its handle and starts a daemon thread. That thread downloads the update
 * over HTTP, streams the body into the session in 4 KB chunks, and asks the source to apply it.
 * The list lock, session handle, future and executor are guarded by this object's monitor. stop
 * tears them down together, either when the task ends or when cancel succeeds before the task
 * starts.
 */
package app.update;

import app.core.ConnectionCloser;
import app.http.WebUtils;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * Downloads XOL list updates.
 */
public class XolUpdater {
    /**
     * Update session handle from source.open. Zero means no session is open.
     */
    private long handle;
    
    public interface UpdateSource {
        long open(long listHandle);
        
        boolean    write(long handle, byte[] buffer, int length);
        
        int apply(long handle);
        
        byte[] getPostBody(long handle);
        
        String getUri();

        void release(long handle);
    }
    
    /**
     * Maps the value returned by source.apply. An unknown code yields null, which doUpdate counts
     * as failure.
     */
    private enum UpdateResult {
        OK(0),
        ERROR(1),
        RESTART(2);
        
        private final int code;
        
        private UpdateResult(int code) {
            this.code = code;
        }
        public static UpdateResult fromCode(int code) {
            for (UpdateResult r : values()) {
                if (r.code == code) {
                    return r;
                }
            }
            return null;
        }
    }

    private final XolList list;

    private ListenableFuture<Boolean> pending;
    
    private ListeningExecutorService executor;

    private volatile boolean cancelled;

    private final UpdateSource source;

    private final URI uri;

    private void releaseHandle() {
        source.release(handle);
        handle = 0L;
    }

    /**
     * A RESTART answer gets one more full download and apply, never more, unless cancelled. The
     * result is null when cancelled or when no session is open; otherwise it is true only for OK,
     * so errors and IOExceptions give false.
     */
    private Boolean doUpdate() {
        if (isCancelled()) {
            // just stop on next iteration.
            return null;
        }

        if (handle == 0L) {
            // xol list is alread locked.
            return null;
        }

        UpdateResult result = UpdateResult.ERROR;
        try {
            result = runUpdate();
            if (result == UpdateResult.RESTART && !isCancelled()) {
                result = runUpdate();
            }
        } catch (IOException e) {
            XolList.log.error("error while updating xol file", e);
        }

        return result == UpdateResult.OK;
    }

    private boolean isCancelled() {
        return cancelled;
    }
    
    /**
     * Only runs while holding the monitor. It releases the list lock and session together with
     * clearing pending, so a later schedule can lock again.
     */
    private void stop() {
        if (pending != null) {
            list.releaseLock();
            pending = null;
            releaseHandle();
        }
        
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
    
    /**
     * cancel(false) never interrupts the thread. It succeeds only for a task that hasn't started;
     * a running task instead sees the flag between chunks and restarts. Returns true when nothing
     * is pending.
     */
    public synchronized boolean cancel() {
        if (pending != null) {
            boolean cancelled = pending.cancel(false);
            if (cancelled) {
                stop();
            } else {
                // running task can't cancel, set flag to exit update loop.
                this.cancelled = true;
            }
            
            return cancelled;
        }
        return true;
    }

    UpdateResult runUpdate() throws IOException {
        byte[] postBody = source.getPostBody(handle);
        // A URI given to the constructor overrides the one the source supplies.
        URI upstream = uri != null ? uri : URI.create(source.getUri());
        if (download(upstream, postBody) && !isCancelled()) {
            return UpdateResult.fromCode(source.apply(handle));
        } else {
            return UpdateResult.ERROR;
        }
    }

    /**
     * Repeated calls while an update is pending return the same future. When the list is already
     * locked or the session fails to open, any lock taken is released and the result is an
     * immediate null future.
     */
    public synchronized ListenableFuture<Boolean> schedule() {
        if (pending != null) {
            return pending;
        }

        long listHandle = list.acquireHandle();
        handle = listHandle != 0L ? source.open(listHandle) : 0;
        
        if (handle == 0) {
            if (listHandle != 0L) {
                list.releaseLock();
            }
            return Futures.immediateFuture(null);
        }
        
        ThreadFactoryBuilder threadFactoryBuilder = new ThreadFactoryBuilder();
        threadFactoryBuilder.setDaemon(true);
        threadFactoryBuilder.setNameFormat("xolupdate-%d");
        executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor(threadFactoryBuilder.build()));
        cancelled = false;
        
        pending = executor.submit(() -> {
            try {
                return doUpdate();
            } finally {
                // The task's teardown waits on the same monitor as schedule, so it cannot run
                // before pending is assigned.
                synchronized (this) {
                    stop();
                }
            }
        });

        return pending;
    }

    public XolUpdater(XolList list, UpdateSource source) {
        this(list, null, source);
    }
    
    public XolUpdater(XolList list, URI uri, UpdateSource source) {
        this.list = list;
        this.uri = uri;
        this.source = source;
    }
    
    protected boolean consume(byte[] buffer, int length) {
        return source.write(handle, buffer, length);
    }
    
    HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) WebUtils.openConnection(url, 
            10 * 1000L, 10 * 1000L, Proxy.NO_PROXY);
        // Redirects are followed by download itself, so the count limit and cancellation checks
        // apply.
        c.setInstanceFollowRedirects(false);
        c.setAllowUserInteraction(false);
        return c;
    }

    /**
     * Download file from url.
     */
    protected boolean download(URI uri, byte[] postBody) throws IOException {
        URL url = uri.toURL();

        int followCount = 0;
        while (true) {
            HttpURLConnection connection = openConnection(url);
            try {
                // The body is resent on every request, redirected ones included.
                if (postBody != null) {
                    // prepare post data
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(postBody.length);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    
                    OutputStream os = connection.getOutputStream();
                    os.write(postBody);
                    os.flush();
                }
                int httpCode = connection.getResponseCode();
                if (httpCode >= 300 && httpCode < 400) {
                    String location = connection.getHeaderField("Location");
                    if (location != null) {
                        // retry with new url
                        url = new URL(url, location);
                        // Relative locations resolve against the current URL. The pre-increment
                        // allows four redirects; the fifth, a redirect without Location, or
                        // cancellation returns false.
                        if (++followCount < 5 && !isCancelled()) {
                            // follow redirect
                            continue;
                        }
                    }
                    return false;
                }
                
                return readBody(connection);
            } finally {
                // Runs on continue too, so each redirected connection is closed before the next
                // opens.
                ConnectionCloser.close(connection);
            }
        }
    }

    private boolean readBody(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream content = connection.getInputStream();
            byte[] buffer = new byte[4096];
            while (!isCancelled()) {
                int cnt = content.read(buffer, 0, buffer.length);
                if (cnt < 0) {
                    break;
                } else if (!consume(buffer, cnt)) {
                    return false;
                }
            }
            
            // Also reached when cancellation stops reading midway. runUpdate then skips apply
            // because it checks the flag again.
            return true; 
        }
        return false;
    }
}
