/*
 * Posts business detail lines against quota (balance) records and answers lookups of those
 * records. balanceAccount runs every detail in one session transaction. generateBalance builds
 * reversal rows from backed-up journal entries when the handler marks a detail negative, and new
 * rows for each matching control detail when it marks it positive. saveTempBalance then merges
 * each row into the stored balance table, and the rows are logged to the journal. A balance row is
 * found either by an ID read from the detail's control field or by an ele_str key joined from
 * element IDs and group-field values. The collaborators are injected through setters and must be
 * set before any method runs.
 */
package grp.pt.balance.service.impl;

import bsh.EvalError;
import bsh.Interpreter;

import grp.pt.balance.bo.BalanceBO;
import grp.pt.balance.bo.BalanceCtrlDetail;
import grp.pt.balance.bo.BalanceCtrlType;
import grp.pt.balance.bo.BalanceType;
import grp.pt.balance.bo.BalanceTypeElement;
import grp.pt.balance.bo.BalanceTypeField;
import grp.pt.balance.bo.Balanceable;
import grp.pt.balance.common.BalanceUtil;
import grp.pt.balance.config.IBalanceConfigService;
import grp.pt.balance.exception.BalanceConfigException;
import grp.pt.balance.exception.BalanceException;
import grp.pt.balance.service.IBalanceHandler;
import grp.pt.balance.service.IBalanceService;
import grp.pt.balance.service.IJournalService;
import grp.pt.bill.BillEngine;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.IDataRightService;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.ObjectRepository;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.db.SessionTransaction;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.database.sql.WhereExpression;
import grp.pt.idgen.IdGen;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.PropertyUtil;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 额度记账服务实现
 * 
 * @see IBalanceService
 */
public class BalanceServiceImpl implements IBalanceService{
	private BillEngine billEngine = null;
	private IJournalService journalService = null;
	private IBalanceConfigService configService = null;
	/**
	 * Repository behind every balance read and write; it also opens the transaction in
	 * balanceAccount.
	 */
	private ObjectRepository tableAccessor= null;
	/**
	 * Read only by createRcid, to get a record-control ID for newly inserted balance rows.
	 */
	private IDataRightService dataRight;
	

	/**
	 * 获取单据控制类型
	 * @param sc 会话信息
	 * @param ctrlTypeId 控制类型ID
	 * @return BalanceCtrlType 单据控制类型
	 */
	@Override
	public BalanceCtrlType getBalanceCtrlType(Session sc,
			long ctrlTypeId) throws BalanceException{
		return configService.getBalanceCtrlType(sc, ctrlTypeId);
	}
	
	/**
	 * 根据条件查询单据控制类型
	 * @param sc 会话信息
	 * @param condition
	 * @return
	 */
	@Override
	public List<BalanceCtrlType> loadBalanceCtrlType(Session sc,
			ConditionObj condition) {
		// Where and order both come from the same condition object.
		Where where = SimpleObjectUtils.convertWhere(condition);
		OrderBy order = SimpleObjectUtils.convertOrder(condition);
		return tableAccessor.select(sc,BalanceCtrlType.class, where, order);
	}

	/**
	 * 记账，通常各个模块提供给外面进行额度操作的接口形式
	 * 若要控制组合字段的先后，如现预算通过时间段扣减、发生额事后控制，需要单独拆分控制明细信息
	 * @param sc-当前会话
	 * @param newDetail-业务明细，需继承类Balanceable
	 * @param sumAmountFields-需要进行额度汇总统计的字段，如：金额、数量、费率、基数等字段
	 * @param balanceHandler-额度处理接口，通过其来完成额度特殊校验及控制字段处理
	 * @return
	 */
	@Override
	public List<? extends Balanceable> balanceAccount(Session sc,
			List<? extends Balanceable> newDetail, String[] sumAmountFields,
			IBalanceHandler balanceHandler) throws BalanceException {
		// Null or empty input is returned as it is, without opening a transaction.
		if(newDetail == null || newDetail.isEmpty()){
			return newDetail;
		}
		// One transaction covers all details, so a failure on a later detail also rolls back rows
		// already written for earlier ones.
		SessionTransaction trx = tableAccessor.openSessionTransaction(sc);
		try {
		/***遍历业务明细表***/
		for(Balanceable b : newDetail){
			//检查凭证基本字段额度控制类型ID、单据类型ID、明细ID
			commonCheckVoucher(b);
			//生成新的BalanceDetail信息以便计入额度表
			List<? extends BalanceBO> balanceTempResult= generateBalance(sc,b,sumAmountFields,balanceHandler);
			// Rows are merged before the journal write because saveTempBalance writes the resolved
			// balance_id back into each row, so the log records it.
			for(BalanceBO bo:balanceTempResult){
				saveTempBalance(sc,bo,b,balanceHandler);//自定义校验
			}
			journalService.saveBalanceLog(sc, balanceTempResult);
		}
		trx.commit();
		} catch (RuntimeException e) {
			// Only unchecked exceptions reach this rollback; BalanceException is thrown here
			// without a throws clause, so it is one of them.
			trx.rollback();
			throw e;
		}
		return newDetail;
	}
	
