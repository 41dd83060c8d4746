/*
 * Inserts, pages, updates and deletes GAP_ERROR_CODE rows through a TableAccessorImpl whose object
 * definition is built locally. It also checks that an update carrying an older last_ver raises
 * ConcurrencyException.
 */
package grp.pt.database.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import grp.pt.TestContext;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ConcurrencyException;
import grp.pt.database.DaoSupport;
import grp.pt.database.SQLUtil;
import grp.pt.util.error.bo.ErrorCodeBO;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The SQL of grp.pt.database.sql as the table accessor builds and runs it on GAP_ERROR_CODE, with
 * the object definition given here instead of the one the object service keeps.
 */
public class ODMObjectRepositoryTest {

	/**
	 * Builds a definition whose columns share their attribute codes and whose first listed code is
	 * the primary key.
	 */
	private static ObjectDTO table(long objId, String source, String className, String... codes) {
		ObjectDTO t = new ObjectDTO();
		t.setObj_id(objId);
		t.setObj_source(source);
		t.setClass_name(className);
		List<ObjectAttrDTO> attrs = new ArrayList<ObjectAttrDTO>();
		for (String code : codes) {
			ObjectAttrDTO a = new ObjectAttrDTO();
			a.setObj_id(objId);
			a.setAttr_code(code);
			a.setField_name(code);
			a.setIs_pk(code == codes[0] ? 1 : 0);
			attrs.add(a);
		}
		t.setObjectAttrs(attrs);
		return t;
	}

	/**
	 * Every class and session resolves to the one given definition, so the accessor never consults
	 * stored object metadata.
	 */
	private static TableAccessorImpl repo(final ObjectDTO table) {
		return new TableAccessorImpl((DaoSupport) TestContext.bean("gap.database.jdbc.daosupportimpl")) {
			@Override
			protected ObjectDTO getObjectDesc(Session session, Class<?> clz) {
				return table;
			}
		};
	}

	/**
	 * error_code is listed first and so serves as the key for selectByKey and deleteByKeys.
	 */
	private final TableAccessorImpl repo = repo(table(9001, "GAP_ERROR_CODE", ErrorCodeBO.class.getName(),
			"error_code", "sys_id", "error_msg"));

	private static ErrorCodeBO bo(String code, long sys, String msg) {
		ErrorCodeBO b = new ErrorCodeBO();
		b.setError_code(code);
		b.setSys_id(sys);
		b.setError_msg(msg);
		return b;
	}

	/**
	 * Sorting by error_code with sortMode false gives descending order. A null page passes no
	 * paging to the accessor.
	 */
	private List<ErrorCodeBO> select(String field, Object value, Paging page) {
		ConditionObj cond = new ConditionObj();
		cond.addConditionPartObj(new ConditionPartObj("and", false, field, "=", value, false, false, null));
		OrderObj order = new OrderObj();
		order.setFieldName("error_code");
		order.setSortMode(false);
		cond.addOrderByKey(order);
		return repo.select(null, ErrorCodeBO.class, null, SQLUtil.convertWhere(cond), SQLUtil.convertOrder(cond), page);
	}

	@Test
	public void insertSelectPageUpdateDelete() {
		repo.insert(null, Arrays.asList(bo("ODM1", 77, "a"), bo("ODM2", 77, "it's"), bo("ODM3", 78, "c")));

		// Sys 77 holds ODM2 and ODM1 in descending order, so page 2 of one row yields ODM1, while
		// the total count stays 2.
		Paging page = new Paging();
		page.setNowPage(2);
		page.setNowPageNo(1);
		page.setLoadDataCount(true);
		List<ErrorCodeBO> second = select("sys_id", 77, page);
		assertEquals(2, page.getDataCount());
		assertEquals(1, second.size());
		assertEquals("ODM1", second.get(0).getError_code());
		assertEquals(77, second.get(0).getSys_id());

		// The apostrophe checks that a quote inside a condition value is matched as data.
		assertEquals("ODM2", select("error_msg", "it's", null).get(0).getError_code());

		ErrorCodeBO first = second.get(0);
		first.setError_msg("changed");
		// Only the listed error_msg column is written.
		repo.update(null, Arrays.asList("error_msg"), Arrays.asList(first));
		assertEquals("changed", repo.selectByKey(null, ErrorCodeBO.class, "ODM1").getError_msg());

		repo.deleteByKeys(null, ErrorCodeBO.class, Arrays.asList("ODM1", "ODM2"));
		assertNull(repo.selectByKey(null, ErrorCodeBO.class, "ODM2"));
		// Only ODM3, of sys 78, remains after ODM1 and ODM2 are deleted.
		assertEquals(1, select("sys_id", 78, null).size());
	}

	/** An update made from a copy read before another update (older last_ver) is refused. */
	@Test
	public void staleLastVerIsRefused() {
		// This table carries last_ver, and rows are read and written as maps.
		TableAccessorImpl rows = repo(table(9002, "GAP_BILL_TYPE_CARE_ELEMENT", HashMap.class.getName(),
				"bill_ele_id", "element_id", "last_ver"));
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("bill_ele_id", 99001L);
		row.put("element_id", 1L);
		row.put("last_ver", 1L);
		rows.insert(null, row);
		// The copy keeps last_ver 1 while the stored row moves on through the update below.
		Map<String, Object> stale = new HashMap<String, Object>(row);
		row.put("element_id", 2L);
		rows.update(null, row);
		stale.put("element_id", 3L);
		try {
			rows.update(null, stale);
			fail("the stale copy must not overwrite the newer row");
		} catch (ConcurrencyException expected) {
		}
		Map<?, ?> now = rows.selectByKey(null, Map.class, 99001L);
		// The refused update left element_id at 2 from the first update.
		assertEquals(2L, ((Number) now.get("element_id")).longValue());
	}
}
