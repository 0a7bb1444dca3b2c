// Stand-in for the step-counter SDK's service that reads the phone's step sensor.
package com.coohua.stepcounter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TodayStepService extends Service {
    private int count;
    private final List<IStepCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentStep() {
            return count;
        }

        @Override
        public void setCurrentStep(int step) throws RemoteException {
            if (step == count) return;
            count = step;
            for (IStepCallback cb : callbacks) cb.onStepUpdate(count);
        }

        @Override
        public void registerCallback(IStepCallback cb) {
            if (cb != null && !callbacks.contains(cb)) callbacks.add(cb);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