	/**
	 * 根据业务明细生成新的要素额度信息和控制累计信息结果，新建额度对象
	 * @param sc
	 * @param newDetail
	 * @param sumAmountFields
	 * @param balanceHandler
	 * @return
	 */
	private List<? extends BalanceBO> generateBalance(Session sc,
			Balanceable newDetail, String[] sumAmountFields,
			IBalanceHandler balanceHandler) throws BalanceException{
		// Reversal rows are added first, then positive rows; a detail that is both negative and
		// positive gets both.
		List<BalanceBO> result = new ArrayList<BalanceBO>();
		
		BalanceBO oldJouranl = null;
		List<BalanceBO> tempBalacne = null;
		// For a negative detail, backUpLog returns the earlier journal rows of this detail; the
		// first one is passed to checkVoucher as the old journal.
		if(balanceHandler.isNegative(newDetail)){//需处理负项控制流水 
			tempBalacne = journalService.backUpLog(sc, newDetail);
		}
		if(!BalanceUtil.isEmpty(tempBalacne)){
			oldJouranl = tempBalacne.get(0);
			/***根据历史流水记录构建额度表记录***/
			for (BalanceBO b : tempBalacne) {
				// Each reversal gets a fresh serial ID and is_now 0, and negative() flips its
				// amounts so the merge subtracts the earlier posting.
				b.setSerial_id(IdGen.genNumId("SEQ_GAP_BAL_DEFAULT"));
				b.setIs_now(0 );
				b.negative();
				result.add(b);
			}
		}
		
		//检查凭证
		balanceHandler.checkVoucher(newDetail,oldJouranl);
		
		if(balanceHandler.isPositive(newDetail)){
			/***获取对应明细的单据控制类型配置***/
			BalanceCtrlType ctrlType = configService.getBalanceCtrlType(sc,
					newDetail.getCtrl_type_id());
			if (ctrlType == null) {
				throw new BalanceConfigException("由控制类型ID："+
						newDetail.getCtrl_type_id()+"未找到对应的额度控制类型配置，请检查。");
			}
	
			/***构建新的正向额度表记录***/
			List<BalanceCtrlDetail> ctrlDetails = ctrlType.getBalanceCtrlDetailList();
			for (BalanceCtrlDetail ctrlDetail : ctrlDetails) {
				// Control details with no balance type are skipped silently.
				if (ctrlDetail.getBalanceType() == null) {
					continue;
				}
				// The detail is posted only to the control details whose condition script accepts
				// it.
				if (!this.isMatchRule(ctrlDetail, newDetail)) {
					continue;// 不满足记账规则
				}
				BalanceBO tempPositiveBalance = buildBalance(sc, newDetail, ctrlDetail, sumAmountFields,balanceHandler);
				result.add(tempPositiveBalance);			
			}
		}
		return result;
	}

