/*
 * Supplies a label naming the development stack the running app was built with.
 */
package com.cyrarix.sdk.core.rest.developmentstack;

public interface DevelopmentStackProvider {
    String provideDevelopmentStack();
}
