/*
 * Builds and holds the single SDK instance. A static initializer pulls three configuration keys
 * out of the user metadata. The constructor then connects a REST client, crash reporting, metadata
 * upload, a session starter, packet and message codecs, a socket connection and an events cache
 * into one CoreController. Creation uses double-checked locking on a volatile field, so concurrent
 * callers get the same object. Public methods mostly forward to CoreController or MetadataManager,
 * and the constructor and start both consult shouldStartSession before anything runs. Session URLs
 * reach the app through a listener that CoreController calls once a session starts.
 */
package com.cyrarix.sdk;

import android.app.Application;
import android.content.Context;

import com.cyrarix.sdk.core.ExponentialDelay;
import com.cyrarix.sdk.core.cache.ContextCacheFactory;
import com.cyrarix.sdk.core.connection.SessionConnection;
import com.cyrarix.sdk.core.connection.events.EventsCache;
import com.cyrarix.sdk.core.connection.events.EventsDbHelper;
import com.cyrarix.sdk.core.connection.network.ConnectivityNetworkService;
import com.cyrarix.sdk.core.connection.socket.SocketClientFactory;
import com.cyrarix.sdk.core.connection.socket.SocketDataConnection;
import com.cyrarix.sdk.core.crashreporting.DefaultStackTraceAnalyzer;
import com.cyrarix.sdk.core.crashreporting.SdkUncaughtExceptionHandler;
import com.cyrarix.sdk.core.crashreporting.SentryReportCollector;
import com.cyrarix.sdk.core.crashreporting.model.DefaultEventFactory;
import com.cyrarix.sdk.core.crashreporting.model.EventFactory;
import com.cyrarix.sdk.core.installer.StoreInstallDetector;
import com.cyrarix.sdk.core.installer.StoreInstallDetectorImpl;
import com.cyrarix.sdk.core.message.RequestRegistry;
import com.cyrarix.sdk.core.protocol.MessageCodec;
import com.cyrarix.sdk.core.protocol.PacketCodec;
import com.cyrarix.sdk.core.protocol.PayloadConverterImpl;
import com.cyrarix.sdk.core.protocol.compression.AssetsDictionaryProvider;
import com.cyrarix.sdk.core.rest.DefaultAppInfoProvider;
import com.cyrarix.sdk.core.rest.DefaultSessionStarter;
import com.cyrarix.sdk.core.rest.OkHttpRestClient;
import com.cyrarix.sdk.core.rest.developmentstack.DevelopmentStackResolver;
import com.cyrarix.sdk.core.rest.metadata.MetadataManager;
import com.cyrarix.sdk.core.rest.metadata.MetadataUploader;
import com.cyrarix.sdk.core.rest.model.Session;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.core.util.app.ApplicationDetails;
import com.cyrarix.sdk.core.util.app.ContextApplicationDetails;
import com.cyrarix.sdk.core.util.device.DeviceInfo;
import com.cyrarix.sdk.monitors.lifecicle.ActivityLifecycleTracker;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.CertificatePinner;

import com.google.common.base.Preconditions;

/**
 * Main SDK interface. Contains methods for configuration CyraRix SDK.
 *
 * <p>Before using this object you MUST configure CyraRix by calling {@link #build(Context)} method</p>
 *
 * <p>You can get access to thid instance by calling {@link #shared()} method.</p>
 *
 * <p>You can destroy this object by calling {@link #destroy()} and configure it again</p>
 */
public final class CyraRix {

    /** Metadata key for a user specified device name */
    public static final String METADATA_KEY_DEVICE_NAME = "userSpecifiedDeviceName";

    /**
     * Monitor for the creation block in initialize; pairing it with the volatile instance lets a
     * thread that skips the lock still see a fully published object.
     */
    private static final Object lock = new Object();
    /**
     * Assigned only inside initialize and cleared by destroy, so it is null before the first run
     * and again after destroy.
     */
    private static volatile CyraRix instance;

