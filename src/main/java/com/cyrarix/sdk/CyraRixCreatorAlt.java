/*
 * Same behaviour as CyraRixCreator: passes the run configuration directly to CyraRix.create
 * and returns its instance.
 */
package com.cyrarix.sdk;

/**
 * internal creator used by Builder
 */
final class CyraRixCreatorAlt implements Builder.Creator {

    public CyraRixCreatorAlt() {
    }

    @Override
    public CyraRix create(Builder.RunConfig config) {
        return CyraRix.create(config);
    }
}
