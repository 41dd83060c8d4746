/*
 * Wraps Hessian request handling. When the USE_CLIENT_LISTENER header is "true", a RemoteCallBack
 * listener is opened on the request and response before the call. It is closed in a finally block
 * afterwards, so it is closed even if handling throws.
 */
package grp.pt.common.sessionmanager;

import com.caucho.hessian.RemoteCallBack;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.remoting.caucho.HessianServiceExporter;

/**
 * 
 * Session管理功能,定制HessianServiceExporter
 */
public class CustomHessianServiceExporter extends HessianServiceExporter {

    @Override
    public void handleRequest(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        boolean useClientListner = "true".equals(request
                .getHeader("USE_CLIENT_LISTENER"));
        try {
            if (useClientListner) {
                RemoteCallBack.open(request, response);  //开启远程回调监听
            }
            super.handleRequest(request, response);
        } finally { //关闭监听
            // The close is skipped when RemoteCallBack reports that no callback is open.
            if (useClientListner && RemoteCallBack.isRemoteCallBackOpened()) {
                RemoteCallBack.close();
            }
        }
    }
}
