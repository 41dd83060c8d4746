/*
 * Looks up element metadata for a session: loadElement goes through the TableAccessor with a Where
 * on code, while loadBizTypeElement runs hand-built SQL through DaoSupport. Both collaborators are
 * set through their setters and must be in place before a lookup runs.
 */
package grp.pt.pb.common.elements;

import grp.pt.bill.BizTypeElement;
import grp.pt.bill.DaoSupport;
import grp.pt.common.model.Element;
import grp.pt.database.TableAccessor;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.util.model.Session;

public class ElementService implements IElementService {
	private TableAccessor tableAccessor;
	
	public Element loadElement(Session sc, String code) {
		// Returns the first matching Element, so at least one row is expected for the given code.
		return tableAccessor.select(sc, Element.class, new Where().addLogic(new Eq("code", code)), null).get(0);
	}
	
	public void setTableAccessor(TableAccessor tableAccessor) {
		this.tableAccessor = tableAccessor;
	}
	
	public TableAccessor getTableAccessor() {
		return tableAccessor;
	}
	
	private DaoSupport daoSupport;
	
	public BizTypeElement loadBizTypeElement(Session sc, long bizTypeId, String code) {
		// bizTypeId is a long, so it is concatenated as is; quotes in code are doubled, e.g. O'K
		// becomes 'O''K', so it stays one literal.
		String sql = "select * from GAP_BIZ_TYPE_ELEMENT a ,GAP_ELEMENT B where a.ELEMENT_ID=b.ELEMNT_ID and a.BIZ_TYPE_ID=" + bizTypeId
				+ " and b.ELE_CODE = '" + code.replace("'", "''") + "'";
		return daoSupport.query(sql, BizTypeElement.class).get(0);
	}
	
	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}
	
}
