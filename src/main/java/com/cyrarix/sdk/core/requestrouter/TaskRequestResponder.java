/*
 * Maps every responder callback onto RequestTask.complete for one task. ok and respond report
 * success, with ok sending null data, and both error forms report failure with a message.
 */
package com.cyrarix.sdk.core.requestrouter;

class TaskRequestResponder implements AnsRequestResponder {

    private final DefaultRequestRouter.RequestTask task;

    TaskRequestResponder(DefaultRequestRouter.RequestTask task) {
        this.task = task;
    }

    @Override
    public void ok() {
        DefaultRequestRouter.RequestTask.complete(task, true, null, null);
    }

    @Override
    public void error(String error) {
        DefaultRequestRouter.RequestTask.complete(task, false, null, error);
    }

    @Override
    public void error(Throwable e) {
        // Only the throwable's message is sent, and it may be null.
        error(e.getMessage());
    }

    @Override
    public void respond(Object result) {
        DefaultRequestRouter.RequestTask.complete(task, true, result, null);
    }

}
