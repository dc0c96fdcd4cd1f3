/*
 * A streaming reader: the iterator pulls one record per call from nextRecord, which reads
 * characters through a one-character pushback over the Reader and splits them at delimiters and
 * line breaks. A small state machine tracks whether it is inside quotes and whether the current
 * value has just begun. Apart from the one record hasNext may have fetched, records are never
 * buffered.
 */
package com.lordalia.stvgamesdk.plugin.framework.csv;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Reads the records of a CSV text in a {@link CSVFormat}, one at a time as they are iterated.
 * A value in quote characters may hold delimiters and line breaks; a doubled quote character in
 * it stands for one. Lines end with LF, CR or CRLF. An IO error while iterating is thrown as it
 * is (an {@link IOException}), although the iterator does not declare it.
 */
public final class CSVParser implements Iterable<CSVRecord>, Closeable {

    private static final int END_OF_STREAM = -1;
    /**
     * Kept distinct from END_OF_STREAM so that the end of input can itself be pushed back and read
     * again.
     */
    private static final int UNDEFINED = -2;

    private final Reader reader;
    private final CSVFormat format;
    private int lookAhead = UNDEFINED;
    /**
     * Count of records returned so far; an error names record recordNumber + 1, for example record
     * 3 after two were read.
     */
    private long recordNumber;
    private boolean closed;

    public CSVParser(Reader reader, CSVFormat format) {
        if (reader == null || format == null) {
            throw new NullPointerException("reader and format must not be null");
        }
        this.reader = reader;
        this.format = format;
    }

    @Override
    public Iterator<CSVRecord> iterator() {
        return new Iterator<CSVRecord>() {
            private CSVRecord current;

            @Override
            public boolean hasNext() {
                // hasNext parses ahead and keeps the record, so calling it twice does not skip
                // one.
                if (current == null) {
                    current = nextRecordOrRethrow();
                }
                return current != null;
            }

            @Override
            public CSVRecord next() {
                // Takes the record hasNext fetched, or parses one if hasNext was not called first.
                CSVRecord next = current;
                current = null;
                if (next == null) {
                    next = nextRecordOrRethrow();
                    if (next == null) {
                        throw new NoSuchElementException("No more CSV records available");
                    }
                }
                return next;
            }
        };
    }

    private CSVRecord nextRecordOrRethrow() {
        try {
            return nextRecord();
        } catch (IOException e) {
            // The Iterator methods cannot declare IOException, so it is passed on from here.
            throw IOUtils.rethrow(e);
        }
    }

    /**
     * The next record, or null at the end of the text.
     */
    private CSVRecord nextRecord() throws IOException {
        if (closed) {
            return null;
        }
        // Looks at the first character to tell an empty line or the end of input from a record;
        // end of input here means no record, not an empty one.
        while (true) {
            int c = read();
            if (c == END_OF_STREAM) {
                return null;
            }
            if (isLineBreak(c)) {
                skipLf(c);
                if (format.getIgnoreEmptyLines()) {
                    continue;
                }
                recordNumber++;
                return new CSVRecord(new String[]{""});
            }
            unread(c);
            break;
        }

        List<String> values = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        char delimiter = format.getDelimiter();
        char quote = format.getQuoteCharacter();
        boolean quoted = false;
        // True at the start of a record and after each delimiter; only then does a quote character
        // open a quoted value, so in ab"c the quote is kept as text.
        boolean valueStart = true;
        while (true) {
            int c = read();
            if (quoted) {
                if (c == END_OF_STREAM) {
                    throw new IOException("EOF reached before the quoted value of record "
                            + (recordNumber + 1) + " ended");
                }
                // A doubled quote is one literal quote; any other character ends the quoting and
                // is pushed back. For example, "a""b",c gives a"b and c.
                if (c == quote) {
                    int next = read();
                    if (next == quote) {
                        value.append(quote);
                    } else {
                        quoted = false;
                        unread(next);
                    }
                } else {
                    value.append((char) c);
                }
                continue;
            }
            // End of input also ends the record, so a last line without a line break still counts.
            // A trailing delimiter gives an empty last value: a, gives a and an empty string.
            if (c == END_OF_STREAM || isLineBreak(c)) {
                skipLf(c);
                values.add(value.toString());
                break;
            }
            if (c == delimiter) {
                values.add(value.toString());
                value.setLength(0);
                valueStart = true;
                continue;
            }
            if (c == quote && valueStart) {
                quoted = true;
                valueStart = false;
                continue;
            }
            valueStart = false;
            value.append((char) c);
        }
        recordNumber++;
        return new CSVRecord(values.toArray(new String[0]));
    }

    @Override
    public void close() throws IOException {
        // Set before the reader is closed, so later iteration returns no records even if close
        // throws.
        closed = true;
        reader.close();
    }

    private int read() throws IOException {
        if (lookAhead != UNDEFINED) {
            int c = lookAhead;
            lookAhead = UNDEFINED;
            return c;
        }
        return reader.read();
    }

    private void unread(int c) {
        lookAhead = c;
    }

    private static boolean isLineBreak(int c) {
        return c == '\n' || c == '\r';
    }

    /**
     * After a CR, a following LF belongs to the same line break.
     */
    private void skipLf(int c) throws IOException {
        if (c == '\r') {
            int next = read();
            if (next != '\n') {
                unread(next);
            }
        }
    }
}
