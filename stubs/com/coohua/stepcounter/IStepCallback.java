// Stand-in for the step-counter SDK's AIDL step callback (device sensor SDK).
package com.coohua.stepcounter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IStepCallback extends IInterface {
    void onStepUpdate(int step) throws RemoteException;

    /**
     * Unlike AIDL-generated stubs, this class never calls attachInterface and has no asInterface
     * or onTransact.
     */
    abstract class Stub extends Binder implements IStepCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
