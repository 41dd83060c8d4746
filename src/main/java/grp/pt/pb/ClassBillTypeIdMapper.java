/*
 * Resolves the numeric bill type ID for a business document class. A static table maps each
 * supported class to a parameter key. The first request for a class reads that key through
 * Parameters and keeps the result in a per-instance cache, so callers go through getInstance and
 * then getBillTypeIdByBizClass.
 */
package grp.pt.pb;

import grp.pt.pb.payment.PayAccountNote;
import grp.pt.pb.payment.PayClearQuotaNote;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayDaily;
import grp.pt.pb.payment.PayReport;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.plan.PlanAgentNote;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanClearNote;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.plan.PlanReplied;
import grp.pt.pb.plan.PlanReport;
import grp.pt.pb.realpay.RealPayRequest;
import grp.pt.pb.realpay.RealPayVoucher;
import grp.pt.util.Parameters;

import java.util.HashMap;
import java.util.Map;

public class ClassBillTypeIdMapper {
	private ClassBillTypeIdMapper(){}
	/**
	 * Keyed by exact Class objects, so a subclass of a listed class finds no entry and is
	 * rejected. The map is filled once when the class loads and is only read afterwards.
	 */
	private static final Map<Class<?>,String> classToBillTypeKeyMapper = new HashMap<Class<?>, String>();
	static {
		classToBillTypeKeyMapper.put(PlanAgentNote.class, "pay.billtype.planagentnote");
		classToBillTypeKeyMapper.put(PlanReplied.class, "pay.billtype.planreplied");
		classToBillTypeKeyMapper.put(PlanBalance.class, "pay.billtype.planbalance");
		classToBillTypeKeyMapper.put(PlanClearNote.class, "pay.billtype.planclearnote");
		classToBillTypeKeyMapper.put(PlanDetail.class, "pay.billtype.plandetail");
		classToBillTypeKeyMapper.put(PlanReport.class, "pay.billtype.planreport");
		
		classToBillTypeKeyMapper.put(PayRequest.class, "pay.billtype.payrequest");
		classToBillTypeKeyMapper.put(PayVoucher.class, "pay.billtype.payvoucher");
		classToBillTypeKeyMapper.put(PayClearQuotaNote.class, "pay.billtype.payclearquotanote");		
		classToBillTypeKeyMapper.put(PayClearVoucher.class, "pay.billtype.payclearvoucher");
		classToBillTypeKeyMapper.put(PayReport.class, "pay.billtype.payreport");
		classToBillTypeKeyMapper.put(PayDaily.class, "pay.billtype.paycleardaily");
		classToBillTypeKeyMapper.put(PayAccountNote.class, "pay.billtype.payaccountnote");
		// 台账类业务单据ID也放在本类中
		classToBillTypeKeyMapper.put(RealPayRequest.class, "pay.billtype.realpayrequest");
		classToBillTypeKeyMapper.put(RealPayVoucher.class, "pay.billtype.realpayvoucher");
	}
	private static ClassBillTypeIdMapper instance;
	/**
	 * Holds only IDs that resolved to a nonzero value; it lives in the shared instance, so
	 * resolved IDs stay for as long as that instance exists.
	 */
	private Map<Class<?>,Long> classToBillTypeIdMapper = new HashMap<Class<?>, Long>();

	public static ClassBillTypeIdMapper getInstance() {
		// Created on the first call; later calls return the same object and therefore share its ID
		// cache.
		if(instance == null){
			instance = new ClassBillTypeIdMapper();
		}
		return instance;
	}
	
	public long getBillTypeIdByBizClass(Class<?> clz){
		Long billTypeId = classToBillTypeIdMapper.get(clz);
		// On a cache miss the parameter is read now: the first call for PayVoucher.class reads key
		// pay.billtype.payvoucher, and later calls return the cached value without reading
		// parameters again.
		if(billTypeId == null){
			String parameterKey = classToBillTypeKeyMapper.get(clz);
			if(parameterKey == null){
				throw new RuntimeException(clz + "无法找到单据参数值");
			}else{
				billTypeId = Parameters.getLongParameter(parameterKey);
				// A zero value counts as not configured: it throws and nothing is cached, so the
				// next call for the same class reads the parameter again.
				if(billTypeId == 0){
					throw new RuntimeException(clz + "根据参数[" + parameterKey + "]无法找到单据类型ID");
				}else{
					classToBillTypeIdMapper.put(clz,billTypeId);
				}
			}
		}
		// Unboxed to long here; by this point the value is known to be non-null.
		return billTypeId;
	}
}
