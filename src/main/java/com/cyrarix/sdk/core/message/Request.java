/*
 * Names a request class by the request id the server sends, e.g. "screenshot".
 */
package com.cyrarix.sdk.core.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Request {
    String value();
}
