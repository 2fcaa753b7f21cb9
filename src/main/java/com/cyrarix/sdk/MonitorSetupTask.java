/*
 * Sets up and starts each monitor in list order and adds it to the controller's list only after
 * both calls succeed. A monitor that throws is logged, left out of the list, and does not stop the
 * others.
 */
package com.cyrarix.sdk;

import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.util.List;

class MonitorSetupTask implements Runnable {
    public final CoreController controller;
    public final List<Monitor> monitors;

    public MonitorSetupTask(CoreController controller, List<Monitor> monitors) {
        this.controller = controller;
        this.monitors = monitors;
    }

    @Override
    public void run() {
        for (Monitor monitor : monitors) {
            try {
                monitor.setup();
                monitor.start();
                CoreController.getMonitors(controller).add(monitor);
            } catch (Throwable throwable) {
                CyrarixLogger.e(throwable);
            }
        }
    }
}