	/**
	 * Instantiates the class named in the balance type's object DTO by reflection, so that class
	 * needs a public no-argument constructor and must be a BalanceBO; otherwise a BalanceException
	 * is thrown.
	 */
	private BalanceBO buildBalance(Session sc, Balanceable vouDetail,
			BalanceCtrlDetail ctrlDetail, String[] sumAmountFields,
			IBalanceHandler balanceHandler) throws BalanceException {
		BalanceBO res;
		try {
			res = (BalanceBO) Class.forName(
					ctrlDetail.getBalanceType().getObjDto().getClass_name()).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new BalanceException("额度对象"+ctrlDetail.getBalanceType().getObjDto().getClass_name()+
					"必须继承grp.pt.balance.bo.BalanceBO类");
		}
		res.setSerial_id(IdGen.genNumId("SEQ_GAP_BAL_DEFAULT"));
		res.setBill_type_id(vouDetail.getBill_type_id());
		res.setAction_code(balanceHandler.getActionCode());
		res.setVoucher_id(vouDetail.getVoucher_id());
		res.setCtrl_type_id(vouDetail.getCtrl_type_id());
		
		res.setCtrl_level(ctrlDetail.getCtrl_level());
		res.setCtrl_field(ctrlDetail.getCtrl_field());
		res.setCtrl_side(ctrlDetail.getCtrl_side()); // 记账方向
		res.setBalance_type_id(ctrlDetail.getBalance_type_id());
		res.setIs_now(1);
		
		res.setTop_org_id(vouDetail.getTop_org_id());
		res.setYear(sc.getBusiYear());
		
		// A balance ID of 0 means the detail does not point to a balance yet, so every element and
		// the ele_str key are computed and required values must be present; with an ID, elements
		// are copied best-effort and ele_str stays unset.
		res.setBalance_id(this.getBalanceIdByDetail(vouDetail, ctrlDetail));
		if(res.getBalance_id()==0l){
			this.setEleProperty(sc,res,vouDetail, ctrlDetail);//符合GenericBalance、PeriodBalance
			res.setEle_str(this.genEleStr(sc, vouDetail, ctrlDetail));//符合DynamicBalance
		}else{
			this.setElePropertyNoException(sc,res,vouDetail, ctrlDetail);
		}
		
		// Every named sum field receives the voucher amount; the handler then fills the control
		// amounts for the posting side.
		this.initSumAmount(res,vouDetail.getVou_amount(),sumAmountFields);

		balanceHandler.initCtrlAmount(res,vouDetail,ctrlDetail.getCtrl_side());
		
		return res;
	}

	/**
	 * 根据业务明细和控制类型明细信息取业务明细中控制额度的ID信息
	 * @param vouDetail
	 * @param ctrlDetail
	 * @return
	 */
	private long getBalanceIdByDetail(Balanceable vouDetail,BalanceCtrlDetail ctrlDetail) {
		long balanceId = 0;
		try {
			// The control field name is lower-cased first, so a configured "BALANCE_ID" reads
			// property "balance_id".
			Object obj = PropertyUtil.getProperty(vouDetail, ctrlDetail
					.getCtrl_field().toLowerCase());
			// A null value gives 0; "123" gives 123; non-numeric text throws and is reported with
			// the same missing-field message.
			balanceId = obj==null?0:Long.valueOf(obj.toString());
		} catch (Exception ex) {
			 ex.printStackTrace();
			 throw new BalanceConfigException("由控制类型["+
				ctrlDetail.getCtrlType().getCtrl_type_name()+
				"]上配置的额度ID字段["+
				ctrlDetail.getCtrl_field().toLowerCase()+
				"]无法在业务明细中找到。");
		}
		return balanceId;
	}

	/**
	 * 按规则进行过滤
	 * @param ctrlDetail
	 * @param vouDetail
	 * @return
	 */
	private boolean isMatchRule(BalanceCtrlDetail ctrlDetail,Balanceable vouDetail) {
		// An empty script means every detail matches.
		if(BalanceUtil.isEmpty(ctrlDetail.getCondition_script())){
			return true;
		}
		//脚本校验
		Interpreter i = new Interpreter();
		try {   
		       i.eval("import grp.pt.balance.bo.*");
		       i.eval("import grp.pt.util.*");
		       i.eval("Balanceable bill = null;");
		   	   i.set("bill", vouDetail);		       
		       return (Boolean) i.eval(ctrlDetail.getCondition_script());
		   } catch (EvalError e) {   
		       // Any evaluation error becomes a config exception, and the interpreter's own
		       // message is dropped.
		       throw new BalanceConfigException("校验脚本出错，请重新编写校验脚本！");
		   }   
	}

