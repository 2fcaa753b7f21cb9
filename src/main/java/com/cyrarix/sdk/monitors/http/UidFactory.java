/*
 * Supplies a fresh string identifier on each call.
 */
package com.cyrarix.sdk.monitors.http;

interface UidFactory {

    String nextUid();

}
