// Stand-in for the step-counter SDK's AIDL step service interface (same process, no proxy).
package com.coohua.stepcounter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISportStepInterface extends IInterface {
    int getCurrentStep() throws RemoteException;

    void setCurrentStep(int step) throws RemoteException;

    void registerCallback(IStepCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {
        static final String DESCRIPTOR = "com.coohua.stepcounter.ISportStepInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportStepInterface asInterface(IBinder b) {
            if (b == null) return null;
            IInterface i = b.queryLocalInterface(DESCRIPTOR);
            // A remote binder fails this cast, whereas AIDL-generated asInterface wraps it in a
            // Proxy.
            return i instanceof ISportStepInterface ? (ISportStepInterface) i : (ISportStepInterface) b;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
