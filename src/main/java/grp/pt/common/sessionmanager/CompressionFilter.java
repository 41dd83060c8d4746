/*
 * Gzip-compresses an HTTP response when the request's Accept-Encoding header is exactly "gzip" and
 * its USE_CLIENT_LISTENER header is not "true". In that case it adds a Content-Encoding header and
 * passes the rest of the chain a CompressionResponse wrapper instead of the raw response. After
 * the chain returns, it calls the wrapper's flush so the compressed output is completed.
 */
package grp.pt.common.sessionmanager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 压缩过滤器.
 */
public class CompressionFilter implements Filter {
    public void init(FilterConfig config) throws ServletException {
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        boolean compress = false;
        boolean useClientListner = false;
        Object  o=response;
        if (request instanceof HttpServletRequest) {
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            useClientListner = "true".equals(httpRequest
                    .getHeader("USE_CLIENT_LISTENER"));
            // This is an exact string match, so a header such as "gzip, deflate" does not match
            // and that response goes out uncompressed.
            compress = "gzip"
                    .equals(httpRequest.getHeader("Accept-Encoding"))
                    && !useClientListner;
        }
        if (compress) {
            HttpServletResponse httpResponse = (HttpServletResponse) response;
            httpResponse.addHeader("Content-Encoding",
                    "gzip");
            o = new CompressionResponse(httpResponse);
        }
        chain.doFilter(request, (ServletResponse)o);
        if (compress) {

            ((CompressionResponse)o).flush();
        }
    }
}
