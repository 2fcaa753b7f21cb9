/*
 * Maps the app's foreground pause and resume callbacks to stopping and starting the core
 * controller. Both act only while isStopped() returns false; when the controller reports stopped,
 * neither callback does anything.
 */
package com.cyrarix.sdk;

import com.cyrarix.sdk.core.ForegroundAppController;

class ControllerForegroundCallback implements ForegroundAppController.ForegroundCallback {
    public final CoreController controller;

    public ControllerForegroundCallback(CoreController controller) {
        this.controller = controller;
    }

    @Override
    public void onPauseSDK() {
        if (!CoreController.isStopped(controller)) {
            CoreController.disableStateMachine(controller);
        }
    }

    @Override
    public void onResumeSDK() {
        if (!CoreController.isStopped(controller)) {
            CoreController.enableStateMachine(controller);
        }
    }
}
