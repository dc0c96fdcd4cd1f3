/*
 * Feeds CSV text through CSVParser with the EXCEL format and compares each record's values. It
 * covers quoted fields, doubled quotes, embedded line breaks, mixed line endings, empty lines and
 * trailing empty values. It also checks that an unclosed quote fails while the rows before it
 * still read.
 */
package com.lordalia.stvgamesdk.plugin.framework.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Reading CSV text in the EXCEL format, as LogcatWindow reads the log files.
 */
public class CSVParserTest {

    /**
     * Reads every record into a list of strings, one list per row, then closes the parser. An
     * IOException from any row ends the whole read.
     */
    private static List<List<String>> parse(String text) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        CSVParser parser = new CSVParser(new StringReader(text), CSVFormat.EXCEL);
        for (CSVRecord record : parser) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < record.size(); i++) {
                row.add(record.get(i));
            }
            rows.add(row);
        }
        parser.close();
        return rows;
    }

    @Test
    public void quotedValuesKeepDelimitersQuotesAndLineBreaks() throws Exception {
        // Rows end in CRLF, LF and a lone CR. The CR followed by CRLF leaves one empty line, and
        // the last row has no line ending at all.
        String text = "time,level,tag,message\r\n"
                + "1700000000000,INFO,\"Net, retry\",\"he said \"\"hi\"\"\"\n"
                + "1700000000001,WARN,Pay,\"line one\nline two\"\r"
                + "\r\n"
                + "1700000000002,,,";
        List<List<String>> rows = parse(text);
        assertEquals(5, rows.size());
        assertEquals(Arrays.asList("time", "level", "tag", "message"), rows.get(0));
        assertEquals(Arrays.asList("1700000000000", "INFO", "Net, retry", "he said \"hi\""), rows.get(1));
        assertEquals(Arrays.asList("1700000000001", "WARN", "Pay", "line one\nline two"), rows.get(2));
        // EXCEL keeps an empty line as a record of one empty value
        assertEquals(Arrays.asList(""), rows.get(3));
        // Three trailing commas give three empty values after the first, and the final row is read
        // without a line break after it.
        assertEquals(Arrays.asList("1700000000002", "", "", ""), rows.get(4));

        // a quote inside an unquoted value is kept as it is
        assertEquals(Arrays.asList("a\"b", "c"), parse("a\"b,c").get(0));
        // Empty input gives no records at all, unlike an empty line inside the text.
        assertTrue(parse("").isEmpty());
    }

    @Test
    public void anUnclosedQuoteIsAnErrorWhileTheRowsBeforeItAreRead() throws Exception {
        // The first line is complete; the second opens a quote that the input never closes.
        CSVParser parser = new CSVParser(new StringReader("1,INFO,Net,ok\n2,INFO,Net,\"never closed"), CSVFormat.EXCEL);
        Iterator<CSVRecord> records = parser.iterator();
        assertTrue(records.hasNext());
        assertEquals("ok", records.next().get(3));
        try {
            // Looking ahead to the second record hits the end of input inside the quote, which the
            // test expects to surface as an IOException.
            records.hasNext();
            fail("an unclosed quote must not pass as a record");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
        parser.close();
        // After close, a new iterator yields nothing.
        assertFalse(parser.iterator().hasNext());
    }
}
