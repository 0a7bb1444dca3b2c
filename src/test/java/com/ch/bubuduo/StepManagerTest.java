/*
 * Robolectric checks of StepManager against the step-counter service, run on the AppTestCase base.
 * The first test links a live TodayStepService binder to the app's bindService, so StepManager
 * reads and writes the count through the ISportStepInterface proxy and its listeners hear the
 * changes. The second runs with no service in place and expects the count to be kept locally, with
 * entries logged under the CrashReport tag. Both tests use the instance from
 * StepManager.getInstance(), so what one test leaves in it can reach the other.
 */
package com.ch.bubuduo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ch.bubuduo.helper.StepManager;
import com.coohua.stepcounter.ISportStepInterface;
import com.coohua.stepcounter.TodayStepService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** StepManager bound to the step-counter service. */
public class StepManagerTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StepManager steps = StepManager.getInstance();

    @Test
    public void bindsSetsAndTellsListeners() throws Exception {
        ISportStepInterface service = ISportStepInterface.Stub.asInterface(
                Robolectric.setupService(TodayStepService.class).onBind(null));
        service.setCurrentStep(7);
        Intent intent = new Intent(app, TodayStepService.class);
        // Makes bindService with this intent hand back the binder of the service set up above, so
        // StepManager's calls reach that real TodayStepService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.asBinder());
        steps.bind(app);
        // The connection callback is posted to the main looper, and running it is what gives
        // StepManager the service before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 7 was set on the service before bind, so StepManager must read the count from the
        // service when it connects.
        assertEquals(7, steps.getCurrentStep());
        List<Integer> heard = new ArrayList<>(), removed = new ArrayList<>();
        StepManager.StepListener listener = heard::add, other = removed::add;
        // listener is added twice, and other is added then removed. A single 9 in heard means a
        // repeated add is ignored, and an empty removed means removal works.
        steps.addListener(listener).addListener(listener).addListener(other).removeListener(other);
        steps.setTodayStep(9);
        // setTodayStep must write through to the service, update the count StepManager returns,
        // and notify each listener once.
        assertEquals(9, service.getCurrentStep());
        assertEquals(9, steps.getCurrentStep());
        assertEquals(List.of(9), heard);
        assertEquals(List.of(), removed);
        steps.unbind();
        // One released connection shows that unbind gives back exactly the connection that bind
        // made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void beforeConnectingKeepsTheLastCountAndReports() {
        // Clears any service left by an earlier bind on the same instance, so this test sees
        // StepManager with no service.
        ReflectionHelpers.setField(steps, "stepService", null);
        steps.bind(app);
        steps.setTodayStep(5);
        assertEquals(5, steps.getCurrentStep());
        // With no service, setting the count is expected to leave two entries under the
        // CrashReport tag while still keeping 5 as the count.
        assertEquals(2, ShadowLog.getLogsForTag("CrashReport").size());
        steps.unbind();
        // Unbinding is expected not to reset the last count.
        assertEquals(5, steps.getCurrentStep());
    }
}
