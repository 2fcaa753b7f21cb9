/*
 * Empty package-private class declaring no fields, constructors or methods.
 */
package com.cyrarix.sdk.monitors.lifecicle;

class ConstructorMarker {
}
