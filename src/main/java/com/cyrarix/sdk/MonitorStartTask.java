/*
 * Calls start on every monitor already in the controller's list; nothing here catches an exception
 * from start.
 */
package com.cyrarix.sdk;

class MonitorStartTask implements Runnable {
    public final CoreController controller;

    public MonitorStartTask(CoreController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (Monitor monitor : CoreController.getMonitors(controller)) {
            monitor.start();
        }
    }
}
