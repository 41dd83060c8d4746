/*
 * Loads consumption detail records through an injected BillEngine, using the bill type id from the
 * pay.billtype.officicalcardconsumeinfo parameter and a where clause built from the given
 * ConditionObj.
 */
package grp.pt.pb.officialcard.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Where;
import grp.pt.pb.officialcard.IOfficialCardService;
import grp.pt.pb.officialcard.OfficalCardConsumerDetail;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 公务卡相关的实现类
 */
public class OfficialCardServiceImpl implements IOfficialCardService{

	/**
	 * Set through setBillEngine; it must be set before loadConsumerDetailByCode runs.
	 */
	private BillEngine billEngine = null;
	
	@Override
	public List<OfficalCardConsumerDetail> loadConsumerDetailByCode(Session sc, ConditionObj obj) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.officicalcardconsumeinfo");
		Where where = new Where();
		SQLUtil.addCondition(where,obj);
		// Passes a new empty list as the third argument and null for the last two.
		return (List<OfficalCardConsumerDetail>)billEngine.loadBillByBillType(sc, billTypeId, new ArrayList<>(), where, null, null); 
	}

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}


}
