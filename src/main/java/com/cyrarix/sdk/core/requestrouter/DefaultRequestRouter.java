/*
 * Keeps a concurrent map from registry-assigned request ids to handlers, which subscribe fills and
 * routeRequest reads. Each matched request becomes a RequestTask that runs on a small pool and
 * passes the handler a TaskRequestResponder, or is answered with an error when the pool refuses it.
 * That responder calls back into the task, which marks the task as responded, then builds the
 * Response and sends it over the MessageChannel.
 */
package com.cyrarix.sdk.core.requestrouter;

import com.cyrarix.sdk.core.connection.MessageChannel;
import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.message.RequestRegistry;
import com.cyrarix.sdk.core.model.IdentifiedData;
import com.cyrarix.sdk.core.model.RequestResult;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.core.util.NamedThreadFactory;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Checks;

/**
 * Default request router implementation that routes {@link Message.Request}s to handlers.
 * <p>
 * It matches incoming requests to {@link RequestHandler}s by registered request ids.
 * {@link RequestHandler} can be registered by calling one of the {@link RequestRouter#subscribe} methods.
 * <p>
 * A matched handler runs on a background executor and responds with a {@link Message.Response}
 * either by {@link RequestResponder#respond(Object)} in success case or {@link RequestResponder#error(Throwable)}
 * in error case; the response is sent back through {@link MessageChannel}.
 */
public final class DefaultRequestRouter implements RequestRouter {

    private final RequestRegistry requestRegistry;
    private final MessageChannel messageChannel;
    private final Executor executor;

    /**
     * Keyed by the id that RequestRegistry returns for each subscribed payload class; it is
     * concurrent because subscribe and routeRequest may run on different threads.
     */
    public final Map<String, RequestHandler> handlers = new ConcurrentHashMap<>();

    public DefaultRequestRouter(RequestRegistry requestRegistry, MessageChannel messageChannel) {
        Checks.checkNotNull(requestRegistry, "requestRegistry must be not null");
        Checks.checkNotNull(messageChannel, "messageChannel must be not null");

        this.requestRegistry = requestRegistry;
        this.messageChannel = messageChannel;

        // The pool has no core threads and at most 4 threads, and idle threads end after 60
        // seconds. A SynchronousQueue holds nothing, so a fifth request arriving while four are
        // busy is refused by the executor's default rejection policy, which throws
        // RejectedExecutionException.
        executor = new ThreadPoolExecutor(0, 4, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>(), new NamedThreadFactory("cyrarix.request-handler"));
    }

    private static Message.Response createResponse(Message.Request request, RequestResult result) {
        return buildResponse(request, result);
    }

    private static Message.Response buildResponse(Message.Request request, RequestResult result) {
        // For example, request id "screenshot" yields response id "screenshot.response"; the
        // response keeps the request's channelId.
        String responseId = String.format(Locale.US, "%s.response", request.id);
        return new Message.Response(responseId, result, request.channelId);
    }

    @Override
    public void routeRequest(Message.Request request) {
        // A request with no subscribed handler is only logged, and no response is sent for it.
        RequestHandler handler = handlers.get(request.id);
        if (handler != null) {
            CyrarixLogger.d("Request '%s' started", request.id);
            RequestTask task = new RequestTask(messageChannel, handler, request);
            try {
                executor.execute(task);
            } catch (RejectedExecutionException e) {
                // A request the busy pool refuses is answered with an error response.
                RequestTask.complete(task, false, null, e.getMessage());
            }
        } else {
            CyrarixLogger.d("Handler for '%s' request not found", request.id);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void subscribe(Class<T> cl, RequestHandler<T> handler) {
        // The id comes from registering the class with the registry, so the same class always maps
        // to one map key.
        final String id = requestRegistry.registerRequestClass(cl);

        boolean isRegistered = handlers.containsKey(id);
        // The check runs before put, so a second subscription for the same id is caught before it
        // could overwrite the first handler.
        Checks.checkTrue(!isRegistered, "handler must not be already registered");

        handlers.put(id, handler);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public <T, R> void subscribe(Class<T> cl, AnsRequestHandler<T, R> handler) {
        // Wraps the handler in the adapter so both handler kinds live in the one handlers map.
        subscribe(cl, new AnsRequestHandlerAdapter(handler));
    }

    public static final class AnsRequestHandlerAdapter<T> implements RequestHandler<T> {

        private final AnsRequestHandler<T, ?> handler;

        @SuppressWarnings("unchecked")
        @Override
        public void handle(int channelId, T payload, RequestResponder responder) {
            // This cast holds because RequestTask.run always passes a TaskRequestResponder, which
            // implements AnsRequestResponder.
            handler.handle(channelId, payload, (AnsRequestResponder) responder);
        }

        private AnsRequestHandlerAdapter(AnsRequestHandler<T, ?> handler) {
            this.handler = handler;
        }
    }

    public static final class RequestTask implements Runnable {

        /**
         * Captured when routeRequest creates the task, so the logged work time includes any wait
         * before a pool thread picks it up.
         */
        private final long startedAt = System.currentTimeMillis();

        private final MessageChannel channel;
        private final RequestHandler handler;
        private final Message.Request request;
        private final IdentifiedData payload;

        /**
         * Records that a response was sent; sendResult checks it before sending.
         */
        private final AtomicBoolean responded;

        private RequestTask(MessageChannel messageChannel, RequestHandler handler, Message.Request request) {
            this.channel = messageChannel;
            this.handler = handler;
            this.request = request;
            this.payload = request.payload;
            this.responded = new AtomicBoolean(false);
        }

        @Override
        public void run() {
            final RequestResponder responder = new TaskRequestResponder(this);
            try {
                // The handler gets the unwrapped payload data; any Throwable it throws, including
                // an Error, is turned into an error response.
                handler.handle(request.channelId, payload.getData(), responder);
            } catch (Throwable e) {
                responder.error(e);
            }
        }

        private void sendResult(boolean ok, Object data, String error) {
            // This rejects a second response from the same task, for example a handler that calls
            // respond and then throws.
            Checks.checkTrue(responded.compareAndSet(false, true), "Request is already responded");

            long workTimeMs = System.currentTimeMillis() - startedAt;

            if (ok) {
                CyrarixLogger.d("Request '%s' succeed in %d ms => %s", request.id, workTimeMs, data);
            } else {
                CyrarixLogger.d("Request '%s' failed in %d ms => %s", request.id, workTimeMs, error);
            }

            // The result echoes the payload's id along with the ok flag, the data and the error
            // text.
            Message.Response response = DefaultRequestRouter.createResponse(request, new RequestResult(payload.getId(), ok, data, error));
            try {
                channel.sendMessage(response);
            } catch (RuntimeException e) {
                // Cleared again if sending throws, so the flag stays false in that case.
                responded.set(false);
                throw e;
            }
        }

        /**
         * Public static entry point for TaskRequestResponder, which is a separate class and cannot
         * call the private sendResult.
         */
        public static void complete(RequestTask task, boolean ok, Object data, String error) {
            task.sendResult(ok, data, error);
        }
    }
}
