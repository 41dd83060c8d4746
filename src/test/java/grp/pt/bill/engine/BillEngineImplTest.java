/*
 * Checks the bill engine against the database of the test context. The first test creates a bill
 * type over the PayRequest object definition and a business type, saves three bills, reads them
 * back a page at a time with a filter, deletes them and then deletes the business type. The second
 * test saves an element value set whose setter has two configs, one of them for an element that is
 * not present, and checks how the stored setter scores bills.
 */
package grp.pt.bill.engine;

import static org.junit.Assert.assertEquals;

import grp.pt.TestContext;
import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeValueSet;
import grp.pt.bill.ElementValue;
import grp.pt.bill.ElementValueConfig;
import grp.pt.bill.ElementValueSetter;
import grp.pt.bill.Paging;
import grp.pt.bill.ValueSets;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Gt;
import grp.pt.database.sql.Where;
import grp.pt.pb.payment.PayRequest;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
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
		// Looks up the object definition id registered for PayRequest, so the bill type reads and
		// writes that object's source table.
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
			// Gives the three bills amounts 100, 200 and 300.
			bill.setPay_amount(new BigDecimal(100 * i));
			engine.saveBill(sc, bill);
			ids.add(bill.getId());
		}

		// Only the bills of 200 and 300 pass pay_amount > 100.
		Where where = new Where(new Eq("bill_type_id", type.getBillTypeId()));
		where.and(new Gt("pay_amount", 100));
		Paging page = new Paging();
		page.setNowPage(1);
		page.setNowPageNo(1);
		page.setLoadDataCount(true);
		// With one row per page the first page holds 1 row, while dataCount gives the 2 matching
		// rows.
		assertEquals(1, engine.loadBillByBillType(sc, type.getBillTypeId(), null, where, null, page).size());
		assertEquals(2, page.getDataCount());

		engine.deleteBill(sc, type.getBillTypeId(), ids);
		where = new Where(new Eq("bill_type_id", type.getBillTypeId()));
		// The filter now selects all three bill ids, and none is left after the delete.
		assertEquals(0, engine.loadBillCountByBillType(sc, type.getBillTypeId(), where));

		// the deleted business type leaves its division's list
		int bizTypes = types.getAllBizTypesByAdmdivCode("000000").size();
		// Counted before and after, so the test does not depend on how many business types the
		// division already has.
		types.deleteBizType(sc, biz);
		assertEquals(bizTypes - 1, types.getAllBizTypesByAdmdivCode("000000").size());
	}

	@Test
	public void valueSetterSkipsAConfigOfAnUnknownElement() {
		Session sc = new Session();
		sc.setUserId(1);
		sc.setTop_org(1);
		sc.setBusiYear(2026);
		TestContext.get();
		ElementValue value = new ElementValue();
		value.setName("fund type by pay type");
		value.setElement_id(202);
		value.setBizTypeRelation(new ArrayList<BizTypeValueSet>());
		ElementValueSetter setter = new ElementValueSetter();
		setter.setEle_value_id(1);
		List<ElementValueConfig> configs = new ArrayList<ElementValueConfig>();
		// direct pay (2) of the pay type element, and a value of an element that is gone
		for (long ele = 201; ele <= 299; ele += 98) {
			// Runs twice, with ele 201 and then 299; the next value, 397, ends the loop. Both
			// configs ask for value id 2.
			ElementValueConfig config = new ElementValueConfig();
			config.setRef_ele_id(ele);
			config.setRef_value_id(2);
			configs.add(config);
		}
		setter.setConfig(configs);
		value.setSetters(Collections.singletonList(setter));
		ElementDTO fundType = new ElementDTO();
		fundType.setId(1);
		ValueSets.getInstance().saveValueSet(sc, value, fundType);

		ElementValueSetter saved = ValueSets.getInstance().getValueSetById(sc, value.getValue_set_id()).getSetters().get(0);
		PayRequest bill = new PayRequest();
		bill.setPay_type_id(2);
		// Pay type 2 matches the setter and scores 1, while 3 scores -1. The config for element
		// 299 does not stop the match.
		assertEquals(1, saved.checkScript(sc, bill));
		bill.setPay_type_id(3);
		assertEquals(-1, saved.checkScript(sc, bill));
	}
}
