/*
 * Supplies raw dictionary bytes; a failure surfaces as the nested unchecked
 * DictionaryNotFoundException.
 */
package com.cyrarix.sdk.core.protocol.compression;

public interface DictionaryProvider {

    byte[] provideDictionary();

    class DictionaryNotFoundException extends RuntimeException {

        public DictionaryNotFoundException(Exception e) {
            super(e);
        }
    }
}
