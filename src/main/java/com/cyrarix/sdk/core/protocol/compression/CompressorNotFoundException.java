/*
 * Unchecked exception whose message gives, in decimal, the compression type byte that no
 * compressor matched.
 */
package com.cyrarix.sdk.core.protocol.compression;

import java.util.Locale;

public class CompressorNotFoundException extends RuntimeException {

    public CompressorNotFoundException(byte compressionType) {
        super(String.format(Locale.US, "Not found compressor for compression type %s", compressionType));
    }

}
