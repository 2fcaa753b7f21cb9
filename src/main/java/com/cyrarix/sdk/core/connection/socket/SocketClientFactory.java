/*
 * Builds OkHttpSocketClient instances, each with its own OkHttpClient.Builder. That builder
 * carries the shared certificate pinner, a 7.5 s connect timeout, a 5 s ping interval and a
 * private dispatcher. The dispatcher's executor starts with no threads and creates one whenever no
 * thread is idle, naming and tagging its threads through TaggedThreadFactory.
 */
package com.cyrarix.sdk.core.connection.socket;

import java.net.URI;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.cyrarix.sdk.core.util.TaggedThreadFactory;

import okhttp3.CertificatePinner;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public final class SocketClientFactory {
    private final CertificatePinner certificatePinner;

    public SocketClientFactory(CertificatePinner certificatePinner) {
        this.certificatePinner = certificatePinner;
    }

    public SocketClient createClient(URI uri, SocketListener listener) {
        return new OkHttpSocketClient(createClientBuilder(), uri, listener);
    }

    private Dispatcher createDispatcher() {
        // With a SynchronousQueue and zero core threads, no task waits in a queue: each goes to an
        // idle thread or a new one. Threads idle for 60 s exit, so the pool is empty when there is
        // no work.
        ThreadPoolExecutor executotService =
                new ThreadPoolExecutor(
                        0,
                        Integer.MAX_VALUE,
                        60,
                        TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        new TaggedThreadFactory(Util.threadFactory("OkHttp Dispatcher", false),
                                143)
                );
        return new Dispatcher(executotService);
    }

    private OkHttpClient.Builder createClientBuilder() {
        // A new dispatcher and executor are created for every client, so clients share no threads.
        return new OkHttpClient.Builder()
                .dispatcher(createDispatcher())
                .certificatePinner(certificatePinner)
                .connectTimeout(7500L, TimeUnit.MILLISECONDS)
                .pingInterval(5000L, TimeUnit.MILLISECONDS);
    }

}
