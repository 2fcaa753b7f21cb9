/*
 * Marks a request class whose handler answers with a response of type R.
 */
package com.cyrarix.sdk.core.message;

@SuppressWarnings("unused")
public interface AnsRequest<R> {
}
