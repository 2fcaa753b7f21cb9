/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.cyrarix.sdk.monitors.screenshot.capture;

class CaptureHelper {
}
