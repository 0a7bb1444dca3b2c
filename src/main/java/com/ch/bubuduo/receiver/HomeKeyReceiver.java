/*
 * Turns the system's close-system-dialogs broadcast into home-key callbacks. The static register
 * and unregister keep one receiver registered at a time, while listeners live in a separate static
 * list that survives re-registration. Only the "homekey" reason reaches listeners; lock and other
 * reasons are ignored.
 */
package com.ch.bubuduo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * HOME 键监听
 *
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    private final static String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private final static String SYSTEM_DIALOG_REASON_LOCK = "lock";

    private static HomeKeyReceiver instance;
    private static List<HomeKeyListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts without a reason extra are dropped before any reason is compared.
            if (StringUtil.isEmpty(reason))
                return;

            switch (reason) {
                case SYSTEM_DIALOG_REASON_HOME_KEY:
                    // Listeners run in the order they were added; null entries are skipped.
                    for (HomeKeyListener listener : listeners) {
                        if (listener != null) {
                            listener.onHomeKeyPressed();
                        }
                    }
                    break;

                case SYSTEM_DIALOG_REASON_LOCK:
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * 注册 HOME 键监听，已注册时先注销旧的
     *
     * @param context
     */
    public static void register(Context context) {
        // Unregistering the old receiver first keeps only one registered, so listeners are not
        // called twice per press.
        if (instance != null)
            unregister(context);

        instance = new HomeKeyReceiver();
        IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(instance, homeKeyFilter);
    }

    public static void unregister(Context context) {
        if (instance != null) {
            // instance is cleared even if the system rejects the call, such as for a receiver not
            // registered with this context, so a later register starts fresh.
            try {
                context.unregisterReceiver(instance);
                instance = null;
            } catch (Exception e) {
                instance = null;
            }
        }
    }

    /**
     * Duplicates are not checked: a listener added twice is called twice per press, and each
     * removeListener drops only one copy.
     */
    public static void addListener(HomeKeyListener listener) {
        if (listeners != null)
            listeners.add(listener);
    }

    public static void removeListener(HomeKeyListener listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    /**
     * 监听Home键监听
     */
    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }
}
