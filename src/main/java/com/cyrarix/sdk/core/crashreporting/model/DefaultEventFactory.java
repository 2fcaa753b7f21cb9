/*
 * Builds Sentry-style report events: the exception chain with its frames, device and OS contexts,
 * the app package, and the SDK state from the TrackInfoProvider.
 */
package com.cyrarix.sdk.core.crashreporting.model;

import android.content.Context;
import android.os.Build;

import com.cyrarix.sdk.core.crashreporting.SessionInfo;
import com.cyrarix.sdk.core.crashreporting.TrackInfoProvider;
import com.cyrarix.sdk.core.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class DefaultEventFactory implements EventFactory {

    private final Context context;
    private final DeviceInfo deviceInfo;
    private volatile TrackInfoProvider trackInfoProvider;

    public DefaultEventFactory(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void setTrackInfoProvider(TrackInfoProvider trackInfoProvider) {
        this.trackInfoProvider = trackInfoProvider;
    }

    @Override
    public Map<String, Object> createEvent(Throwable throwable, String level) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event_id", UUID.randomUUID().toString().replace("-", ""));
        event.put("timestamp", System.currentTimeMillis() / 1000.0);
        event.put("level", level);
        event.put("platform", "java");
        event.put("release", "1.1.5");

        List<Map<String, Object>> exceptions = new ArrayList<>();
        for (Throwable t = throwable; t != null && exceptions.size() < 10; t = (t.getCause() == t) ? null : t.getCause()) {
            Map<String, Object> exception = new LinkedHashMap<>();
            exception.put("type", t.getClass().getName());
            exception.put("value", t.getMessage());
            List<Map<String, Object>> frames = new ArrayList<>();
            StackTraceElement[] trace = t.getStackTrace();
            // Sentry lists frames oldest first.
            for (int i = trace.length - 1; i >= 0; i--) {
                Map<String, Object> frame = new LinkedHashMap<>();
                frame.put("module", trace[i].getClassName());
                frame.put("function", trace[i].getMethodName());
                frame.put("filename", trace[i].getFileName());
                frame.put("lineno", trace[i].getLineNumber());
                frames.add(frame);
            }
            exception.put("stacktrace", java.util.Collections.singletonMap("frames", frames));
            exceptions.add(0, exception);
        }
        event.put("exception", java.util.Collections.singletonMap("values", exceptions));

        Map<String, Object> device = new LinkedHashMap<>();
        device.put("name", deviceInfo.deviceName());
        device.put("model", Build.MODEL);
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("simulator", deviceInfo.isEmulator());
        Map<String, Object> os = new LinkedHashMap<>();
        os.put("name", "Android");
        os.put("version", Build.VERSION.RELEASE);
        os.put("kernel_version", deviceInfo.getKernelVersion());
        Map<String, Object> contexts = new LinkedHashMap<>();
        contexts.put("device", device);
        contexts.put("os", os);
        contexts.put("app", java.util.Collections.singletonMap("app_identifier", context.getPackageName()));
        event.put("contexts", contexts);

        TrackInfoProvider provider = trackInfoProvider;
        if (provider != null) {
            SessionInfo info = provider.provideTrackInfo();
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("infoVersion", info.infoVersion);
            extra.put("apiKey", info.apiKey);
            extra.put("publicKey", info.publicKey);
            extra.put("sessionState", info.state == null ? null : info.state.name());
            extra.put("offlineEventCount", info.offlineEventCount);
            event.put("extra", extra);
        }
        return event;
    }
}
