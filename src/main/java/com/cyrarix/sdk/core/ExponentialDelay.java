/*
 * Delay grows as e^(attempt-1) times 100 ms, truncated: attempts 0, 1, 2, 3 give 0, 100, 271, 738
 * ms.
 */
package com.cyrarix.sdk.core;

public class ExponentialDelay implements DelayFunction {
    @Override
    public long calculateDelayMs(int attempt) {
        return (attempt == 0) ? 0 : (long) (Math.exp(attempt - 1) * 100);
    }
}
