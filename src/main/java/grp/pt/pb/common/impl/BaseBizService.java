/*
 * Builds voucher XML for lists of bills and passes it to a voucher-library operator, which stamps,
 * signs, sends or returns the vouchers. It also exchanges request and reply messages with the
 * finance side. Most signing methods follow one path. They read admdiv_code and the voucher type
 * from the first bill, ask the config service to group the bills by stamp info, and then, for each
 * group, build GBK XML through getBizXmlBytes, fetch the stamp XML and call the operator. Private
 * parameters pick static stamping (0) or signature stamping (1). Collaborators are injected
 * through setters, and each call that reaches the voucher library creates a new
 * AsspOperatorAdapter.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.DaoSupport;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.assp.handler.XmlAssembleHandler;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.XMLVoucherHandler;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class BaseBizService implements IBaseBizService {

	private BillEngine billEngine;

	private ISmalTrans smalTrans;

	private IPbConfigService configService;

	private DaoSupport daoSupport = null;

	/**
	 * Turns account numbers into BankAccount records, and their org_code becomes the destination
	 * organisation type in signAndSend2ClearVoucher and groupByBankCode.
	 */
	private IBankAccountService bankAccountService;

	/**
	 * Used only by loadBankId and loadBankAccounts, so it must be set through setDao before either
	 * is called.
	 */
	private BaseDAO dao = null;

	private static Logger log = Logger.getLogger(BaseBizService.class);

	/**
	 * @description: 电子凭证签章并发送
	 */
	@Override
	public Map<String, String> signAndSend2EVoucher(Session sc, String decOrgType, int voucherType,
			List<?> billList) throws Exception {
		TimeCalculator tc = new TimeCalculator(log);
		tc.start();
		tc.middle("++++++++++++签章发送开始");
		// The list is rejected up front because every later step reads bills.get(0).
		if (ListUtils.isEmpty(billList)) {
			throw new PbException("签章并发送凭证库传入单据列表为空！");
		}
		// This is an unchecked cast, so an element that is not a Billable fails only later, when
		// it is read as one.
		List<Billable> bills = (List<Billable>) billList;
		// The division code and voucher type come from the first bill only, so every bill in the
		// list is expected to share them.
		String admDivCode = (String) PlatformUtils.getProperty(bills.get(0),
				"admdiv_code");
		String vtCode = (String) PlatformUtils.getProperty(bills.get(0), "vt_code");
		// If the bill has no vt_code, it is derived from the first bill's business type and
		// division.
		if (StringUtil.isEmpty(vtCode)) {
			vtCode = configService.getVoucherTypeCode(bills.get(0)
					.getBiz_type_id(), admDivCode);
		}
		AsspOperator asspOperator = new AsspOperatorAdapter();
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");

		tc.middle("++++++++获取凭证类型【" + vtCode + "】的印章开始");

		Map<String, String> eVoucherMap = new HashMap<String, String>();
		// Keys are stamp info strings and values are the bills that use that stamp. An empty map
		// skips all signing and returns without error.
		Map<String, List<Billable>> stampVoucherRelMap = configService.getStampVoucherRelation(sc,
				vtCode, bills);
		tc.middle("++++++++获取凭证类型【" + vtCode + "】的印章耗时：");
		if (!stampVoucherRelMap.isEmpty()) {

			for (Map.Entry<String, List<Billable>> entry : stampVoucherRelMap.entrySet()) {
				tc.middle("+++++++++获取签章报文、凭证报文开始");
				List<Billable> list = entry.getValue();
				String stampInfo = entry.getKey();
				// Each group gets its own XML message, so the operator only receives the bills
				// belonging to that stamp.
				byte[] bizXmlBytes = getBizXmlBytes(sc, admDivCode, vtCode, list);
				String stampXml = configService.getStampXml(sc, stampInfo);
				tc.middle("+++++++获取报文耗时：");
				tc.middle("+++++++调用凭证库接口签章发送开始");
				try {
					// decOrgType must not be null because equals is called on it. For the org type
					// set in pb.dec.pbc.org_type, pb.voucher2abc.signType selects the mode. Any
					// other destination uses pb.voucher2fin.signType.
					if (decOrgType.equals(PbParameters
							.getStringParameter("pb.dec.pbc.org_type"))) {
						// 目的机构为人行，按pb.voucher2abc.signType签章
						int signType = PbParameters.getIntParameter("pb.voucher2abc.signType",
								admDivCode);
						// Static stamping passes the year of the group's first bill, while
						// signature stamping passes the year of the first bill in the whole list.
						if (signType == 0) {
							// 静态盖章
							asspOperator.asspSignStampByNosAndSend2EVoucher(admDivCode, list
									.get(0).getYear(), vtCode, bizXmlBytes, stampXml, srcOrgType,
									decOrgType);
						} else if (signType == 1) {
							// 签名签章
							asspOperator.asspSignByNosAndSend4EVoucher(admDivCode, vtCode,
									bizXmlBytes, stampXml, srcOrgType, decOrgType, bills.get(0)
											.getYear());
						} else {
							// Any other value, for example 2, aborts the call. The catch below
							// then rewraps this exception.
							throw new PbException("私有参数【pb.voucher2abc.signType】不支持值为："
									+ signType + "的配置！");
						}
					} else {
						// 其他目的机构，按pb.voucher2fin.signType签章
						int signType = PbParameters.getIntParameter("pb.voucher2fin.signType",
								admDivCode);
						if (signType == 0) {
							// 静态盖章
							asspOperator.asspSignStampByNosAndSend2EVoucher(admDivCode, bills.get(0)
									.getYear(), vtCode, bizXmlBytes, stampXml, srcOrgType,
									decOrgType);
						} else if (signType == 1) {
							// 签名签章
							asspOperator.asspSignByNosAndSend4EVoucher(admDivCode, vtCode,
									bizXmlBytes, stampXml, srcOrgType, decOrgType, bills.get(0)
											.getYear());
						} else {
							throw new PbException("私有参数【pb.voucher2fin.signType】不支持值为："
									+ signType + "的配置！");
						}
					}

				} catch (Exception e) {
					// Each failure, including an unsupported signType, is logged and rethrown as a
					// PbException that carries only the message. Groups that were already handed
					// to the operator are not undone here.
					log.error("凭证签章失败", e);
					throw new PbException("签章异常:" + e.getMessage() + "!");
				}
			}
			tc.middle("+++++++++++++++调用凭证库接口签章发送耗时：");
		}
		log.debug("签章发送：");
		tc.stop();
		return eVoucherMap;
	}



	/**
	 * @description: 划款单凭证电子签章并发送
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> signAndSend2ClearVoucher(Session sc, List<?> billList,
			boolean isSameBankClear, int voucherFlag) throws Exception {
		if (ListUtils.isEmpty(billList)) {
			throw new PbException("划款凭证签章发送传入单据列表为空！");
		}
		List<Billable> bills = (List<Billable>) billList;

		String admDivCode = (String) PlatformUtils.getProperty(bills.get(0),
				"admdiv_code");
		// The voucher type is always looked up from the business type here, whereas
		// signAndSend2EVoucher prefers the bill's own vt_code.
		String vtCode = configService.getVoucherTypeCode(bills.get(0)
				.getBiz_type_id(), admDivCode);

		AsspOperator asspOperator = new AsspOperatorAdapter();
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");

		// eVoucherMapTemp receives the operator's result for static stamping and is merged into
		// eVoucherMap after each group.
		Map<String, String> eVoucherMapTemp = new HashMap<String, String>();
		Map<String, String> eVoucherMap = new HashMap<String, String>();
		List<Billable> updateBills = new ArrayList<Billable>();

		Map<String, List<Billable>> stampVoucherRelMap = configService.getStampVoucherRelation(sc,
				vtCode, bills);
		// Here, unlike the other signing methods, a missing stamp mapping is an error. The message
		// lists every bill code, so bills A1 and A2 give "[A1][A2]".
		if (stampVoucherRelMap.isEmpty()) {
			StringBuffer voucherCodeStr = new StringBuffer();
			for (Billable bill : bills) {
				voucherCodeStr.append("[" + bill.getCode() + "]");
			}
			throw new CommonException("", voucherCodeStr + "未找到匹配的印章信息配置！签章发送失败！");
		}else {
			// The finance org type is read once. It is the only destination for same-bank clearing
			// and also receives the full-signature copy when transferring.
			String mofDecOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
			for (Map.Entry<String, List<Billable>> entry : stampVoucherRelMap.entrySet()) {
				List<Billable> list = entry.getValue();
				String stampInfo = entry.getKey();
				String stampXml = configService.getStampXml(sc, stampInfo);
				// A group whose stamp XML is null or empty aborts the whole call at the else
				// branch.
				if (stampXml!=null&&!"".equals(stampXml)) {
					updateBills.addAll(list);
					try {
						// Same-bank clearing always sends to finance and uses
						// pb.voucher2fin.signType.
						if (isSameBankClear) {
							// 同行电子凭证签章发送
							byte[] bizXmlBytes = getBizXmlBytes(sc, admDivCode, vtCode, list);
							try {
								// 划款单同行清算只发送给财政
								int signType = PbParameters.getIntParameter(
										"pb.voucher2fin.signType", admDivCode);
								if (signType == 0) {
									// 静态盖章
									eVoucherMapTemp = asspOperator
											.asspSignStampByNosAndSend2EVoucher(admDivCode, list
													.get(0).getYear(), vtCode, bizXmlBytes, stampXml,
													srcOrgType, mofDecOrgType);
								} else if (signType == 1) {
									// 签名签章
									asspOperator.asspSignByNosAndSend4EVoucher(admDivCode, vtCode,
											bizXmlBytes, stampXml, srcOrgType, mofDecOrgType, bills
													.get(0).getYear());
								} else {
									throw new PbException("私有参数【pb.voucher2fin.signType】不支持值为："
											+ signType + "的配置！");
								}
							} catch (Exception e) {
								// The inner failure is replaced by a message that names the
								// finance org type, and the outer catch below wraps it again.
								throw new CommonException("", "划款单同行清算签章发送财政目地机构["
										+ mofDecOrgType + "]失败！" + e.getMessage());
							}
						} else {
							// 电子凭证签章发送给清算账户或划款账户对应的机构
							String decOrgType = null;
							// Flag 0 resolves clear_account_no with fund_type_code as account kind
							// "4". Flag 1 resolves agent_account_no as kind "6" with no fund type.
							// Any other flag value leaves decOrgType null.
							if (voucherFlag == 0) {
								// 清算
								String accountNo = (String) PlatformUtils.getProperty(list.get(0),
										"clear_account_no");
								String fundTypeCode = (String)PlatformUtils.getProperty(list.get(0),
								"fund_type_code");
								BankAccount bankAccout = bankAccountService.getAccountByAccountNo(
										"4", accountNo, fundTypeCode);
								if (bankAccout == null) {
									throw new CommonException("", "清算账号[" + accountNo
											+ "]对应的清算账户不存在！");
								}
								// The account's org_code becomes the destination organisation type
								// for this group's vouchers.
								decOrgType = bankAccout.getOrg_code();
							} else if (voucherFlag == 1) {
								// 划款
								String accountNo = (String) PlatformUtils.getProperty(list.get(0),
										"agent_account_no");
								BankAccount bankAccout = bankAccountService.getAccountByAccountNo(
										"6", accountNo, null);
								if (bankAccout == null) {
									throw new CommonException("", "划款账号[" + accountNo
											+ "]对应的划款账户不存在！");
								}
								decOrgType = bankAccout.getOrg_code();
							}
							byte[] bizXmlBytes = getBizXmlBytes(sc, admDivCode, vtCode, list);
							// 调用凭证库签章接口
							try {
								// Cross-bank sending always reads pb.voucher2abc.signType,
								// whatever the resolved destination is.
								int signType = PbParameters.getIntParameter(
										"pb.voucher2abc.signType", admDivCode);
								if (signType == 0) {
									// 静态盖章
									eVoucherMapTemp = asspOperator
											.asspSignStampByNosAndSend2EVoucher(admDivCode, list
													.get(0).getYear(), vtCode, bizXmlBytes, stampXml,
													srcOrgType, decOrgType);
								} else if (signType == 1) {
									// 签名签章
									asspOperator.asspSignByNosAndSend4EVoucher(admDivCode, vtCode,
											bizXmlBytes, stampXml, srcOrgType, decOrgType, bills
													.get(0).getYear());
								} else {
									throw new PbException("私有参数【pb.voucher2abc.signType】不支持值为："
											+ signType + "的配置！");
								}
								// 划款时向财政发送全签章凭证
								if (voucherFlag == 1) {
									String[] voucherNos = PbUtil.getBillNos(list);
									asspOperator.sendVoucherFullSigns(admDivCode, list.get(0)
													.getYear(), srcOrgType, mofDecOrgType,
											vtCode, voucherNos);
								}
							} catch (Exception e) {
								// The message names the resolved destination, which prints as null
								// when voucherFlag was neither 0 nor 1.
								throw new CommonException("", "划款单跨行清算签章发送到目地机构["
										+ decOrgType + "]失败！" + e.getMessage());
							}
						}
						eVoucherMap.putAll(eVoucherMapTemp);
					} catch (Exception e) {
						// Every failure in the group is logged and rethrown with its cause
						// attached. Groups that remain in the map are not processed.
						log.error("签章发送失败，原因："+e.getMessage(),e);
						throw new CommonException(e.getMessage(),e);
					}
				}else {
					throw new CommonException("", "没有配置签章位置和印章ID");
				}
			}
		}
		return eVoucherMap;

	}

	/**
	 * Works in two passes. It first groups bills by the account number read from the accountEname
	 * property, then resolves each distinct number once and merges groups that share an org_code.
	 * Example: accounts A, A, B, where both A and B map to org X, give one entry X with three
	 * bills. The order of the result is not defined because it is a HashMap.
	 */
	@Override
	public Map<String, List<Billable>> groupByBankCode(Session sc, List<Billable> list,
			String accountKind, String accountEname) throws Exception {
		Map<String, List<Billable>> accountNoMap = new HashMap<String, List<Billable>>();
		for (Billable bill : list) {
			String accountNo = null;
			try {
				accountNo = (String) PlatformUtils.getProperty(bill, accountEname);
			} catch (Exception e) {
				throw new CommonException("", "获取单据账户编码异常！" + e.getMessage());
			}
			// A bill whose account property is null is grouped under the null key, which HashMap
			// permits. That key is then passed to the account lookup.
			if (accountNoMap.containsKey(accountNo)) {
				accountNoMap.get(accountNo).add(bill);
			} else {
				List<Billable> billList = new ArrayList<Billable>();
				billList.add(bill);
				accountNoMap.put(accountNo, billList);
			}
		}
		Map<String, List<Billable>> decOrgTypeMap = new HashMap<String, List<Billable>>();
		for (Map.Entry<String, List<Billable>> accountEntry : accountNoMap.entrySet()) {
			String accountNo = accountEntry.getKey();
			// The lookup runs once per distinct account number, not once per bill.
			BankAccount bankAccout = bankAccountService.getAccountByAccountNo(accountKind, accountNo,
					null);
			if (bankAccout == null) {
				// One unknown account aborts the grouping of the whole list.
				throw new CommonException("", "获取【" + accountKind + "】要素列表为空！");
			}
			String decOrgType = bankAccout.getOrg_code();

			if (StringUtil.isEmpty(decOrgType)) {
				throw new CommonException("", "编码【" + accountNo + "】的" + accountKind
						+ "账户的机构类型为空！");
			}
			if (decOrgTypeMap.containsKey(decOrgType)) {
				decOrgTypeMap.get(decOrgType).addAll(accountEntry.getValue());
			} else {
				List<Billable> billList = new ArrayList<Billable>();
				billList.addAll(accountEntry.getValue());
				decOrgTypeMap.put(decOrgType, billList);
			}
		}
		return decOrgTypeMap;
	}

	@Override
	public byte[] getBizXmlBytes(Session sc, String admDivCode, String vtCode,
			List<? extends Billable> dtoList) {
		// Voucher numbers follow list order, so voucherNos[i] belongs to dtoList.get(i).
		String[] voucherNos = new String[dtoList.size()];
		for (int i = 0; i < voucherNos.length; i++) {
			voucherNos[i] = dtoList.get(i).getCode();
		}
		XmlAssembleHandler assembleHandler = new XmlAssembleHandler();
		String bizXml = assembleHandler.assembleBizXml(sc, admDivCode, vtCode, voucherNos, dtoList);
		try {
			// The XML is encoded as GBK, the same encoding the other messages in this class are
			// read and written in.
			return bizXml.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void returnback2EVoucher(Session sc, List<? extends Billable> bills, String[] errMsgs)
			throws Exception {
		// The check comes first because the division, business type and year are all taken from
		// the first bill.
		if (ListUtils.isEmpty(bills)) {
			throw new PbException("单据列表为空，或者长度为0");
		}
		String admDivCode = (String) PlatformUtils.getProperty(bills.get(0),
				"admdiv_code");
		long biz_type_id = bills.get(0).getBiz_type_id();
		// The voucher type comes from the business type, not from a vt_code property.
		String vtCode = configService.getVoucherTypeCode(biz_type_id, admDivCode);
		String[] voucherNos = new String[bills.size()];
		for (int i = 0; i < voucherNos.length; i++) {
			voucherNos[i] = bills.get(i).getCode();
		}
		AsspOperator asspOperator = new AsspOperatorAdapter();
		// errMsgs is passed through unchanged together with the voucher numbers, which are in bill
		// order.
		asspOperator.asspReturnVoucher(admDivCode, bills.get(0).getYear(), vtCode, voucherNos,
				errMsgs);
	}

	@Override
	public void sendVoucher(Session sc, String vtCode, String admDivCode, String decOrgType,
			int year, String[] voucherNos) throws Exception {
		// Only the source org type comes from configuration; every other argument is passed
		// through from the caller.
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
		AsspOperator asspOperator = new AsspOperatorAdapter();
		asspOperator.asspSendVoucher(admDivCode, srcOrgType, decOrgType, vtCode, voucherNos, year);
	}

	@Override
	public List<?> loadBankId() {
		// Reads every ID and CODE row of Gap_Ele_Bank with no filter.
		Select select = new Select().from(new Table("Gap_Ele_Bank"));
		Field fieldId = new Field("ID");
		Field fieldCode = new Field("CODE");
		select.addFields(new Field[] { fieldId, fieldCode });
		List<?> list = dao.queryForList(SqlGenerator.generateSql(select));
		// An empty result is treated as an error, not returned as an empty list.
		if (list == null || list.size() == 0) {
			throw new PbException("Gap_Ele_Bank表中找不到银行的编码和ID信息!");
		}
		return list;
	}



	public BillEngine getBillEngine() {
		return billEngine;
	}

	/**
	 * The setters are the injection points and validate nothing, so a null collaborator only fails
	 * when a method uses it.
	 */
	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public BaseDAO getDao() {
		return dao;
	}

	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}

	public ISmalTrans getSmalTrans() {
		return smalTrans;
	}

	public void setSmalTrans(ISmalTrans smalTrans) {
		this.smalTrans = smalTrans;
	}



	public IBankAccountService getBankAccountService() {
		return bankAccountService;
	}

	public void setBankAccountService(IBankAccountService bankAccountService) {
		this.bankAccountService = bankAccountService;
	}


	/**
	 * 签名并发送凭证库
	 */
	@Override
	public Map<String, String> signAndSend4EVoucher(Session sc, String decOrgType, int voucherType,
			List<?> billList) throws Exception {
		if (ListUtils.isEmpty(billList)) {
			throw new PbException("签名并发送凭证库传入单据列表为空！");
		}
		List<Billable> bills = (List<Billable>) billList;
		String admDivCode = (String) PlatformUtils.getProperty(bills.get(0),
				"admdiv_code");
		// A missing vt_code is filled in below. A missing year is not: it is unboxed from Integer,
		// so a null year throws NullPointerException here.
		String vtCode = (String) PlatformUtils.getProperty(bills.get(0), "vt_code");
		
		int year = (Integer) PlatformUtils.getProperty(bills.get(0),"year");
		
		if (vtCode == null || "".equals(vtCode)) {
			vtCode = configService.getVoucherTypeCode(bills.get(0).getBiz_type_id(),
					admDivCode);
		}
		AsspOperator asspOperator = new AsspOperatorAdapter();
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");

		Map<String, String> eVoucherMap = new HashMap<String, String>();
		Map<String, List<Billable>> stampVoucherRelMap = configService.getStampVoucherRelation(sc,
				vtCode, bills);
		// Each stamp group is signed in signature mode only, with no signType parameter. putAll
		// means a later group's entry replaces an earlier entry with the same key.
		if (!stampVoucherRelMap.isEmpty()) {
			for (Map.Entry<String, List<Billable>> entry : stampVoucherRelMap.entrySet()) {
				List<Billable> list = entry.getValue();
				String stampInfo = entry.getKey();
				byte[] bizXmlBytes = getBizXmlBytes(sc, admDivCode, vtCode, list);
				String stampXml = configService.getStampXml(sc, stampInfo);
				try {
					Map<String, String> eVoucherMapTemp = asspOperator
							.asspSignByNosAndSend4EVoucher(admDivCode, vtCode, bizXmlBytes,
									stampXml, srcOrgType, decOrgType, year);
					eVoucherMap.putAll(eVoucherMapTemp);
				} catch (Exception e) {
					log.error("凭证签名发送失败", e);
					throw new CommonException("", "签名发送异常:" + e.getMessage() + "!");
				}

			}
		}else{
			// With no stamp mapping, the whole list is signed once using this fixed sign info key,
			// not rejected.
			String signInfo = "tp_qm#640000103";
			byte[] bizXmlBytes = getBizXmlBytes(sc, admDivCode, vtCode, bills);
			String stampXml = configService.getStampXml(sc, signInfo);
			try {
				Map<String, String> eVoucherMapTemp = asspOperator
						.asspSignByNosAndSend4EVoucher(admDivCode, vtCode, bizXmlBytes,
								stampXml, srcOrgType, decOrgType, year);
				eVoucherMap.putAll(eVoucherMapTemp);
			} catch (Exception e) {
				log.error("凭证签名发送失败", e);
				throw new CommonException("", "签名发送异常:" + e.getMessage() + "!");
			}
		}
		return eVoucherMap;
	}


	@Override
	public List<BankAccount> loadBankAccounts(Session sc, String admdiv_code) {
		// Returns the rows of account type 12 for the division, bound as a parameter. Unlike
		// loadBankId, an empty result is returned as is.
		String sql = "select account_no,account_name,bank_name from PB_ELE_ACCOUNT where account_type_code = 12 and admdiv_code = ?";
		return dao.queryForList(sql, new Object[] { admdiv_code });
	}

	/**
	 * @title: 签章
	 */
	@Override
	public Map<String, String> sign2EVoucher(Session sc, int voucherType, List<?> billList)
			throws Exception {
		TimeCalculator tc = new TimeCalculator(log);
		tc.start();
		tc.middle("++++++++++++签章发送开始");
		// 9999-无凭证类型
		if (ListUtils.isEmpty(billList)) {
			throw new PbException("签章并发送凭证库传入单据列表为空！");
		}
		List<Billable> bills = (List<Billable>) billList;
		// The division code is taken from the first bill and then written onto every bill in the
		// loop below.
		String admDivCode = (String) PlatformUtils.getProperty(bills.get(0),"admdiv_code");// 区划代码
		String vtCode = "9999";// 凭证类型,9999为无凭证类型,不允许为空
		// The loop walks a copy of the list, but the copy holds the same bill objects, so the
		// property writes reach the caller's bills.
		List<Billable> billsForLoop = new ArrayList<Billable>();
		billsForLoop.addAll(bills);
		for (Billable bill : billsForLoop) {
			try {
				PlatformUtils.setProperty(bill, "admdiv_code", admDivCode);// 区划代码
				PlatformUtils.setProperty(bill, "vt_code", "9999");// 凭证类型,9999为无凭证类型,不允许为空

			} catch (Exception e) {
				// A failed property write is only logged, so that bill keeps its old division or
				// voucher type and signing continues.
				log.error("签章并发送时对单据区划、凭证类型信息赋值错误！", e);
			}
		}
		AsspOperator asspOperator = new AsspOperatorAdapter();
		tc.middle("++++++++获取凭证类型【" + vtCode + "】的印章开始");
		Map<String, String> eVoucherMap = new HashMap<String, String>();
		// The stamp groups are looked up for the fixed "9999" type, not for each bill's business
		// type.
		Map<String, List<Billable>> stampVoucherRelMap = configService.getStampVoucherRelation(sc,
				vtCode, bills);
		tc.middle("++++++++获取凭证类型【" + vtCode + "】的印章耗时：");
		if (!stampVoucherRelMap.isEmpty()) {
			for (Map.Entry<String, List<Billable>> entry : stampVoucherRelMap.entrySet()) {
				tc.middle("+++++++++获取签章报文、凭证报文开始");
				List<Billable> list = entry.getValue();
				String stampInfo = entry.getKey();
				byte[] bizXmlBytes = getBizXmlBytes(sc, admDivCode, vtCode, list);
				String stampXml = configService.getStampXml(sc, stampInfo);
				tc.middle("+++++++获取报文耗时：");
				tc.middle("+++++++调用凭证库接口签章发送开始");
				try {
						// Stamps only, with no destination org type and no send step.
						asspOperator.asspSignStampByNos(admDivCode, list.get(0).getYear(), vtCode,
								bizXmlBytes, stampXml);
				} catch (Exception e) {
					log.error("凭证签章失败", e);
					throw new CommonException("", "签章异常:" + e.getMessage() + "!");
				}
			}
			tc.middle("+++++++++++++++调用凭证库接口签章耗时：");
		}
		tc.stop();
		return eVoucherMap;
	}

	@Override
	public XMLVoucherHandler getData(String admDivCode)
			throws Exception {
		// 1、调用凭证库接口应答报文
		AsspOperator asspOperator = new AsspOperatorAdapter();
		// A null reply means no result is available, and this is reported as an exception rather
		// than returned empty.
		byte[] receiveBytes = asspOperator.getData(admDivCode);
		if (receiveBytes == null) {
			throw new CommonException("当前没有财政授权支付凭证审核结果报文(9003)");
		}
		log.info("绿色通道回执报文:"+receiveBytes.toString());
		// 2、解析应答报文（"GBK"）
		XMLVoucherHandler.VoucherBody voucherBody = analyticVoucher(receiveBytes);
		XMLVoucherHandler xmlVou = new XMLVoucherHandler();
		xmlVou.setVoucherBody(voucherBody);
		return xmlVou;
	}

	/**
	 * 对返回的报文进行解析成XML
	 * @param voucherBytes
	 * @return
	 * @throws Exception
	 */
	private XMLVoucherHandler.VoucherBody analyticVoucher(byte[] voucherBytes)
			throws Exception {
		XMLVoucherHandler handler = new XMLVoucherHandler();
		// The input is Base64-decoded first, and the decoded bytes are read as GBK text.
		String voucher = new String(Base64.decode(voucherBytes),"GBK");
		log.info("回执报文："+voucher);
		if (voucher == null) {
			throw new PbException("报文内容为空");
		}
		// Strips tabs and line feeds but not carriage returns, so "<A>\n\t<B>" becomes "<A><B>"
		// before parsing.
		Pattern p = Pattern.compile("\\t|\n");
		Matcher m = p.matcher(voucher);
		String message = m.replaceAll("");	//去除制表符和换行
		
		// The cleaned text is encoded as GBK again so that ReadXmlDTO parses the same bytes the
		// sender produced.
		byte[] base64Data = message.getBytes("GBK");
		
		return handler.ReadXmlDTO(new ByteArrayInputStream(base64Data));
	}
	/**
	 * 向财政请求报文，并根据应答更新支付凭证的反馈状态
	 */
	@Override
	public void requestData(Session sc, PayVoucher payVoucher, String msgType)
			throws Exception {
		List<Billable> payList = new ArrayList<Billable>();// 支付凭证
		payList.add(payVoucher);
		// 1、组装报文
		XmlAssembleHandler assembleHandler = new XmlAssembleHandler();
		// The request body for msgType is built from this single voucher.
		byte[] msgBytes = assembleHandler.assembleMessage(sc, payVoucher,
				msgType);
		
		// 2、调用凭证库接口
		AsspOperator asspOperator = new AsspOperatorAdapter();
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
		String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
		// 3、应答
		byte[] receiveBytes = null;
		try {
			// The request is addressed to the finance org type from pb.dec.mof.org_type.
			receiveBytes = asspOperator.requestData(payVoucher.getAdmdiv_code(), srcOrgType,
					decOrgType, msgBytes);
		} catch (Exception ex) {
			// Any operator failure is rethrown as a plain Exception that carries only the message.
			throw new Exception(ex.getMessage());
		}
		if (receiveBytes == null) {
			throw new PbException("返回报文为空！");
		}
		// The raw reply is logged as GBK text before Base64 decoding.
		log.info("返回报文："+(new String(receiveBytes,"GBK")));
		XMLVoucherHandler.VoucherBody voucherBody = analyticVoucher(receiveBytes);
		// Only replies of type "9002" update the voucher. Any other type returns without changes.
		if (voucherBody.getMsgtype().equals("9002")) {
			List<XMLVoucherHandler.Voucher> vouchers = voucherBody.getVouchers();
			for (XMLVoucherHandler.Voucher v : vouchers) {
				// Matching is by voucher number. With no match the voucher is left unchanged, and
				// with several matches the last one wins. Only the in-memory object is changed;
				// nothing is saved here.
				if (payVoucher.getPay_voucher_code().equals(v.getVoucherno())) {
					payVoucher.setFin_feedback_status(v.getResult());
					payVoucher.setRemark(v.getRemark());
				}
			}
		}
	}

	/**
	 * 组装报文并发送给财政
	 */
	@Override
	public void sendData(Session sc, PayVoucher payVoucher, String msgType)
			throws Exception {
		StringBuffer msgXml = new StringBuffer();
		StringBuffer voucherString = new StringBuffer();
		// 组装报文
		msgXml.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
		msgXml.append("<CFX>");
		msgXml.append("<Head>");
		msgXml.append("<MsgType>")
		      .append(msgType)
		      .append("</MsgType>");
		msgXml.append("</Head>");
		msgXml.append("<MOF>");

			// Only "9004" adds a Voucher element. Any other type sends a message whose MOF element
			// is empty.
			if (msgType.equals("9004")) {
				voucherString.append("<Voucher>");
				voucherString.append("<AdmDivCode>")
				             .append(payVoucher.getAdmdiv_code())
				             .append("</AdmDivCode>");
				voucherString.append("<VoucherNo>")
				             .append(payVoucher.getPay_voucher_code())
				             .append("</VoucherNo>");
				// Result is always written as 0, whatever state the voucher is in.
				voucherString.append("<Result>")
				             .append(0)
				             .append("</Result>");
				voucherString.append("<Remark>")
				             .append(escapeXml(payVoucher.getRemark()))
				             .append("</Remark>");
				voucherString.append("</Voucher>");
			} 

		msgXml.append(voucherString);
		msgXml.append("</MOF>");
		msgXml.append("</CFX>");
		log.info("发送9004报文"+msgXml.toString());
		// The GBK bytes are Base64-encoded, mirroring the decoding in analyticVoucher.
		byte[] msgBytes = Base64.encode(msgXml.toString().getBytes("GBK"));

		AsspOperator asspOperator = new AsspOperatorAdapter();
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
		String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
		// The message is sent without reading a reply, so nothing on the voucher changes.
		asspOperator.sendData(payVoucher.getAdmdiv_code(), srcOrgType, decOrgType, msgBytes);
	}

	/**
	 * 转义XML特殊字符，null原样输出为"null"
	 */
	private static String escapeXml(String text) {
		// A remark such as a<b & c becomes a&lt;b &amp; c.
		if (text == null) {
			return "null";
		}
		// The ampersand is replaced first; doing it later would turn the entities produced by the
		// other replacements into "&amp;lt;" and similar double escapes.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