	/**
	 * 检查凭证基本字段额度控制类型ID、单据类型ID、明细ID
	 * @param newDetail
	 */
	private void commonCheckVoucher(Balanceable newDetail){
		// The IDs are primitives, so 0 stands for a missing value.
		if (newDetail.getVoucher_id() == 0)
			throw new BalanceException("业务明细ID不能为空");
		if (newDetail.getBill_type_id() == 0)
			throw new BalanceException("单据类型ID不能为空");
		if (newDetail.getCtrl_type_id() == 0)
			throw new BalanceException("控制类型ID不能为空");
	}
	
	/**
	 * 汇总金额字段只赋值包含在其中配置项上
	 * @param res 额度对象
	 * @param vouAmount 业务金额
	 * @param sumAmountFields 汇总金额字段
	 */
	private void initSumAmount(BalanceBO res,BigDecimal vouAmount,String[] sumAmountFields){
		// A null or empty array leaves the sums unset; a field that cannot be set is printed and
		// skipped, so the other fields are still set.
		if (sumAmountFields != null && sumAmountFields.length > 0) {
			for (String field : sumAmountFields) {
				try {
					PropertyUtil.setProperty(res, field, vouAmount);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}	
	
	/**
	 * 根据控制细节字段配置信息取业务明细明细中对应的要素字段值
	 * @param sc
	 * @param res
	 * @param vouDetail
	 * @param ctrlDetail
	 */
	private void setEleProperty(Session sc,BalanceBO res,Balanceable vouDetail,BalanceCtrlDetail ctrlDetail) {
		// Element IDs come from getEleId, which throws for a required element that is zero;
		// group-field values are set under the attribute code of their field DTO.
		BalanceType bt = ctrlDetail.getBalanceType();
		List<BalanceTypeElement> bteList = bt.getElements();
		List<BalanceTypeField> btfList = bt.getGroupFields();
		for (BalanceTypeElement bte : bteList) {
			Element e = bte.getElement();
			res.setBaseDataId(e, getEleId(sc,bte,vouDetail));
		}
		for (BalanceTypeField btf : btfList) {
			res.setProperty(btf.getFieldDto().getAttr_code(), 
					getGroupFieldValue(sc,btf,vouDetail));
		}		
	}	
	/**
	 * Sets elements only, not group fields; per-element exceptions are swallowed, so a required
	 * element that is zero is left unset instead of failing the posting.
	 */
	private void setElePropertyNoException(Session sc,BalanceBO res,Balanceable vouDetail,BalanceCtrlDetail ctrlDetail) {
		BalanceType bt = ctrlDetail.getBalanceType();
		List<BalanceTypeElement> bteList = bt.getElements();
		for (BalanceTypeElement bte : bteList) {
			Element e = bte.getElement();
			try {
				res.setBaseDataId(e, getEleId(sc,bte,vouDetail));
			} catch (Exception ex) {
				//ignore
			}
		}	
	}	
	
	/**
	 * 拼接要素和组合字段值
	 * @param sc
	 * @param vouDetail
	 * @param ctrlDetail
	 * @return
	 */
	private String genEleStr(Session sc, Balanceable vouDetail,
			BalanceCtrlDetail ctrlDetail) {
		// Joins element IDs, then group values, with colons: IDs 101 and 0 plus field value "A"
		// give "101:0:A"; a null group value is appended as "null".
		BalanceType bt = ctrlDetail.getBalanceType();
		List<BalanceTypeElement> bteList = bt.getElements();
		List<BalanceTypeField> btfList = bt.getGroupFields();
		StringBuffer eleStr = new StringBuffer();
		for (BalanceTypeElement bte : bteList) {
			eleStr.append(getEleId(sc, bte, vouDetail));
			eleStr.append(":");
		}
		for (BalanceTypeField btf : btfList) {
			eleStr.append(getGroupFieldValue(sc, btf, vouDetail));
			eleStr.append(":");
		}
		// Drops the trailing colon; the type needs at least one element or group field, otherwise
		// deleteCharAt(-1) throws.
		eleStr.deleteCharAt(eleStr.length() - 1);
		return eleStr.toString();
	}		
	/**
	 * 根据传入业务对象和额度类型要素明细信息取出当前业务对象上的要素ID
	 * @param sc
	 * @param bte
	 * @param vouDetail
	 * @return
	 */
	private long getEleId(Session sc,BalanceTypeElement bte,Balanceable vouDetail) {
		int eleLvl = bte.getElement_level();
		long reValue = 0l;
		// Level below 1 reads the ID straight from the detail; level n reads property "id"+n of
		// the element DTO, so level 2 reads id2.
		if (eleLvl < 1) {//平行要素
			reValue = vouDetail.getBaseDataId(bte.getElement());
		} else {
			ElementDTO elementDTO = vouDetail.getBaseDataObj(bte
					.getElement(), "行政区划");
			if (elementDTO == null) {
				reValue = 0;
			} else {
				reValue = (Long) PropertyUtil.getProperty(elementDTO,
						"id" + eleLvl);
			}
		}
		// is_null 0 marks the element as required, so a zero ID is rejected.
		if(bte.getIs_null()==0 && reValue==0){
			throw new BalanceConfigException("传入要素["+
					bte.getElement().getEle_name()+"]不允许为空！");
		}
		return reValue ;
	}

	/**
	 * 根据传入业务对象和额度类型组合字段信息取出当前业务对象上的组合字段值
	 * @param sc
	 * @param btf
	 * @param vouDetail
	 * @return
	 */
	private String getGroupFieldValue(Session sc,BalanceTypeField btf,Balanceable vouDetail) {
		String reValue = "";
		String detailField = btf.getDetail_field_code();
		String attrType = btf.getFieldDto().getAttr_type();
		
		// The property is read twice; a null value stays null instead of becoming the string
		// "null".
		reValue = PropertyUtil.getProperty(vouDetail, detailField) == null?
				null:PropertyUtil.getProperty(vouDetail, detailField).toString();

		if (btf.getIs_null() == 0) {
			boolean isEmpty = false;
			if (reValue == null) {
				isEmpty = true;
			}else{
				// For STRING or VARCHAR-prefixed types (e.g. "VARCHAR2") only "" counts as empty;
				// other types are parsed as long, so "0" is empty and non-numeric text throws
				// NumberFormatException.
				if(attrType.toUpperCase().equals("STRING")
						||attrType.toUpperCase().startsWith("VARCHAR")){
					isEmpty = reValue.equals("");
				}else{
					isEmpty = reValue.equals("")
							|| Long.parseLong(reValue) == 0;
				}
			}
			if (isEmpty) {
				throw new BalanceConfigException("传入字段[" + detailField
						+ "]为汇总字段，不允许为空！");
			}
		}
		return reValue ;
	}	
	

	/**
	 * 汇总当前业务凭证额度到额度表
	 * 
	 * @param sc
	 * @param tempBalance
	 * @param newDetail
	 * @param balanceHandler
	 */
	private <T extends BalanceBO> void saveTempBalance(Session sc, T tempBalance, Balanceable newDetail,IBalanceHandler balanceHandler ){
		BalanceType bt = this.configService.getBalanceType(sc, tempBalance.getBalance_type_id());
		T balanceFromDB = null;
		Where where = null;
		List<T> balanceExist = null;
		boolean isInsert = false;
		// With a nonzero ID the row must already exist, otherwise a BalanceException is thrown.
		if(tempBalance.getId()!=0){//通过额度ID进行额度处理
			where = new Where();
			where.add(new Eq("balance_id", tempBalance.getId()));
			balanceExist = this.loadBalaceBO(sc,bt,where);
			if (BalanceUtil.isEmpty(balanceExist)) {
				throw new BalanceException("未找到额度ID为" + tempBalance.getId() + "的额度信息");
			}
			balanceFromDB = balanceExist.get(0);
		}else{//要素/组合字段拼接字符串方式
			where = new Where();
			// 要素/组合字段拼接字符串
			where.add(new Eq("ele_str", toSqlLiteral(tempBalance.getEle_str())));
			where.and(new Eq("balance_type_id", tempBalance.getBalance_type_id()));
			balanceExist = this.loadBalaceBO(sc,bt,where);
			if (BalanceUtil.isEmpty(balanceExist)) {//插入数据
				// No matching row, so the temp row itself becomes the new record, with a fresh
				// balance_id, the session's top org and year, and a new last_ver.
				tempBalance.setBalance_id(IdGen.genNumId("SEQ_GAP_BALANCE_ID"));
				tempBalance.setTop_org_id(sc.getTop_org());
				tempBalance.setLast_ver(DateTimeUtils.getLastVer());
				tempBalance.setYear(sc.getBusiYear());
				balanceFromDB = tempBalance;
				isInsert = true;
			}else{
				balanceFromDB = balanceExist.get(0);
			}
		}
		
		try {
			
			if(!isInsert){
				// An existing row accumulates the temp amounts; a new row already holds them and
				// only needs its rcid.
				balanceFromDB.plus(tempBalance);
			}else{
				balanceFromDB.setRcid(createRcid(sc,bt.getObjDto().getObj_source(),newDetail));
			}
						
			//特殊校验
			balanceHandler.doValidSpecial(sc,balanceFromDB,tempBalance,newDetail);
			
			//默认校验当前余额
			if(tempBalance.getCanuseAmount().signum()<0 && 
					newDetail.getCtrl_level()!=Balanceable.BAL_CTRL_LEVEL_NOCONTROL && tempBalance.getCtrl_level()==Balanceable.BAL_CTRL_LEVEL_CONTROL){
				balanceFromDB.doValid();
			}
			
			//额度信息更新回写到额度表
			if(isInsert){
				tableAccessor.insert(sc,balanceFromDB);
			}else{
				tableAccessor.update(sc,balanceFromDB);
			}
			//更新回写业务明细额度ID字段
			PropertyUtil.setProperty(newDetail, tempBalance.getCtrl_field(), 
					balanceFromDB.getBalance_id());

			//将额度ID回写到流水中
			tempBalance.setBalance_id(balanceFromDB.getBalance_id());
			
		} catch (Exception e) {
			// Every failure, validation included, is rewrapped as BalanceException keeping only
			// the message.
			e.printStackTrace();
			throw new BalanceException(e.getMessage());
		}
		
	}
	
	/**
	 * 加载额度信息
	 * @param sc
	 * @param bt
	 * @param where
	 * @return
	 */
	private <T extends BalanceBO> List<T> loadBalaceBO(Session sc,BalanceType bt,WhereExpression where){
		// A null where becomes 1=1 so the balance_type_id filter can be appended with and().
		if(where==null){
			where = new Where().addLogic(SimpleObjectUtils.ONE_EQUALS_ONE);
		}
		where.and(new Eq("balance_type_id", bt.getId()));
		// The table and result class come from the balance type's object DTO.
		return tableAccessor.select(sc, 
				bt.getObjDto(), 
				null, where , null, null);
	}	
	
	
	@Override
	public List<Balanceable> findVoucherByBalance(Session sc,
			long balanceId, int ctrlSide) throws BalanceException {
		return null;
	}
	
	@Override
	public <T extends BalanceBO> T getBalanceById(Session sc,
			long balanceId,String balTypeCode) throws BalanceException {
		// Returns the first row with this balance_id under the type found by code, or null if
		// there is none.
		BalanceType bt = this.configService.getBalanceTypeByCode(sc, balTypeCode);
		Where where = new Where();
		where.addLogic(new Eq("balance_id",balanceId));
		List<BalanceBO> list = this.loadBalaceBO(sc,bt, where);
		if(!list.isEmpty()){
			return (T)list.get(0);
		}else{
			return null;
		}
	}
	@Override
	public <T extends BalanceBO> T loadBalancByVoucher(Session sc,
			Balanceable vouDetail, String balTypeCode) throws BalanceException {
		//根据额度类型编码和当前单据的控制类型查询其配置
		BalanceType balanceType = this.configService.getBalanceTypeByCode(sc,balTypeCode);
		List<T> balance = null;
		BalanceCtrlType balanceCtrlType = this.configService.getBalanceCtrlType(sc, vouDetail.getCtrl_type_id());
		List<BalanceCtrlDetail> balanceCtrlDetails = balanceCtrlType.getBalanceCtrlDetailList();
		long balanceId  = 0;
		BalanceCtrlDetail ctrlDetail = null;
		// Uses the first control detail whose balance type matches the requested code.
		for(BalanceCtrlDetail balanceCtrlDetail : balanceCtrlDetails){
			if(balanceCtrlDetail.getBalance_type_id() == balanceType.getId()){
				ctrlDetail = balanceCtrlDetail;
				balanceId = getBalanceIdByDetail(vouDetail,balanceCtrlDetail);
				break;
			}
		}
		Where where = null;
		//业务明细上没有额度ID时，按要素/组合字段拼接字符串查询
		if(balanceId!=0){
			where = new Where();
			where.addLogic(new Eq("balance_id",balanceId));
			balance = this.loadBalaceBO(sc, balanceType, where);
		}else{
			where = new Where();
			where.addLogic(new Eq("ele_str",toSqlLiteral(genEleStr(sc,vouDetail,ctrlDetail))));
			balance = this.loadBalaceBO(sc, balanceType, where);
		}
		if(null != balance && !balance.isEmpty()){
			return balance.get(0);
		}else{
			return null;
		}
	}

	@Override
	public List<BalanceBO> loadBalance(Session sc, String balTypeCode,
			ConditionObj condition,Paging page) throws BalanceException {
		// An unknown type code is a config error, not an empty result.
		BalanceType bt = this.configService.getBalanceTypeByCode(sc, balTypeCode);
		if(bt==null){
			throw new BalanceConfigException("由额度类型编码["+balTypeCode+"]无法找到对应额度配置，请检查！");
		}
		Where where = SimpleObjectUtils.convertWhere(condition);
		List<BalanceBO> list = this.loadBalaceBO(sc,bt, where);
		// The total count uses the same where, and only when the page asks for a count and nowPage
		// is above 0.
		if(page !=null){
			if(page.isLoadDataCount()){
				if(page.getNowPage()>0){
					page.setDataCount(tableAccessor.selectCount(sc, bt.getObjDto(), where));
				}
			}
		}
		return list;
	}
	
	/**
	 * 将字符串值转换为SQL字符串常量（单引号包围，内部单引号转义）
	 * @param value
	 * @return
	 */
	private String toSqlLiteral(String value){
		// String.valueOf turns null into "null"; a'b becomes 'a''b' with the inner quote doubled.
		String text = String.valueOf(value);
		return "'" + text.replace("'", "''") + "'";
	}

	private String replaceFirst(String input,String oldValue,String newValue){
		int index = input.indexOf(oldValue);
		if(index<0)
			return input;
		StringBuffer sb = new StringBuffer();
		sb.append(input.substring(0,index));
		sb.append(newValue);
		sb.append(input.substring(index+oldValue.length(),input.length()));
		return sb.toString();
	}

	@Override
	public ReturnPage loadBalancePage(Session sc, String balTypeCode,
			ConditionObj condition, Paging page) throws BalanceException {
		// Loads the list with the same paging object, then wraps it together with that page.
		List<BalanceBO> ls = this.loadBalance(sc, balTypeCode, condition,page);
		return BalanceUtil.createReturnPage(ls, page);
	}	
	
	

	/**
	 * @return the billEngine
	 */
	public BillEngine getBillEngine() {
		return billEngine;
	}

	/**
	 * @param billEngine
	 *            the billEngine to set
	 */
	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	/**
	 * @return the journalService
	 */
	public IJournalService getJournalService() {
		return journalService;
	}

	/**
	 * @param journalService
	 *            the journalService to set
	 */
	public void setJournalService(IJournalService journalService) {
		this.journalService = journalService;
	}

	/**
	 * @return the configService
	 */
	public IBalanceConfigService getConfigService() {
		return configService;
	}

	/**
	 * @param configService
	 *            the configService to set
	 */
	public void setConfigService(IBalanceConfigService configService) {
		this.configService = configService;
	}

	public ObjectRepository getTableAccessor() {
		return tableAccessor;
	}

	public void setTableAccessor(ObjectRepository tableAccessor) {
		this.tableAccessor = tableAccessor;
	}

	@Override
	public List<BalanceType> loadBalanceTypeByCondition(Session sc,
			ConditionObj condition) {
		return this.configService.loadBalanceTypeByConditon(sc,condition);
	}
	
	private long createRcid(Session se,String tableName,Object obj){
		// The table name is the obj_source of the balance type's object DTO.
		return dataRight.getRcidByTablename(se, tableName, obj);
	}

	public IDataRightService getDataRight() {
		return dataRight;
	}

	public void setDataRight(IDataRightService dataRight) {
		this.dataRight = dataRight;
	}

}
