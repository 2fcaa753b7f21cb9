/*
 * A binder interface with one call, S, which hands over a callback binder. Stub takes incoming
 * transactions on the service side and passes them to the implementation.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUnusedAppRestrictionsBackportService extends IInterface {

    public static abstract class Stub extends Binder implements IUnusedAppRestrictionsBackportService {

        public Stub() {
            attachInterface((IInterface) this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;

            // Only user call codes, 1 to 16777215, have their interface token checked. System
            // codes such as INTERFACE_TRANSACTION skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }

            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }

            if (code == 1) {
                // Code 1 reads the callback binder, wraps it, and calls S. Nothing is written to
                // reply.
                S(IUnusedAppRestrictionsBackportCallback.Stub.asInterface(data.readStrongBinder()));
                return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return (IBinder) this;
        }
    }

    void S(IUnusedAppRestrictionsBackportCallback callback) throws RemoteException;

    /**
     * Replacing '$' with '.' gives the dotted interface name that both ends of the binder must
     * match.
     */
    static final String DESCRIPTOR = ("androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService").replace('$', '.');
}
