/*
 * Checks that a plan balance refuses a payment past its plan and that a void reverses a payment.
 * The test first creates TEST_PLAN_BALANCE and registers it as object 3900, deriving its
 * attributes from the table's own columns. It then saves a balance type grouped by biz_type_id and
 * two control types on it: side 0 for plans and side 1 for payments. Every detail it posts carries
 * biz_type_id 77, so all postings meet on the row whose ele_str is '77'. There the inline handler
 * writes the voucher amount, and PlanBalance.doValid rejects the result once pay exceeds plan.
 */
package grp.pt.balance.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import grp.pt.TestContext;
import grp.pt.balance.bo.BalanceBO;
import grp.pt.balance.bo.BalanceCtrlDetail;
import grp.pt.balance.bo.BalanceCtrlType;
import grp.pt.balance.bo.BalanceType;
import grp.pt.balance.bo.BalanceTypeField;
import grp.pt.balance.bo.Balanceable;
import grp.pt.balance.bo.DefaultVoucherBO;
import grp.pt.balance.config.IBalanceConfigService;
import grp.pt.balance.exception.BalanceException;
import grp.pt.balance.service.IBalanceHandler;
import grp.pt.balance.service.IBalanceService;
import grp.pt.balance.service.impl.handler.DeleteActionHandler;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** A plan of 100 on a balance keyed by biz_type_id; a payment of 60 passes, a second one is refused, the first is voided. */
public class BalanceServiceImplTest {

	/** Balance row: plan_amount credited by the plan rule, pay_amount debited by the payment rule. */
	public static class PlanBalance extends BalanceBO {
		/**
		 * Starting at zero keeps getCanuseAmount from meeting null on a balance that only one side
		 * has touched.
		 */
		private BigDecimal plan_amount = BigDecimal.ZERO;
		private BigDecimal pay_amount = BigDecimal.ZERO;
		public BigDecimal getPlan_amount() { return plan_amount; }
		public void setPlan_amount(BigDecimal v) { plan_amount = v; }
		public BigDecimal getPay_amount() { return pay_amount; }
		public void setPay_amount(BigDecimal v) { pay_amount = v; }
		/**
		 * Available amount is plan minus pay. A plan of 100 with an accepted payment of 60 leaves
		 * 40.
		 */
		public BigDecimal getCanuseAmount() { return plan_amount.subtract(pay_amount); }
		public void doValid() {
			// A negative signum means pay exceeds plan, while exactly equal amounts still pass.
			// The test asserts this exact message when the second payment is refused.
			if (getCanuseAmount().signum() < 0) throw new BalanceException("可用额度不足");
		}
	}

	/** A voucher detail of business year 2026 that keeps the id of the balance it was posted to. */
	public static class Detail extends DefaultVoucherBO {
		/**
		 * The control rules built by ctrlType name balance_id as their control field.
		 */
		private long balance_id;
		public long getBalance_id() { return balance_id; }
		public void setBalance_id(long v) { balance_id = v; }
		/**
		 * The fixed year matches the session's business year 2026.
		 */
		public int getYear() { return 2026; }
	}

	/**
	 * Side 0 writes the voucher amount into plan_amount and any other side writes it into
	 * pay_amount. The cast means only PlanBalance rows can pass through this handler. Every
	 * voucher counts as positive and none as negative, and all postings are made under action code
	 * PAY.
	 */
	private final IBalanceHandler handler = new IBalanceHandler() {
		public void initCtrlAmount(BalanceBO b, Balanceable v, int side) {
			if (side == 0) ((PlanBalance) b).setPlan_amount(v.getVou_amount());
			else ((PlanBalance) b).setPay_amount(v.getVou_amount());
		}
		public <T extends BalanceBO> void doValidSpecial(Session s, T old, T b, Balanceable v) {}
		public void checkVoucher(Balanceable v, BalanceBO old) {}
		public boolean isPositive(Balanceable v) { return true; }
		public boolean isNegative(Balanceable v) { return false; }
		public String getActionCode() { return "PAY"; }
	};