    /**
     * When true, shouldStartSession refuses to start on a store installation; initialize defaults
     * it to true unless the configuration key says otherwise.
     */
    private final boolean collectDataInBackground;
    private final CoreController coreController;
    private final StoreInstallDetector storeInstallDetector;
    private final MetadataManager metadataStore;
    private final CertificatePinner certificatePinner;

    /**
     * Plain field that may be set at any time after construction; notifySessionUrl copies it into
     * a local so the null check and the call use the same listener.
     */
    private SessionUrlListener sessionUrlListener;

    /**
     * Application object required for {@link Context}. {@link android.app.Activity#getApplication()}
     * {@link android.app.Service#getApplication()} {@link android.content.ContextWrapper#getApplicationContext()}
     *
     * @param monitors List of monitors to initialize
     * @param application used to access application Context
     * @param apiHost API host used by the REST client
     * @param apiKey API key used to start a session
     * @param tracksForeground false if the foreground state of the application is tracked
     * @param collectInBackground true if data collection should be stopped when the application is installed from an app store
     * @param sslPinningEnable true if the REST client should use the certificate pinner
     */
    private CyraRix(List<Monitor> monitors, Application application, String apiHost,
                       String apiKey,  boolean tracksForeground, boolean collectInBackground,
                       boolean sslPinningEnable, Map<String, String> metadata) {
        // The pinned set is always built, but the REST client receives it only when
        // sslPinningEnable is true.
        certificatePinner = new CertificatePinner.Builder()
                .add("*.sdk-backend.example", "sha256/6FoubLeca3dKK5ucZOHtoV4XUB3KTbFJHlVE5R7s8oQ=")
                .add("*.sdk-backend.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                .add("*.sdk-backend.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                .build();

        // These checks run before any component is created or registered with the application, so
        // bad arguments leave no callbacks behind.
        Preconditions.checkNotNull(monitors, "monitors can't be null");
        Preconditions.checkArgument(!monitors.isEmpty(), "monitors can't be empty");
        Preconditions.checkNotNull(application, "application can't be null");

        DeviceInfo deviceInfo = new DeviceInfo(application);
        ApplicationDetails applicationDetails = new ContextApplicationDetails(application);
        EventFactory eventFactory = new DefaultEventFactory(application, deviceInfo);
        // sslPinningEnable chooses between the pinned set above and CertificatePinner.DEFAULT,
        // which pins nothing.
        OkHttpRestClient okHttpRestClient = new OkHttpRestClient(sslPinningEnable ? certificatePinner : CertificatePinner.DEFAULT, apiHost);
        // One mapper is shared by the crash collector, the metadata uploader and the session
        // starter; unknown JSON fields are ignored, while missing creator properties fail
        // deserialization.
        ObjectMapper objectMapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES, true);

        // Start crash report collector
        SentryReportCollector reportCollector = new SentryReportCollector(okHttpRestClient, eventFactory, objectMapper);
        SdkUncaughtExceptionHandler.install(reportCollector, new DefaultStackTraceAnalyzer());

        // Activity Lifecycle
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());

        RequestRegistry requestRegistry = new RequestRegistry();
        ConnectivityNetworkService networkService = new ConnectivityNetworkService(application);

        // The session provider wraps this instance while it is still being constructed; any tasks
        // MetadataManager submits to the single-thread executor run one after another in
        // submission order.
        metadataStore = new MetadataManager(metadata, Executors.newSingleThreadExecutor(),
                new MetadataUploader(okHttpRestClient, objectMapper), new CyraRixSessionProvider(this));

        // Session
        DefaultSessionStarter sessionStarter = new DefaultSessionStarter(
                okHttpRestClient,
                new DefaultAppInfoProvider(application, applicationDetails, deviceInfo),
                new DevelopmentStackResolver(DevelopmentStackResolver.createFlutterPredicate()),
                metadataStore,
                monitors,
                objectMapper,
                apiKey
        );

