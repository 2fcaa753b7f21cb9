/*
 * The one Retrofit instance for the backend at AppConstants.API_URL (rebuilt when that setting
 * changes): JSON through Gson, RxJava2 call adapters, and callbacks delivered on the main thread,
 * where the screens that get them show dialogs. Each exchange passes the SDK's OkHttp 3 instrument.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import com.cyrarix.sdk.instrumentation.OkHttp3Instrument;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static final long TIMEOUT_SECONDS = 60;

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl(AppConstants.API_URL))) {
            retrofit = build(AppConstants.API_URL);
        }
        return retrofit;
    }

    public static Retrofit getInstance() {
        return getClient();
    }

    public static Retrofit build(String url) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(OkHttp3Instrument::proceedChain)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl(url))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(new MainThreadExecutor())
                .build();
    }

    /** Retrofit needs a base address that ends with "/". */
    public static String baseUrl(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
