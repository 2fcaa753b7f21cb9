/*
 * Source of increasing sequence ids that can be restarted with reset.
 */
package com.cyrarix.sdk.core.protocol;

public interface SequenceIdGenerator {

    int nextSequenceId();

    void reset();
}
