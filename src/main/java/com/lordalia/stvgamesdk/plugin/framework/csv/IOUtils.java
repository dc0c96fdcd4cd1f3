package com.lordalia.stvgamesdk.plugin.framework.csv;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.CharBuffer;

/**
 * Stream helpers for the CSV package; every copy reads until the reader returns -1.
 */
final class IOUtils {
	/**
	 * The default buffer size of 4K.
	 */
	static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
	/**
	 * Represents the end-of-file (or stream).
	 */
	private static final int EOF = -1;

	/**
	 * Copies chars from a {@link Reader} to an {@link Appendable}.
	 * <p>
	 * This method uses the provided buffer, so there is no need to use a
	 * {@code BufferedReader}.
	 * </p>
	 *
	 * @param input
	 *            the {@link Reader} to read from
	 * @param output
	 *            the {@link Appendable} to write to
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	static long copy(final Reader input, final Appendable output)
			throws IOException {
		// A fresh 4096-char buffer per call, so concurrent calls share no state.
		return copy(input, output, CharBuffer.allocate(DEFAULT_BUFFER_SIZE));
	}

	/**
	 * Copies chars from a {@link Reader} to an {@link Appendable}.
	 * <p>
	 * This method uses the provided buffer, so there is no need to use a
	 * {@code BufferedReader}.
	 * </p>
	 *
	 * @param input
	 *            the {@link Reader} to read from
	 * @param output
	 *            the {@link Appendable} to write to
	 * @param buffer
	 *            the buffer to be used for the copy
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	static long copy(final Reader input, final Appendable output,
			final CharBuffer buffer) throws IOException {
		long count = 0;
		int n;
		// The loop is only correct while the buffer is empty before each read; read fills from
		// position 0, and appending 0..n after flip relies on that.
		while (EOF != (n = input.read(buffer))) {
			// Flip makes the freshly read chars readable from index 0 for the append that follows.
			buffer.flip();
			output.append(buffer, 0, n);
			// The count is a long so totals past Integer.MAX_VALUE chars do not overflow.
			count += n;
		}
		return count;
	}

	/**
	 * Copies chars from a large (over 2GB) {@link Reader} to a
	 * {@link Writer}.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * {@code BufferedReader}.
	 * </p>
	 * <p>
	 * The buffer size is given by {@link #DEFAULT_BUFFER_SIZE}.
	 * </p>
	 *
	 * @param input
	 *            the {@link Reader} to read from
	 * @param output
	 *            the {@link Writer} to write to
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	static long copyLarge(final Reader input, final Writer output)
			throws IOException {
		final char[] buffer = new char[DEFAULT_BUFFER_SIZE];
		return copyLarge(input, output, buffer);
	}

	/**
	 * Copies chars from a large (over 2GB) {@link Reader} to a
	 * {@link Writer}.
	 * <p>
	 * This method uses the provided buffer, so there is no need to use a
	 * {@code BufferedReader}.
	 * </p>
	 *
	 * @param input
	 *            the {@link Reader} to read from
	 * @param output
	 *            the {@link Writer} to write to
	 * @param buffer
	 *            the buffer to be used for the copy
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	static long copyLarge(final Reader input, final Writer output,
			final char[] buffer) throws IOException {
		long count = 0;
		int n = 0;
		// A zero-length read keeps looping; only -1 ends the copy.
		while (EOF != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Lets callers throw a checked exception without declaring it; the return type only allows
	 * writing throw rethrow(t) so the compiler sees the path end.
	 */
	static <T extends Throwable> RuntimeException rethrow(Throwable t)
			throws T {
		// casting to the type parameter lets the compiler accept throwing
		// any Throwable, checked or not, without declaring it
		throw (T) t;
	}

	private IOUtils() {

	}
}
