package grp.pt.common.sessionmanager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 压缩流响应信息
 */
public class CompressionResponse extends HttpServletResponseWrapper {

    /** 实际暴露的流 */
    private CompressedStream compressedOut;

    private PrintWriter writer;

    /**
     * 构造函数
     * @param response
     * @throws IOException
     */
    public CompressionResponse(HttpServletResponse response) throws IOException {
        super(response);
        // The underlying output stream is taken at construction time, so the wrapped response's
        // stream is obtained even if the chain only uses the writer.
        compressedOut = new CompressedStream(response.getOutputStream());
    }

    public CompressionResponse(HttpServletResponse response, int compressBufferSize) throws IOException{
    	super(response);
        compressedOut = new CompressedStream(response.getOutputStream(),compressBufferSize);
    }
    /**
     * 
     * @see javax.servlet.ServletResponseWrapper#getOutputStream()
     */
    public ServletOutputStream getOutputStream() throws IOException {
        return compressedOut;
    }

    /**
     * 
     *@see javax.servlet.ServletResponseWrapper#getWriter()
     */
    public PrintWriter getWriter() throws IOException {
        // The writer is created lazily and cached, so repeated calls share one writer over the
        // same compressed stream.
        if (null == writer) {
            writer = new PrintWriter(compressedOut);
        }
        return writer;
    }

    /**
     * 
     * 压缩输出流缓冲区刷新
     *@throws IOException
     */
    public void flush() throws IOException {
        // finish must come before flush so the compressed trailer is written out before the
        // underlying stream is flushed. The writer is flushed first, so text still buffered in
        // it is included.
        if (writer != null) {
            writer.flush();
        }
        if(compressedOut!=null){
            compressedOut.finish();
            compressedOut.flush();
        }
        
    }
}