	@Test
	public void paymentPastTheBalanceIsRefusedAndAVoidReversesOne() {
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		jdbc.execute("CREATE TABLE IF NOT EXISTS TEST_PLAN_BALANCE (balance_id NUMBER(19) PRIMARY KEY, balance_type_id NUMBER(19),"
				+ " ele_str VARCHAR2(100), biz_type_id NUMBER(19), plan_amount NUMBER(18,2), pay_amount NUMBER(18,2), rcid NUMBER(19),"
				+ " top_org_id NUMBER(19), \"YEAR\" NUMBER(4), last_ver NUMBER(19))");
		// MERGE keyed on obj_id keeps a single definition row across runs. class_name maps the
		// table's rows onto PlanBalance.
		jdbc.update("MERGE INTO GAP_BORM_OBJECT (obj_id,obj_code,obj_name,obj_source,is_table,class_name) KEY(obj_id)"
				+ " VALUES (3900,'TEST_PLAN_BALANCE','plan balance','TEST_PLAN_BALANCE',1,?)", PlanBalance.class.getName());
		// Each attribute id is 3900000 plus the column position, and position 1 (balance_id)
		// becomes the key. Columns whose type starts with CHAR map to VARCHAR2 and all others map
		// to NUMBER.
		jdbc.update("MERGE INTO GAP_BORM_OBJATTR (attr_id,obj_id,attr_code,attr_name,field_name,is_pk,attr_type,ref_obj_id) KEY(attr_id)"
				+ " SELECT 3900000+ORDINAL_POSITION,3900,LOWER(COLUMN_NAME),LOWER(COLUMN_NAME),LOWER(COLUMN_NAME),"
				+ " CASE WHEN ORDINAL_POSITION=1 THEN 1 ELSE 0 END, CASE WHEN DATA_TYPE LIKE 'CHAR%' THEN 'VARCHAR2' ELSE 'NUMBER' END, 0"
				+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME='TEST_PLAN_BALANCE'");
		Session sc = new Session();
		sc.setTop_org(1);
		sc.setBusiYear(2026);
		IBalanceConfigService config = TestContext.bean("balance.configService");
		BalanceType type = new BalanceType();
		type.setCode("TEST_PLAN");
		type.setObj_id(3900);
		BalanceTypeField byBizType = new BalanceTypeField();
		byBizType.setField_id(3900004);
		byBizType.setDetail_field_code("biz_type_id");
		byBizType.setIs_null(1);
		type.setGroupFields(Collections.singletonList(byBizType));
		// ctrlType reads type.getId(), so the type is saved before any control type is built on
		// it.
		config.saveBalanceType(sc, type);
		long plan = ctrlType(config, sc, type, 0, 0), pay = ctrlType(config, sc, type, 1, 1);

		IBalanceService balances = TestContext.bean("balance.balanceService");
		balances.balanceAccount(sc, Collections.singletonList(detail(1, plan, 100)), null, handler);
		balances.balanceAccount(sc, Collections.singletonList(detail(2, pay, 60)), null, handler);
		try {
			balances.balanceAccount(sc, Collections.singletonList(detail(3, pay, 60)), null, handler);
			fail("payment past the balance accepted");
		} catch (BalanceException e) {
			assertEquals("可用额度不足", e.getMessage());
		}
		// The refused payment of 60 left the stored pay_amount at the 60 of the accepted one.
		assertEquals(60, jdbc.queryForInt("SELECT pay_amount FROM TEST_PLAN_BALANCE WHERE ele_str='77'"));

		// voiding the accepted payment reverses its journal rows; a second void finds none
		balances.balanceAccount(sc, Collections.singletonList(detail(2, pay, 60)), null, new DeleteActionHandler());
		// Posting detail 2 again with DeleteActionHandler brings pay_amount from 60 back to 0.
		assertEquals(0, jdbc.queryForInt("SELECT pay_amount FROM TEST_PLAN_BALANCE WHERE ele_str='77'"));
		try {
			balances.balanceAccount(sc, Collections.singletonList(detail(2, pay, 60)), null, new DeleteActionHandler());
			fail("second void accepted");
		} catch (BalanceException e) {
			// The expected message names business detail ID 2, the detail that was voided.
			assertEquals("业务明细ID2未找到入账记录，无法执行作废操作。", e.getMessage());
		}
	}

	/**
	 * Builds one control rule on the saved type with the given side and level, saves it, and
	 * returns the saved id. That id goes into ctrl_type_id of the details.
	 */
	private long ctrlType(IBalanceConfigService config, Session sc, BalanceType type, int side, int level) {
		BalanceCtrlDetail rule = new BalanceCtrlDetail();
		rule.setBalance_type_id(type.getId());
		rule.setCtrl_side(side);
		rule.setCtrl_level(level);
		rule.setCtrl_field("balance_id");
		BalanceCtrlType ctrl = new BalanceCtrlType();
		ctrl.setBalanceCtrlDetailList(Collections.singletonList(rule));
		return config.saveBalanceCtrlType(sc, ctrl).getId();
	}

	/**
	 * Every detail has bill type 1 and biz_type_id 77; only the voucher id, control type and
	 * amount vary between postings.
	 */
	private static Detail detail(long id, long ctrlType, int amount) {
		Detail d = new Detail();
		d.setVoucher_id(id);
		d.setBill_type_id(1);
		d.setBiz_type_id(77);
		d.setCtrl_type_id(ctrlType);
		d.setVou_amount(new BigDecimal(amount));
		return d;
	}
}
