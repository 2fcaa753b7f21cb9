/*
 * Declares an empty class with no fields or methods.
 */
package com.cyrarix.sdk.monitors.http;

class Placeholder {

}
