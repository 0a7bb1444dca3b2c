// Stand-in for the step-counter SDK's entry point.
package com.coohua.stepcounter;

import android.app.Application;
import android.content.Intent;

public class StepCounter {
    public static void init(Application app) {
        app.startService(new Intent(app, TodayStepService.class));
    }
}
