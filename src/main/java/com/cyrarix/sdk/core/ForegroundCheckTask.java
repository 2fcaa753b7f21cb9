/*
 * The delayed task that start() schedules; when it runs it pauses the SDK through the controller's
 * static hook.
 */
package com.cyrarix.sdk.core;

class ForegroundCheckTask implements Runnable {
    public final ForegroundAppController controller;

    public ForegroundCheckTask(ForegroundAppController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ForegroundAppController.notifyBackground(controller);
    }
}
