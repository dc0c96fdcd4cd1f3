/*
 * An immutable set of parse settings; the constructor is private, so EXCEL is the only instance,
 * and CSVParser reads its delimiter, quote character and empty-line flag.
 */
package com.lordalia.stvgamesdk.plugin.framework.csv;

/**
 * How a CSV text is laid out: the delimiter, the quote character, how quotes are used and how
 * repeated header names are treated.
 */
public final class CSVFormat {

    /**
     * Excel's CSV: comma-separated, double quotes, empty lines kept as records.
     */
    public static final CSVFormat EXCEL = new CSVFormat(',', '"', QuoteMode.MINIMAL, false,
            DuplicateHeaderMode.ALLOW_ALL);

    private final char delimiter;
    private final char quoteCharacter;
    private final QuoteMode quoteMode;
    /**
     * When false, CSVParser returns each blank line as a record with one empty value; when true,
     * it skips such lines without counting them.
     */
    private final boolean ignoreEmptyLines;
    private final DuplicateHeaderMode duplicateHeaderMode;

    private CSVFormat(char delimiter, char quoteCharacter, QuoteMode quoteMode,
                      boolean ignoreEmptyLines, DuplicateHeaderMode duplicateHeaderMode) {
        this.delimiter = delimiter;
        this.quoteCharacter = quoteCharacter;
        this.quoteMode = quoteMode;
        this.ignoreEmptyLines = ignoreEmptyLines;
        this.duplicateHeaderMode = duplicateHeaderMode;
    }

    public char getDelimiter() {
        return delimiter;
    }

    public char getQuoteCharacter() {
        return quoteCharacter;
    }

    public boolean getIgnoreEmptyLines() {
        return ignoreEmptyLines;
    }
}
