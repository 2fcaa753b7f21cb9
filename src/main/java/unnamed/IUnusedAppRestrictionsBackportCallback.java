/*
 * Own binder interface standing in for androidx.core's
 * androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback, which comes with
 * androidx.core 1.7.0; this build stays on core 1.6.0. IUnusedAppRestrictionsBackportService reads
 * the callback binder and wraps it here: a local object is returned as it is, a remote binder in a
 * Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IUnusedAppRestrictionsBackportCallback extends IInterface {

    String DESCRIPTOR = "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback";

    abstract class Stub extends Binder implements IUnusedAppRestrictionsBackportCallback {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IUnusedAppRestrictionsBackportCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUnusedAppRestrictionsBackportCallback) {
                return (IUnusedAppRestrictionsBackportCallback) local;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements IUnusedAppRestrictionsBackportCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
