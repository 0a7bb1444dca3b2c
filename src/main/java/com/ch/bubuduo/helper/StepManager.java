/*
 * Connects to the step-counting service, keeps the latest step count and passes each update to
 * registered listeners. bind starts and binds the service. On connection the binder is wrapped,
 * the current count is read and a callback is registered, after which the service pushes counts to
 * onStepUpdate. getCurrentStep and setTodayStep go through the service handle and report a failure
 * instead of throwing. unbind releases the binding and forgets the context, and a dropped
 * connection triggers a fresh bind with the stored context.
 */
package com.ch.bubuduo.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.base.helper.ToastHelper;
import com.android.base.util.CollectionUtils;
import com.coohua.stepcounter.ISportStepInterface;
import com.coohua.stepcounter.IStepCallback;
import com.coohua.stepcounter.TodayStepService;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步管理器
 */
public class StepManager {

    /**
     * One connection object is reused for every bind and unbind, which unbindService needs in
     * order to match the earlier binding.
     */
    private StepServiceConnection connection = new StepServiceConnection();
    private ISportStepInterface stepService;
    private int currentStep;
    private Context context;
    private List<StepListener> stepListeners;

    /**
     * Registered with the service on connection. Each pushed count is stored first, so
     * getCurrentStep's fallback value stays current, and is then sent to every non-null listener.
     */
    private IStepCallback stepCallback = new IStepCallback.Stub() {
        @Override
        public void onStepUpdate(int step) throws RemoteException {
            currentStep = step;
            if (CollectionUtils.isNotEmpty(stepListeners)) {
                for (StepListener stepListener : stepListeners) {
                    if (stepListener != null) {
                        stepListener.onStepChanged(currentStep);
                    }
                }
            }
        }
    };

    private StepManager() {
    }

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialisation makes that creation happen only once.
     */
    private static class SingletonHolder {
        public final static StepManager instance = new StepManager();
    }

    public static StepManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 注册计步服务
     */
    public void bind(Context context) {
        if (this.context != null) {
            this.context = null;
        }
        this.context = context;
        if (this.context != null && connection != null) {
            // BIND_AUTO_CREATE creates the service if it is not running. onServiceConnected runs
            // later, so stepService stays unset until then.
            this.context.bindService(new Intent(this.context, TodayStepService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 关闭计步服务
     */
    public void unbind() {
        if (context != null && connection != null) {
            context.unbindService(connection);
        }
        context = null;
    }

    /**
     * 获取当前步数
     */
    public int getCurrentStep() {
        try {
            // If the service is not yet connected or the call fails, the last pushed or set count
            // is returned and the failure is sent to the crash reporter.
            currentStep = stepService.getCurrentStep();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Exception("iSportStepInterface is null, getCurrentStep " + currentStep + "，" + context));
        }
        return currentStep;
    }

    /**
     * 设置当前步数
     */
    public void setTodayStep(int step) {
        try {
            // The local count is updated before the remote call, so it keeps the new value even
            // when the service cannot be reached.
            currentStep = step;
            stepService.setCurrentStep(step);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Exception("iSportStepInterface is null, setTodayStep " + context.toString()));
        }
    }

    public StepManager addListener(StepListener stepListener) {
        if (stepListener == null) {
            return this;
        }
        if (stepListeners == null) {
            stepListeners = new ArrayList<>();
        }
        // Duplicates are ignored, so a listener added twice is still called only once per update.
        if (!stepListeners.contains(stepListener)) {
            stepListeners.add(stepListener);
        }
        return this;
    }

    public void removeListener(StepListener stepListener) {
        if (stepListeners != null) {
            stepListeners.remove(stepListener);
        }
    }

    /**
     * Drops the list itself; a later addListener creates a new one.
     */
    public void clearListeners() {
        if (stepListeners != null) {
            stepListeners.clear();
            stepListeners = null;
        }
    }

    public interface StepListener {
        void onStepChanged(int step);
    }

    /**
     * 计步服务ServiceConnection
     */
    private class StepServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            stepService = ISportStepInterface.Stub.asInterface(service);
            try {
                currentStep = stepService.getCurrentStep();
                // The callback is registered after the first read. If either call fails, the user
                // is told the device lacks support and no updates arrive.
                stepService.registerCallback(stepCallback);
            } catch (Exception e) {
                ToastHelper.show("当前设备不支持此功能");
                e.printStackTrace();
            }
        }

        /**
         * Rebinds with the stored context; after unbind that context is null, so bind makes no
         * call.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 重新绑定
            bind(context);
        }
    }
}
