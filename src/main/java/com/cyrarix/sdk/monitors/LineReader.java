/*
 * Reads a whole text file into memory as an unmodifiable list of lines. readLines opens the file
 * given at construction, collects each line without its terminator and wraps the list in
 * FileLines, whose toString joins the lines again with the system line separator. Any failure,
 * checked or unchecked, is passed on unchanged through rethrow instead of being wrapped.
 */
package com.cyrarix.sdk.monitors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>Reads all lines of a file.</p>
 */
public final class LineReader {

        /**
         * Read once when the class loads, and used by FileLines.toString.
         */
        private static final String lineSeparator =
                        System.getProperty("line.separator"); //NON-NLS

        public static final class FileLines {
                private final List<String> lines;

                /**
                 * The tag argument is ignored; readFile passes null.
                 */
                public FileLines(List<String> lines, ConstructorTag tag) {
                        this(lines);
                }

                @SuppressWarnings("AssignmentToCollectionOrArrayFieldFromParameter")
                private FileLines(List<String> lines) {
                        // Wraps rather than copies, so later changes to the passed list would show
                        // through; readFile never touches its list after handing it over.
                        this.lines = Collections.unmodifiableList(lines);
                }

                public List<String> getLines() {
                        return lines;
                }

                @Override
                public String toString() {
                        final StringBuilder sb = new StringBuilder();
                        for (String line : lines) {
                                // A separator follows each line, then the last character is cut
                                // off. With lines a and b and a newline separator, the builder
                                // holds a, newline, b, newline, and the substring drops the final
                                // newline.
                                sb.append(line).append(LineReader.getLineSeparator());
                        }
                        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
                }
        }

        private final File file;

        public LineReader(String fileName) {
                this(new File(fileName));
        }

        private LineReader(File aFile) {
                file = aFile;
        }

        /**
         * <p>This method is used to read lines from the file supplied in constructor.</p>
         * @return {@link LineReader.FileLines} object containing all lines listed in the file
         */
        public FileLines readLines() {
                return readFile(file);
        }

        private static FileLines readFile(File file)
        {
                try
                {
                        final BufferedReader in = new BufferedReader(new FileReader(file));
                        final List<String> lines = new ArrayList<String>();

                        try
                        {
                                String line;
                                // readLine strips line terminators and returns null at end of file, which
                                // ends the loop.
                                while ((line = in.readLine()) != null)
                                {
                                        lines.add(line);
                                }
                        }
                        finally
                        {
                                in.close();
                        }

                        return new FileLines(lines, null);
                }
                catch (Throwable throwable)
                {
                        // The original exception is thrown as it is, for example
                        // FileNotFoundException for a missing file, even though readFile declares
                        // no checked exceptions.
                        throw rethrow(throwable);
                }
        }

        /**
         * The generic cast lets a checked exception be thrown without being declared. The
         * RuntimeException return type only lets callers write throw rethrow(...) to satisfy the
         * compiler; the method never returns normally.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
        {
                //noinspection ProhibitedExceptionThrown
                throw (T)throwable;
        }

        public static String getLineSeparator() {
                return lineSeparator;
        }
}
