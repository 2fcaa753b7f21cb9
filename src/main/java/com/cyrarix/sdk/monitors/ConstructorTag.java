/*
 * Empty marker type used as the extra parameter of the public FileLines constructor.
 */
package com.cyrarix.sdk.monitors;

class ConstructorTag {
}
