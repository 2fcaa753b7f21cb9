/*
 * Runnable that the scheduler runs at a fixed rate for one entry. It passes straight back to the
 * scheduler's sampling logic through runSamplingTask.
 */
package com.cyrarix.sdk.core.sampler;

class SamplingTask implements Runnable {
    public final DefaultSamplingScheduler scheduler;
    public final DefaultSamplingScheduler.SamplerEntry entry;

    public SamplingTask(DefaultSamplingScheduler scheduler, DefaultSamplingScheduler.SamplerEntry entry) {
        this.scheduler = scheduler;
        this.entry = entry;
    }

    @Override
    public void run() {
        DefaultSamplingScheduler.runSamplingTask(scheduler, entry);
    }
}