        // Encoders
        PayloadConverterImpl converter = new PayloadConverterImpl();
        // The packet codec draws its dictionaries from the application's assets, and the message
        // codec shares the request registry that CoreController hands to its request router.
        AssetsDictionaryProvider assetsDictionaryProvider = new AssetsDictionaryProvider(application);
        PacketCodec packetCodec = new PacketCodec(assetsDictionaryProvider);
        MessageCodec messageCodec = new MessageCodec(requestRegistry, converter);

        // Like the REST client, the socket factory gets the pinned set only when
        // sslPinningEnable is true.
        SocketClientFactory socketClientFactory = new SocketClientFactory(sslPinningEnable ? certificatePinner : CertificatePinner.DEFAULT);
        SocketDataConnection dataConnection = new SocketDataConnection(packetCodec, socketClientFactory);
        SessionConnection sessionConnection = new SessionConnection(dataConnection, messageCodec);
        EventsDbHelper eventsDbHelper = new EventsDbHelper(application);
        // CoreController stores event sequences here while the socket is down and replays them
        // from here once a session is connected.
        EventsCache eventSender = new EventsCache(eventsDbHelper, converter);
        this.collectDataInBackground = collectInBackground;
        this.storeInstallDetector = new StoreInstallDetectorImpl(application);
        // This machine's executor is later shared inside CoreController by the foreground
        // controller and the events queue.
        CoreStateMachine stateMachine = new CoreStateMachine(new ExponentialDelay());
        ContextCacheFactory cacheFactory = new ContextCacheFactory(application);
        // sessionListener is set by a field initializer, and Java runs field initializers before
        // the constructor body, so it is already non-null when passed here.
        this.coreController = new CoreController(
                tracksForeground,
                sessionStarter,
                sessionConnection,
                networkService,
                eventSender,
                requestRegistry,
                cacheFactory,
                stateMachine,
                reportCollector,
                sessionListener
        );

        // Wired only after the controller exists, giving the event factory a provider built from
        // this instance, the API host and the API key.
        eventFactory.setTrackInfoProvider(new CyraRixTrackInfoProvider(this, apiHost, apiKey));

