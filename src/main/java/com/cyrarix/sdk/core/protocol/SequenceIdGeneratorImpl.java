/*
 * Counter held in an AtomicInteger, so concurrent callers each get a distinct value. Ids start at
 * 1 after creation or reset, because the increment happens before the value is returned. After
 * Integer.MAX_VALUE the next id wraps to Integer.MIN_VALUE.
 */
package com.cyrarix.sdk.core.protocol;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceIdGeneratorImpl implements SequenceIdGenerator {

    private final AtomicInteger sequenceId = new AtomicInteger(0);

    @Override
    public int nextSequenceId() {
        return sequenceId.incrementAndGet();
    }

    @Override
    public void reset() {
        sequenceId.set(0);
    }
}
