/*
 * HTTP client that sends a POST request to the URL given at construction. Callers add form
 * parameters, call execute, read the response text with getResponseXml, then call
 * releaseConnection to free the connection.
 */
package grp.pt.pb.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 *         描述：服务对接的http客户端
 */
public class MyHttpClientByPost extends HttpClient {
    private PostMethod post = null;
    private List<NameValuePair> paraList = new ArrayList<NameValuePair>();
    private String strResponse;

    public MyHttpClientByPost(String strUrl) {
        this.post = new PostMethod(strUrl);
    }

    public void addParameters(String key, String value) {
        NameValuePair e = new NameValuePair(key, value);
        this.paraList.add(e);
    }

    public int execute() throws HttpException, IOException {
        if (!this.paraList.isEmpty()) {
            NameValuePair[] paraArray = new NameValuePair[this.paraList
                    .size()];
            this.paraList.toArray(paraArray);
            post.setRequestBody(paraArray);
        }
        int status = this.executeMethod(post);
        // Only a 200 status stores a response: the body string is turned back into ISO-8859-1
        // bytes and decoded as UTF-8, restoring UTF-8 text that was read as Latin-1. Other
        // statuses keep the earlier value, initially null.
        if (status == 200) {
            strResponse = new String(post.getResponseBodyAsString().getBytes(
                    "8859_1"), "UTF-8");
        }
        return status;
    }

    public String getResponseXml() {
        return this.strResponse;
    }

    public void releaseConnection() {
        post.releaseConnection();
    }
}
