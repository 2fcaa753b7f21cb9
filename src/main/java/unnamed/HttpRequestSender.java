/*
 * Sends HTTP requests built from a parameter map and a service name, then reports each outcome to
 * one listener. Each send method fills a new HttpRequest and issues it through ApiClient2 on the
 * IO scheduler. It subscribes this object, so onNext and onError receive the result. Call setListener
 * before any send, because both callbacks use the listener with no null check. The tag in place at
 * callback time is passed along with every result.
 */
package unnamed;

import in.galtetro.servicesupport.util.model.HttpRequest;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HttpRequestSender implements Observer<HttpResponseList> {

    public void sendPost(Map<String, ?> params, String svc) {
        HttpRequest request = new HttpRequest();
        HttpRequestFiller.fillRequestWithSvc(request, (Map<String, Object>) params, svc);
        ApiClient2.getInstance().post(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void sendGet(Map<String, ?> params, String svc) {
        HttpRequest request = new HttpRequest();
        HttpRequestFiller.fillRequestWithSvc(request, (Map<String, Object>) params, svc);
        ApiClient2.getInstance().get(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void sendPut(Map<String, ?> params, String svc) {
        HttpRequest request = new HttpRequest();
        HttpRequestFiller.fillRequestWithSvc(request, (Map<String, Object>) params, svc);
        ApiClient2.getInstance().put(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public String tag;
    public Listener listener;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HttpResponseList httpResponseList) {
        // Null responses are dropped, so the listener gets no call for them.
        if (httpResponseList != null)
            listener.onResponse(httpResponseList, tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        // Only the exception message reaches the listener, and that message may be null.
        listener.onError(e.getMessage(), tag);
    }


    @Override
    public void onComplete() {

    }

    public interface Listener {
        void onResponse(HttpResponseList object, String tag);

        void onError(String message, String tag);
    }

    public interface ResponseListener extends Listener {
    }
}
