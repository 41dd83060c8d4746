/*
 * Stores and reads payee bank accounts through the injected TableAccessor. It can delete accounts
 * by primary key, load them a page at a time with caller conditions, update them, and save them in
 * batches. Each Where it builds starts with PayConstant.CONSTANT_EQ. Delete, load and the
 * duplicate check also add an org_id equality on session.getTop_org(), so they only see rows of
 * the caller's top organisation. Saving fills in system fields on each account and rejects any
 * account that already exists. It inserts the list only after every account has been checked.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.borm.IObjectRunService;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.common.IMasterDataService;
import grp.pt.database.ObjectUtil;
import grp.pt.database.SQLUtil;
import grp.pt.database.TableAccessor;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.PayeeAccountService;
import grp.pt.pb.common.model.PayeeAccount;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PayConstant;
import grp.pt.util.NumberUtil;
import grp.pt.util.model.Session;

import java.sql.Timestamp;
import java.util.List;

/**
 * 收款人账户实现类
 * 
 */
public class PayeeAccountServiceImpl implements PayeeAccountService {

	private IMasterDataService imasterService = null;

	/**
	 * Null until setTableAcc is called; every read and write below goes through it.
	 */
	private TableAccessor tableAcc = null;
	
	private IObjectRunService objRunService = null;
	
	public IObjectRunService getObjRunService() {
		return objRunService;
	}

	public void setObjRunService(IObjectRunService objRunService) {
		this.objRunService = objRunService;
	}

	public void setTableAcc(TableAccessor tableAcc) {
		this.tableAcc = tableAcc;
	}

	public IMasterDataService getImasterService() {
		return imasterService;
	}

	public void setImasterService(IMasterDataService imasterService) {
		this.imasterService = imasterService;
	}

	// 转义字符串字面量中的单引号
	private static String escapeSql(String s) {
		// String.valueOf turns a null argument into the text null before quotes are doubled, so
		// the result is never null; for example O'Brien becomes O''Brien.
		return String.valueOf(s).replace("'", "''");
	}

	@Override
	public void deletePayeeAccount(Session session, long[] ids) {
		NormalCaculate.longArrayCaculate(ids, "\u8bf7\u91cd\u65b0\u786e\u8ba4\u5f85\u5220\u9664\u7684\u8d26\u6237");
		
		// The primary-key column name is read from PayeeAccount's object metadata rather than
		// written here, so the IN clause follows that mapping.
		ObjectDTO table = ObjectUtil.getObjectDesc(PayeeAccount.class);
		ObjectAttrDTO pkField = ObjectUtil.getIdPrimaryField(table);
		
		//添加删除条件
		In in = new In(new Field(pkField.getField_name()));
		for(long id : ids){
			in.addValue(id);
		}
		
		// The org_id condition is added next to the id list, so an id belonging to another top
		// organisation matches no row and is not deleted.
		Where where = new Where();
		where.add(PayConstant.CONSTANT_EQ);
    	where.and(in); 
    	where.and(new Eq("org_id", String.valueOf(session.getTop_org())));
		tableAcc.delete(session, PayeeAccount.class, where);
	}

	@Override
	public ReturnPage loadPayeeAccount(Session session, ConditionObj cond, Paging page) {
		ReturnPage returnPage = new ReturnPage();
        
		//1. 获取where 子句
		Where where = new Where();
		where.add(PayConstant.CONSTANT_EQ);
		where.and(new Eq("org_id", String.valueOf(session.getTop_org())));
		// Caller conditions are appended after the org restriction, so they can narrow the result
		// but not widen it beyond the session's organisation.
		SQLUtil.addCondition(where, cond);
		
		//2.取得对象描述
		ObjectDTO objDesc = ObjectUtil.getObjectDesc(PayeeAccount.class);
        //3.设置where条件,分页,总数, 设置order子句,并查询list
		List<PayeeAccount> accounts = tableAcc.select(session, PayeeAccount.class, null, where, SQLUtil.convertOrder(cond), page);
		// The total count is computed from the same Where as the page query, so the page total and
		// the rows stay consistent.
		SQLUtil.setPageTotleCount(objDesc, page, where);
		
		returnPage.setPageData(accounts);
		returnPage.setPageObj(page);
		return returnPage;
	}
	
	@Override
	public void modifyPayeeAccount(Session session, List<PayeeAccount> PayeeAccount) {
		// The list goes straight to the accessor with no org condition or field defaults, unlike
		// save.
		tableAcc.update(session, PayeeAccount);
	}
	
	@Override
	public void savePayeeAccount(Session session, List<PayeeAccount> p) {

		// A null or empty list returns before any id is generated or any query is run.
		if (p == null || p.size() == 0) {
			return;
		}
			
		//如果账户已存在，不能新增
		for(PayeeAccount payee : p){
			// The code is the generated id as text, so an id of 1001 gives code 1001.
			payee.setId(IdGen.genNumId());
			payee.setCode(String.valueOf(payee.getId()));
			// The start and end dates are both set to the moment of saving, each from its own
			// clock read.
			payee.setEnd_date(new Timestamp(System.currentTimeMillis()));
			payee.setStart_date(new Timestamp(System.currentTimeMillis()));
			payee.setOwner_id(session.getBelongOrgId());
			payee.setAccount_type_code("63"); // 账户类型编码==账户类型为银行存款
			payee.setName(payee.getAccount_name());  // 名称
			payee.setOrg_id(session.getTop_org());
			payee.setOrigin_id(session.getTop_org());
			payee.setLast_ver(NumberUtil.LONG_ZERO);
			
			Where where = new Where();
			where.add(PayConstant.CONSTANT_EQ);
	    	where.and(new Eq("owner_id", Long.valueOf(session.getBelongOrgId()))); 
	    	where.and(new Eq("org_id", Long.valueOf(session.getTop_org())));
	    	where.and(new Eq("account_type_code", "63"));
	    	where.and(new Eq("account_no", "'" + escapeSql(payee.getAccount_no()) + "'"));
	    	where.and(new Eq("account_name", "'" + escapeSql(payee.getAccount_name()) + "'"));
	    	where.and(new Eq("bank_name", "'" + escapeSql(payee.getBank_name()) + "'"));
		    where.and(new Eq("is_deleted", 0));
		    
		    List<PayeeAccount> existingAccounts = tableAcc.select(session, PayeeAccount.class, where, null);
		    // Any match throws before tableAcc.insert runs, so one duplicate in the list stops the
		    // whole batch and none of the accounts are inserted.
		    if(existingAccounts != null && existingAccounts.size() > 0){
		    	throw new RuntimeException("\u6536\u6b3e\u4eba\u8d26\u6237[\u8d26\u53f7\uff1a" + payee.getAccount_no() 
		    			+ ", \u5168\u79f0\uff1a" + payee.getAccount_name() + ", \u5f00\u6237\u884c\uff1a" + payee.getBank_name() + "]\u5df2\u7ecf\u5b58\u5728\uff0c\u8bf7\u4e0d\u8981\u91cd\u590d\u5f55\u5165\uff01");
		    }
		}
			
		//执行插入操作
		tableAcc.insert(session, p);
	}
}
