/*
 * Declares saving non-tax statements read from an input stream.
 */
package grp.pt.pb.nontax;

import grp.pt.util.model.Session;

import java.io.InputStream;

public interface INontaxStatementsService {
	void nontaxSaveStatements(Session session, InputStream in) throws Exception;

}
