package grp.pt.bill.engine;

import static org.junit.Assert.assertEquals;

import grp.pt.TestContext;
import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BizType;
import grp.pt.bill.Paging;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Gt;
import grp.pt.database.sql.Where;
import grp.pt.pb.payment.PayRequest;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** A bill type over the payment request object definition and three of its bills. */
public class BillEngineImplTest {

	@Test
	public void billsSavedLoadedByPageAndDeleted() throws Exception {
		Session sc = new Session();
		sc.setUserId(1);
		sc.setTop_org(1);
		sc.setBusiYear(2026);
		BillTypeManager types = TestContext.bean("bill.engine.billtypemanagerimpl");
		BillEngine engine = TestContext.bean("bill.engine.billengineimpl");

		BillType type = new BillType();
		type.setBillTypeCode("TEST_REQUEST");
		type.setBillTypeName("test requests");
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		// The bill type reuses the object definition already registered for PayRequest, found by
		// class name.
		type.setObjId(jdbc.queryForLong("SELECT obj_id FROM GAP_BORM_OBJECT WHERE class_name=?", PayRequest.class.getName()));
		types.saveBillType(sc, type);
		BizType biz = new BizType();
		biz.setBillTypeId(type.getBillTypeId());
		biz.setBizTypeCode("TEST_REQUEST");
		biz.setAdmdiv_code("000000");
		types.saveBizType(sc, biz, null);

		List<Object> ids = new ArrayList<Object>();
		for (int i = 1; i <= 3; i++) {
			PayRequest bill = new PayRequest();
			bill.setBill_type_id(type.getBillTypeId());
			bill.setBiz_type_id(biz.getBizTypeId());
			bill.setAdmdiv_code("000000");
			// The amounts are 100, 200 and 300, so the filter pay_amount > 100 matches 200 and
			// 300, two bills in all.
			bill.setPay_amount(new BigDecimal(100 * i));
			engine.saveBill(sc, bill);
			ids.add(bill.getId());
		}

		Where where = new Where(new Eq("bill_type_id", type.getBillTypeId()));
		where.and(new Gt("pay_amount", 100));
		Paging page = new Paging();
		page.setNowPage(1);
		page.setNowPageNo(1);
		page.setLoadDataCount(true);
		// The page returns 1 row, while the count covers both matches.
		assertEquals(1, engine.loadBillByBillType(sc, type.getBillTypeId(), null, where, null, page).size());
		assertEquals(2, page.getDataCount());

		// A fresh Where without the amount filter then checks that no bill of this type remains.
		engine.deleteBill(sc, type.getBillTypeId(), ids);
		where = new Where(new Eq("bill_type_id", type.getBillTypeId()));
		assertEquals(0, engine.loadBillCountByBillType(sc, type.getBillTypeId(), where));

		// the deleted business type leaves its division's list
		int bizTypes = types.getAllBizTypesByAdmdivCode("000000").size();
		types.deleteBizType(sc, biz);
		assertEquals(bizTypes - 1, types.getAllBizTypesByAdmdivCode("000000").size());
	}
}
