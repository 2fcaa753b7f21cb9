/*
 * Holds one protocol frame: a type code, integer meta fields and raw payload bytes, all stored as
 * given without copying.
 */
package com.cyrarix.sdk.core.protocol;

public final class Packet {

    public final int type;
    public final int[] metaFields;
    public final byte[] payload;

    public Packet(int type, int[] metaFields, byte[] payload) {
        this.type = type;
        this.metaFields = metaFields;
        this.payload = payload;
    }
}
