/*
 * Starts a session by building a start request from the API key, name, app info, monitor list,
 * metadata and development stack. It serializes the request to JSON with Jackson and POSTs it to
 * sessions/start with a User-Agent header. Only status 200 is parsed into a Session. Every other
 * status ends in an undeclared SessionStartException or ServerErrorException, and JSON failures
 * end in an undeclared SessionJsonException.
 */
package com.cyrarix.sdk.core.rest;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.core.rest.developmentstack.DevelopmentStackProvider;
import com.cyrarix.sdk.core.rest.metadata.MetadataProvider;
import com.cyrarix.sdk.core.rest.model.AppInfo;
import com.cyrarix.sdk.core.rest.model.Session;
import com.cyrarix.sdk.core.rest.model.SessionError;
import com.cyrarix.sdk.core.rest.model.StartSessionRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DefaultSessionStarter implements SessionStarter {

    private final HttpClient httpClient;
    private final AppInfoProvider appInfoProvider;
    private final MetadataProvider metadataProvider;
    private final DevelopmentStackProvider developmentStackProvider;
    private final List<Monitor> monitors;
    private final ObjectMapper objectMapper;
    private final String apiKey;

    public DefaultSessionStarter(
            HttpClient httpClient,
            AppInfoProvider appInfoProvider,
            DevelopmentStackProvider developmentStackProvider,
            MetadataProvider metadataProvider,
            List<Monitor> monitors,
            ObjectMapper objectMapper,
            String apiKey
    ) {
        this.httpClient = httpClient;
        this.apiKey = apiKey;
        this.objectMapper = objectMapper;
        this.monitors = monitors;
        this.appInfoProvider = appInfoProvider;
        this.developmentStackProvider = developmentStackProvider;
        this.metadataProvider = metadataProvider;
    }

    /**
     * Every registered monitor is reported with the flag set to true.
     */
    private static List<StartSessionRequest.MonitorInfo> toMonitorInfos(List<Monitor> monitors) {
        List<StartSessionRequest.MonitorInfo> infos = new LinkedList<>();
        for (Monitor monitor : monitors) {
            infos.add(new StartSessionRequest.MonitorInfo(monitor.getId(), true));
        }
        return infos;
    }

    @Override
    public Session startSession(String name) throws ConnectException {
        final AppInfo appInfo = appInfoProvider.provideAppInfo();
        StartSessionRequest request = buildRequest(name, appInfo);
        String serializeRequest = serializeRequest(request);
        Map<String, String> headers = Collections.singletonMap("User-Agent", userAgent(appInfo));
        HttpResponse2 response = httpClient.executePost("sessions/start", headers, serializeRequest);

        // Only exactly 200 counts as success; 201 or 204 go down the error path.
        if (response.getStatusCode() == 200) {
            return parseSession(response.getBody());
        }

        parseError(response.getBody(), response.getStatusCode());

        // Never reached, because parseError throws on every path; this line satisfies the
        // compiler.
        throw new RuntimeException();
    }

    private Session parseSession(String body) {
        try {
            return objectMapper.readValue(body, Session.class);
        } catch (IOException e) {
            throw sneakyThrow(new SessionJsonException("Deserialization response failed", e));
        }
    }

    private Session parseError(String body, int statusCode) {
        // Any 5xx becomes ServerErrorException, which always records status 502, so a 503 is
        // reported as 502 with reason UNKNOWN.
        if (statusCode >= 500) {
            throw sneakyThrow(new ServerErrorException());
        }

        try {
            SessionError error = objectMapper.readValue(body, SessionError.class);
            // For 4xx and other non-200 statuses, the reason comes from the JSON body; an
            // unparseable body gives reason UNKNOWN with the real status code.
            throw sneakyThrow(new SessionStartException(error.getReason(), statusCode));
        } catch (IOException e) {
            throw sneakyThrow(new SessionStartException(SessionError.Reason.UNKNOWN, statusCode));
        }
    }

    private String userAgent(AppInfo appInfo) {
        // For example, osName "Android" and osVersion "13" give "CyraRix/1.1.5 (Android-13)".
        return String.format(Locale.US, "CyraRix/%s (%s-%s)", "1.1.5", appInfo.osName, appInfo.osVersion);
    }

    private StartSessionRequest buildRequest(String name, AppInfo appInfo) {
        List<StartSessionRequest.MonitorInfo> monitorInfoList = toMonitorInfos(monitors);
        // Metadata and the development stack are fetched again on every startSession call.
        return new StartSessionRequest(apiKey, name, appInfo, monitorInfoList,
                metadataProvider.getMetadata(),
                developmentStackProvider.provideDevelopmentStack(),
                false,
                2);
    }

    private String serializeRequest(StartSessionRequest request) {
        try {
            // Catches every Throwable, including runtime ones, and reports it as a
            // SessionJsonException.
            return objectMapper.writeValueAsString(request);
        } catch (Throwable e) {
            throw sneakyThrow(new SessionJsonException("Serialization start session request failed", e));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Never returns; the erased cast lets a checked exception escape undeclared.
        throw (T) throwable;
    }

}
