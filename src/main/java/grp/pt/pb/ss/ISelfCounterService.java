/*
 * Declares one task call that consumes an input stream and returns bytes.
 */
package grp.pt.pb.ss;

import java.io.InputStream;

/**@see 批量上传服务*/
public interface ISelfCounterService {
	public byte[] doTask(InputStream input) throws Exception;
}
