/*
 * Declares a package-private class with no fields or methods.
 */
package com.cyrarix.sdk.core.requestrouter;

class RequestRouterUtils {

}
