/*
 * Checked exception with no message, thrown undeclared when mock locations cannot be used.
 */
package com.cyrarix.sdk.monitors.location.tracker;

public class MockLocationException extends Exception {}
