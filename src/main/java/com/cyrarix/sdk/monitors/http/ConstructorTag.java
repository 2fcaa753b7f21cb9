/*
 * Declares an empty package-private class with no members.
 */
package com.cyrarix.sdk.monitors.http;

class ConstructorTag {
}
