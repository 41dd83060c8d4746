/*
 * Keeps history (serial) tables beside balance tables and writes balance snapshots into them. A
 * balance object with source table X gets a table X_SERIAL, created on demand by
 * createBalanceSerial from the object's attributes plus fixed serial columns. For one voucher,
 * backUpLog finds the rows still flagged is_now = 1 in the serial table of each detail of its
 * control type, flips them to 0 and returns them. saveBalanceLog groups new snapshots by balance
 * type and batch-inserts each group with a statement built from that type's attributes. DaoSupport
 * and the config service are injected through setters and must be set before use.
 */
package grp.pt.balance.service.impl;

import grp.pt.balance.bo.BalanceBO;
import grp.pt.balance.bo.BalanceCtrlDetail;
import grp.pt.balance.bo.BalanceCtrlType;
import grp.pt.balance.bo.BalanceType;
import grp.pt.balance.bo.Balanceable;
import grp.pt.balance.common.BalanceConstant;
import grp.pt.balance.common.BalanceUtil;
import grp.pt.balance.config.IBalanceConfigService;
import grp.pt.balance.exception.BalanceConfigException;
import grp.pt.balance.exception.BalanceException;
import grp.pt.balance.service.IJournalService;
import grp.pt.bill.DaoSupport;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JournalService implements IJournalService {
	
	private DaoSupport daoSupport = null;
	private IBalanceConfigService configService = null;

	@SuppressWarnings("unchecked")
	public <T extends BalanceBO> List<T> backUpLog(Session sc, Balanceable vouDetail) throws BalanceException {
		// The control type's details decide which serial tables are touched; an unknown id stops
		// with a config error before any SQL runs.
		BalanceCtrlType ctrlType = configService.getBalanceCtrlType(sc, vouDetail.getCtrl_type_id());
		if(ctrlType == null){
			throw new BalanceConfigException("由传入控制类型ID："+vouDetail.getCtrl_type_id()+"未找到对应的控制类型信息，请与管理员联系。");
		}
		List<BalanceCtrlDetail> ctrlDetail = ctrlType.getBalanceCtrlDetailList();
		List<T> resList = new ArrayList<T>();
		List  tempLs = null;
		for(BalanceCtrlDetail d :ctrlDetail ){
			StringBuffer loadSql = new StringBuffer();
			String tableName = "";
			// Rows are mapped into the class registered for the balance object, which is the
			// element type the caller receives.
			Class<?> clazz = ObjectUtil.getObjectClass(d.getBalanceType().getObjDto());
			tableName = d.getBalanceType().getObjDto().getObj_source() + "_SERIAL";
			loadSql.append("select * from ").append(tableName)
					.append(" where voucher_id = ? and bill_type_id = ? and is_now = 1 and year = ? and top_org_id = ?");
			// Rows are read before the update, so the list holds the versions that were current
			// until this call.
			tempLs = daoSupport.query(
					loadSql.toString(),
					new Object[] { vouDetail.getVoucher_id(),
							vouDetail.getBill_type_id(), vouDetail.getYear(),vouDetail.getTop_org_id() },clazz);
			if(!BalanceUtil.isEmpty(tempLs)){
				//更新原最新值记录为曾经值
                StringBuffer updateSql = new StringBuffer();
				updateSql.append("update ").append(tableName).
					append(" set is_now = 0 where voucher_id = #voucher_id# and bill_type_id = #bill_type_id# and is_now = 1 and year = #year# and top_org_id = #top_org_id#");
				
				// Each fetched row supplies the #name# parameters, so the batch runs one update
				// per row with that row's own voucher, bill type, year and org.
				daoSupport.excuteUpdateBatch(updateSql.toString(), tempLs);
				for(int i = 0;i<tempLs.size();i++){
					resList.add((T)tempLs.get(i));
				}
			}
		}
		// An empty list comes back when no detail had current rows.
		return resList;
	}
	/**
	 * 判断流水表是否存在
	 * @param tableName  流水表名称
	 */
	private boolean isExistSerial(String tableName)
	{
		StringBuffer createSql = new StringBuffer();
		createSql.append("select 1 from ").append(tableName).
		                     append("_SERIAL");
		boolean reValue  = true;
		try{
			// Probes with a select; any exception, not only a missing table, is taken to mean the
			// table is absent.
			daoSupport.execute(createSql.toString());
		}catch(Exception ex)
		{
			reValue  = false;
		}
		return  reValue;
	}
	/**
	 * 创建流水表
	 */
	public void createBalanceSerial(ObjectDTO balanceTable) {
		if(balanceTable == null){
			throw new BalanceConfigException("传入额度对象为空！");
		}
		// These three columns are only checked on the balance object; the serial table copies all
		// of its attributes.
		if(balanceTable.getObjAttribute("balance_id") == null ||
				balanceTable.getObjAttribute("balance_type_id") == null ||
				balanceTable.getObjAttribute("ele_str") == null){
			throw new BalanceConfigException("额度表中必须包含以下字段：balance_id,balance_type_id,ele_str 请检查！");
		}
		//流水表是否存在
		if(isExistSerial(balanceTable.getObj_source())){
			// An existing table is left unchanged, even if the balance object has since gained
			// attributes.
			return;
		}
		
		String tableName =balanceTable.getObj_source() + "_SERIAL";
		StringBuffer createSql = new StringBuffer();
		createSql.append("create table ").append(tableName)
							.append("(SERIAL_ID NUMBER not null,"
									+ "ACTION_CODE VARCHAR2(42),"
									+ "VOUCHER_ID NUMBER,"
									+ "BILL_TYPE_ID NUMBER,"
									+ "CTRL_TYPE_ID NUMBER,"
									+ "CTRL_LEVEL NUMBER,"
									+ "CTRL_FIELD VARCHAR2(50),"
									+ "CTRL_SIDE NUMBER,"
									+ "IS_NOW NUMBER,");
		List<ObjectAttrDTO>  ls = balanceTable.getObjectAttrs();
		for(ObjectAttrDTO d:ls){
			// Each attribute becomes a column with the same field name and the type returned by
			// convertFeildType.
			createSql.append(d.getField_name()).append(convertFeildType(d))
						.append(",");
		}
		// Drops the comma after the last column before closing the column list.
		createSql.deleteCharAt(createSql.length() - 1).append(")");
		
		//创建主键
		StringBuffer constraintSql = new StringBuffer();
		constraintSql.append("alter table ").append(tableName).append(
				" add constraint PK_").append(tableName).append(
				" primary key (SERIAL_ID)");
		//创建索引
		StringBuffer indexSql = new StringBuffer();
		indexSql.append("create index INDEX_").append(tableName).append(" on ")
				.append(tableName).append(
						" (VOUCHER_ID, BILL_TYPE_ID, IS_NOW, TOP_ORG_ID, YEAR)");
		try{
			// Table, key and index run as three statements in this order; a failure in any of them
			// is reported as a single config error naming the table.
			daoSupport.execute(createSql.toString());
			daoSupport.execute(constraintSql.toString());
			daoSupport.execute(indexSql.toString());
		}catch(Exception ex){
			throw new BalanceConfigException("创建额度流水"+balanceTable.getObj_source()+"_SERIAL"+"表失败！");
		}
		
	}
	/**
	 * 转换BORM字段类型
	 * @param attr
	 * @return
	 */
	private String convertFeildType(ObjectAttrDTO attr) {
		// A missing type stops table creation, with the attribute's name in the message.
		if(attr.getAttr_type() == null || attr.getAttr_type().equals(""))
			throw new BalanceConfigException("额度对象ODM配置字段"+attr.getAttr_name()+"字段类型为空！");
		
		String attrType = attr.getAttr_type().toUpperCase();
		//先这样默认使用42个长度
		String res = "";
		// Text types take the attribute's length when it is over 42, for example attr_length 200
		// gives VARCHAR2(200); otherwise they map to VARCHAR2(42).
		if(attrType.equals("STRING") || attrType.startsWith("VARCHAR") || attrType.startsWith("NVARCHAR")){
			res = " VARCHAR2(" + Math.max(attr.getAttr_length(), 42) + ")";
		}else if(attrType.equals("FLOAT") || attrType.equals("LONG") || attrType.equals("INT") || attrType.equals("NUMBER")){
			// Every numeric kind maps to a plain NUMBER with no precision or scale.
			res = " NUMBER";
		}else if(attrType.equals("DATE") || attrType.startsWith("TIMESTAMP")){
			res = " DATE";
		}
		// A type matching none of the branches gives an empty string.
		return res;
	}
	
	/**
	 * 保存静态额度流水
	 */
	public <T extends BalanceBO> void saveBalanceLog(Session sc, List<T> tempBalance) throws BalanceException {
		// Null or empty input returns without touching the database.
		if(BalanceUtil.isEmpty(tempBalance))return;
		//先按额度类型分组
		Map<Long, List<BalanceBO>> groupMap = new HashMap<Long, List<BalanceBO>>();
		List<BalanceBO> temp = null;
		for(BalanceBO b :tempBalance){
			// Grouping by balance type lets each group share one insert statement; types 5, 5 and
			// 7 give two batches, one of two rows and one of one row.
			temp = groupMap.get(b.getBalance_type_id());
			if(temp == null){
				temp = new ArrayList<BalanceBO>();
				groupMap.put(b.getBalance_type_id(), temp);
			}
			temp.add(b);
		}
		
		Iterator<Long> it = groupMap.keySet().iterator();
		while(it.hasNext()){
			long balTypeId = it.next();			
			// The statement is rebuilt for every group, and each call looks the type up again
			// through the config service.
			String insertSql = genInsertSql(sc,balTypeId);
			daoSupport.excuteUpdateBatch(insertSql.toString(), groupMap.get(balTypeId));
		}
	}
    /**
     * 生成insert sql
     * @param balanceTypeId
     * @return
     */
	private String genInsertSql(Session sc,long balanceTypeId) {
		StringBuffer insertSql = new StringBuffer();
		StringBuffer valueSql = new StringBuffer();
		BalanceType balType = configService.getBalanceTypeById(sc,balanceTypeId);
		
		ObjectDTO objectDto = balType.getObjDto();
		List<ObjectAttrDTO> fields = objectDto.getObjectAttrs();
		insertSql.append("insert into ").append(
				objectDto.getObj_source() + "_SERIAL").append("(");
		for (ObjectAttrDTO f : fields) {
			// Field names are lowercased both in the column list and in the #name# placeholders
			// that are bound by name when the batch runs.
			valueSql.append("#").append(f.getField_name().toLowerCase())
					.append("#,");
			insertSql.append(f.getField_name().toLowerCase()).append(",");
		}
		// The fixed serial columns come after the object's own columns; their column names keep
		// the constant's case, while their placeholders are lowercased.
		for (String f : BalanceConstant.BAL_SERIAL_FIELDS) {
			valueSql.append("#").append(f.toLowerCase()).append("#,");
			insertSql.append(f).append(",");
		}
		valueSql.deleteCharAt(valueSql.length() - 1);
		insertSql.deleteCharAt(insertSql.length() - 1);
		// With fields balance_id and ele_str, the result begins insert into
		// X_SERIAL(balance_id,ele_str, then the serial columns, then
		// )values(#balance_id#,#ele_str#, and the matching placeholders.
		insertSql.append(")values(").append(valueSql).append(")");
		return insertSql.toString();
	}
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(grp.pt.bill.DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public IBalanceConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IBalanceConfigService configService) {
		this.configService = configService;
	}

}
