/*
 * Guesses a file's charset as UTF-8 or GBK by attempting a strict UTF-8 decode. For a zip, every
 * entry name is read through a UTF-8 ZipInputStream. For any other file, up to the first 64 KB of
 * content is decoded with malformed input reported. A decoding failure means GBK, while an I/O
 * failure defaults to UTF-8.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.zip.ZipInputStream;

/**
 * Tells whether a file's text, or a zip's entry names, are UTF-8 or GBK (archives packed on a
 * Chinese Windows machine name their entries in GBK).
 */
public class EncodeUtil {

    public static final String UTF_8 = "UTF-8";
    public static final String GBK = "GBK";

    public static String getEncode(String path, boolean isZip) {
        try {
            if (isZip) {
                // Read as a stream: reading the names throws on bytes that are not valid UTF-8
                // (a ZipFile may instead refuse to open such an archive at all).
                ZipInputStream zip = new ZipInputStream(new FileInputStream(path), Charset.forName(UTF_8));
                try {
                    // Walking every entry forces each name to be decoded. closeEntry skips over
                    // the entry data without inspecting it.
                    while (zip.getNextEntry() != null) {
                        zip.closeEntry();
                    }
                } finally {
                    zip.close();
                }
                return UTF_8;
            }
            InputStream in = new FileInputStream(path);
            try {
                // The 64 KB cap keeps the int cast in range, and an empty file gets a zero-length
                // buffer.
                byte[] buffer = new byte[(int) Math.min(new File(path).length(), 64 * 1024)];
                // A single read may return fewer bytes than the buffer holds, or -1 for an empty
                // file. Only the bytes actually read are decoded, and -1 is clamped to 0.
                int read = in.read(buffer);
                CoderResult result = Charset.forName(UTF_8).newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(buffer, 0, Math.max(read, 0)),
                                CharBuffer.allocate(buffer.length), read == new File(path).length());
                if (result.isError()) {
                    result.throwException();
                }
                return UTF_8;
            } finally {
                in.close();
            }
        } catch (IllegalArgumentException | CharacterCodingException e) {
            return GBK;
        } catch (IOException e) {
            // A missing or unreadable file is reported as UTF-8.
            return UTF_8;
        }
    }
}