        // Worked case: with collectDataInBackground true and a store installation,
        // shouldStartSession is false, so monitors are never initialized and later start calls do
        // nothing; with the flag false the check passes for any installer.
        if (shouldStartSession()) {
            coreController.initialize(application, monitors);
        }
    }

    /**
     * CoreController calls this only after the state machine has accepted the session, so the URL
     * passed on belongs to a session it already tracks.
     */
    private CoreController.SessionListener sessionListener = new CoreController.SessionListener() {
        @Override
        public void onSessionStarted(Session session) {
            notifySessionUrl(session);
        }
    };

    static void notifySessionReceived(CyraRix cyraRix, Session session) {
        cyraRix.notifySessionUrl(session);
    }

    private void notifySessionUrl(Session session) {
        SessionUrlListener listener = sessionUrlListener;
        // Only the session URL is handed over; with no listener set the notification is dropped.
        if (listener != null) {
            listener.onReceived(session.sessionUrl);
        }
    }

    /**
     * Destroy current configuration by stopping {@link CoreController} and make current
     * {@link CyraRix#shared()} equal to {@code null}
     */
    public void destroy() {
        // stop disables the state machine through CoreController; clearing instance afterwards
        // lets the next initialize build a new object instead of returning this one.
        stop();
        instance = null;
    }

    /**
     * Check if Cyrarix collection operations are started
     * @return True if Cyrarix collection operations are started
     */
    public boolean isStarted() {
        // Reports the state machine rather than CoreController's stopped flag, so it is true
        // whenever the machine is not disabled.
        return coreController.isStarted();
    }

    private boolean shouldStartSession() {
        // False only when the flag is true and the detector reports a store installation; with the
        // flag false the short-circuit skips the detector entirely.
        return !collectDataInBackground || !storeInstallDetector.isFromStoreInstallation();
    }

    /**
     * Remove previously set custom user metadata
     * @param key
     *
     */
    public void removeMetadataValue(String key) {
        // Delegates to the MetadataManager built in the constructor with the initial metadata map
        // and an uploader.
        metadataStore.removeMetadata(key);
    }

    /**
     * Add custom user metadata e.g. UserId
     * @param key
     * @param value
     *
     */
    public void setMetadataValue(String key, String value) {
        metadataStore.putMetadata(key, value);
    }

    /**
     * Main builder class for initializing {@link CyraRix#shared()}
     * @deprecated Please use {@link #build(Application)} method instead
     */
    @Deprecated
    public static Builder build(Context context) {
        // The deprecated path accepts any Context and pairs it with CyraRixCreator.
        return new Builder(context, new CyraRixCreator());
    }

    /**
     * Main builder class for initializing {@link CyraRix#shared()}.
     */
    public static Builder build(Application application) {
        // The Application overload pairs the builder with CyraRixCreatorAlt instead.
        return new Builder(application, new CyraRixCreatorAlt());
    }

    /**
     * In any case you should use {@link CyraRix#build(Application)} to
     * configure CyraRix object.
     *
     * @return Instance of CyraRix
     */
    public static CyraRix shared() {
        // Returns null before a build has completed and again after destroy.
        return instance;
    }

    /**
     * Set an interface to receive the Session URL.
     *
     * @param listener
     */
    public void setSessionUrlListener(SessionUrlListener listener) {
        // Only sessions started after this call are reported; the URL of a session that already
        // started is not replayed.
        this.sessionUrlListener = listener;
    }

    /**
     * Start monitoring events
     */
    public void start() {
        // Uses the same store-install guard as the constructor, so an app blocked there also stays
        // stopped here.
        if (shouldStartSession()) {
            coreController.start();
        }
    }

    /**
     * Stop monitoring events
     */
    public void stop() {
        // Not guarded: it always reaches CoreController, which sets its stopped flag and disables
        // the state machine.
        coreController.stop();
    }

    public static CyraRix create(Builder.RunConfig runConfig) {
        // If an instance already exists, the existing one is returned unchanged and the new
        // configuration is ignored.
        return initialize(runConfig);
    }

    /**
     * Gives other classes the private controller without adding an instance getter.
     */
    public static CoreController getCoreController(CyraRix cyraRix) {
        return cyraRix.coreController;
    }

    private static CyraRix initialize(Builder.RunConfig runConfig) {
        // The unlocked read skips the lock on later calls, and the second read under the lock
        // stops two racing callers from both constructing.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // remove takes each configuration key out of the map, so the constructor never
                    // sees it as user metadata; the map is the builder's own, so the key
                    // disappears there too.
                    String apiHost = runConfig.metadata.remove("CYRARIX_API_HOST");
                    if (apiHost == null) {
                        apiHost = "https://api.sdk-backend.example";
                    }

                    // An absent key keeps true; Boolean.parseBoolean yields true only for "true"
                    // in any letter case, so a value such as "1" or "yes" turns the store check
                    // off.
                    boolean runInBackground = true;
                    String collectBackgroundDataString = runConfig.metadata.remove("CYRARIX_CHECK_STORE_ENVIRONMENT");
                    if (collectBackgroundDataString != null) {
                        runInBackground = Boolean.parseBoolean(collectBackgroundDataString);
                    }
                    // Parsed the same way: pinning stays on when the key is absent, and any value
                    // other than "true" turns it off.
                    boolean sslPinningEnable = true;
                    String sslPinningEnableString = runConfig.metadata.remove("CYRARIX_SSL_PINING_ENABLED");
                    if (sslPinningEnableString != null) {
                        sslPinningEnable = Boolean.parseBoolean(sslPinningEnableString);
                    }
                    // The cast requires that the context's application context is an Application
                    // instance.
                    instance = new CyraRix(
                            runConfig.monitors,
                            (Application) runConfig.context.getApplicationContext(),
                            apiHost,
                            runConfig.apiKey,
                            runConfig.tracksForeground,
                            runInBackground,
                            sslPinningEnable,
                            runConfig.metadata
                    );
                }
            }
        } else {
            // A repeated initialize only logs; the returned object keeps its original monitors,
            // key and metadata.
            CyrarixLogger.d("CyraRix is already initialized");
        }
        return instance;
    }
}
