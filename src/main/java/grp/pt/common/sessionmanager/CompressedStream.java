/*
 * Adapts a GZIPOutputStream to the servlet output API: each write, flush and close is forwarded to
 * the gzip stream that wraps the target, so bytes reach the target compressed.
 */
package grp.pt.common.sessionmanager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * Servlet output stream that gzips what is written to it into the response's own stream.
 * finish() writes the gzip trailer.
 */
public class CompressedStream extends ServletOutputStream {

    private final GZIPOutputStream out;

    public CompressedStream(OutputStream target) throws IOException {
        this.out = new GZIPOutputStream(target);
    }

    public CompressedStream(OutputStream target, int bufferSize) throws IOException {
        this.out = new GZIPOutputStream(target, bufferSize);
    }

    public void write(int b) throws IOException {
        out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }

    /**
     * GZIPOutputStream.finish completes the compressed data without closing the target; close()
     * finishes and closes it as well.
     */
    public void finish() throws IOException {
        out.finish();
    }

    /**
     * Always reports ready, because writes block rather than use asynchronous output.
     */
    public boolean isReady() {
        return true;
    }

    /**
     * Non-blocking output is not supported, so registering a listener throws.
     */
    public void setWriteListener(WriteListener listener) {
        throw new UnsupportedOperationException();
    }
}
