package com.cyrarix.sdk.monitors.common.parsers;

import java.io.BufferedReader;

/**
 * FileParser contains abstract logic to parse files
 * @param <T> result of file parsing
 */
public interface FileParser <T> {
    /**
     * Parses BufferedReader to T type
     * @param reader String reader from File
     * @return result of parsing
     */
    T parseFile(BufferedReader reader);
}
