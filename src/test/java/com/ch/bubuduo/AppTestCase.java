/*
 * Base class for the Robolectric tests. Each test gets a fresh Backend with the network layer
 * pointed at it, and helpers start MainActivity, click views and wait on conditions while the main
 * looper is driven by hand. startBackend must run before any activity so requests reach this
 * test's server. stopBackend destroys a live activity before the server goes away.
 */
package com.ch.bubuduo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.base.net.NetConfig;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.controller.page.TaskPageFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import server.Backend;

/** Starts the backend stand-in for each test and the app's launcher activity on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Backend backend;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startBackend() {
        backend = Backend.start();
        NetConfig.setBaseUrl(backend.baseUrl());
        // Resets App and clears EventBus's default instance. The next EventBus.getDefault() then
        // builds a new bus without subscribers from earlier tests.
        App.release();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopBackend() {
        // Tests that already destroyed the activity themselves are skipped here, so destroy never
        // runs twice.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while network threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        // The time-out counts rounds of 10 ms (10 s in all).
        for (int round = 0; !condition.getAsBoolean(); round++) {
            // Fails after 1000 rounds. Each round runs the tasks queued on the main looper, so
            // network replies posted there get handled, then sleeps so background threads can
            // progress.
            assertTrue("timed out", round < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The app counts as ready once the navigator's root is the task page and that page has a
        // view.
        waitFor(() -> activity.navigator.root() instanceof TaskPageFactory
                && ((TaskPageFactory) activity.navigator.root()).getView() != null);
        return activity;
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs the work the click posted, so callers can assert right away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
