/*
 * Builder.Creator that hands the run configuration straight to CyraRix.create and returns the
 * result.
 */
package com.cyrarix.sdk;

/**
 * internal creator used by Builder
 */
final class CyraRixCreator implements Builder.Creator {

    public CyraRixCreator() {
    }

    @Override
    public CyraRix create(Builder.RunConfig config) {
        return CyraRix.create(config);
    }
}
