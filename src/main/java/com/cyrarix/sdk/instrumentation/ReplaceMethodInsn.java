/*
 * Marks a static hook that a bytecode rewriter puts in place of calls to owner.name with the given
 * descriptor. This build does no rewriting; the hooks are called directly.
 */
package com.cyrarix.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReplaceMethodInsn {
    String owner();

    String desc();

    String name();
}
