/*
 * Wraps the output stream passed to writeTo in a counting filter, so the listener is called after
 * each write with the running total of bytes written so far. Each writeTo call starts a new
 * counter at zero. The listener runs on the thread that called writeTo.
 */
package com.elribex.app;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 可报告上传进度的MultipartEntity：每写出一段就回调已写的总字节数
 */
public class CustomMultiPartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultiPartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static interface ProgressListener {
		void transferred(long num);
	}

	// 统计写出的字节数
	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Forwards the whole chunk at once; FilterOutputStream's own version of this method
			// would write it one byte at a time.
			out.write(b, off, len);
			this.transferred += len;
			// The total is cumulative: writes of 4096 and then 100 bytes report 4096 and then
			// 4196.
			this.listener.transferred(this.transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}
}
