/*
 * Sends payments, status queries and reconciliation requests to the bank by setting named
 * properties on a voucher and passing function codes to the inherited request code. trans picks
 * channel 0 or 1 and reshapes payee and payer accounts through setType and setPaySubAcct. On
 * channel 1 it first runs a 78ab contract query, whose node and draw type feed the payment call.
 * queryTrans reuses or regenerates a transaction id from a log entry, reqTransDetail requests a
 * report and returns its task id, and checkSerialno downloads and parses report files. Every bank
 * call goes through doBankInterface, which stamps city and organisation codes first.
 */
package grp.pt.pb.trans.bs;

import com.zenravik.common.UploadFileUtil;

import grp.pt.idgen.IdGen;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.pb.trans.model.ABC134MsgResBody;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.TransLogDTO;
import grp.pt.pb.trans.model.TransResManager;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.AftstcpUtil;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;

/**
 * FAP1.3.4接口的转账服务实现
 * 
 */
public class ABC134ServiceImpl extends BankTransServiceAdapter {
	private static Logger logger = Logger.getLogger(HuNanABCServiceImpl.class);

	/**
	 * Builds every field the bank request needs, picks the channel and sends the payment. Channel
	 * 0 makes one non-query 7836 call. Channel 1 resolves a 7809 or 7836 function code, runs a
	 * 78ab contract query, and makes the payment call only if that query returns status 0;
	 * otherwise it throws PbTransBusinessException. A stored channel other than 0 or 1 skips both
	 * branches and returns null.
	 */
	@Override
	public TransReturnDTO trans(Session sc, Context context, IVoucher t)
			throws Exception {
		logger.info("转账交易开始！***************");

		/* 组装摘要报文字段 */
		String agencyName = (String) PlatformUtils.getProperty(t, "agency_name");
		// The summary is the voucher number, agency name and pay summary cut to 60 by
		// getAcurateLenString, and it is stored under fin_adm_level_mark_name.
		String paySummaryName = PbUtil.getAcurateLenString(t.getVouNo() + " "
				+ agencyName + "付 " + t.getPaySummaryName(), 60);
		PlatformUtils.setProperty(t, "fin_adm_level_mark_name",
				paySummaryName);

		String cityCode = UploadFileUtil.getFromPro("trans",
				"abc.city.code");
		/* 拼接柜员号 */
		if (!StringUtil.isEmpty(sc.getTellerCode())
				&& sc.getTellerCode().length() == 4) {
			// Four-character codes are widened with the configured city code and "000", so teller
			// "ab12" becomes cityCode + "000ab12"; codes of any other length, or empty ones, are
			// copied unchanged.
			t.setTellerCode(cityCode + "000" + sc.getTellerCode());
		} else {
			t.setTellerCode(sc.getTellerCode());
		}
		/* 拼接用户号 */
		if (!StringUtil.isEmpty(sc.getUserCode())
				&& sc.getUserCode().length() == 4) {
			t.setUserCode(cityCode + "000" + sc.getUserCode());
		} else {
			t.setUserCode(sc.getUserCode());
		}

		/* 根据结算方式获取渠道标识 */
		String setModeCode = String
				.valueOf(PlatformUtils.getProperty(t, "set_mode_code"));
		String cashCode = ElementUtil.getEleValue("SET_MODE", "现金",
				t.getAdmdivCode());

		/* 0--网银渠道支付 1--前置渠道支付 */
		int transChannel = 0;

		// 金额小于0，都走前置
		BigDecimal payAmount = (BigDecimal) PlatformUtils.getProperty(t,
				"pay_amount");
		// payAmount must be non-null here, because signum is called on it directly.
		if (setModeCode.equals(cashCode) || payAmount.signum() < 0) {
			transChannel = 1;
		}

		// 广西一律走前置渠道
		if ("GX".equals(PbParameters.getStringParameter("pb.province.ShortName"))) {
			transChannel = 1;
		}

		// 凭证上已指定渠道时沿用，否则保存计算出的渠道
		if (Integer.valueOf(
				PlatformUtils.getProperty(t, "transChannel").toString()) > 0) {
			transChannel = Integer.valueOf(
					PlatformUtils.getProperty(t, "transChannel").toString());
		} else {
			PlatformUtils.setProperty(t, "transChannel", transChannel);
		}

		/* 缴费或缴税交易强制走前置渠道 */
		boolean isCollectionOrTax = false;
		String businessTypeCode = PlatformUtils.getProperty(t,
				"business_type_code") == null ? ""
						: PlatformUtils.getProperty(t, "business_type_code")
								.toString();

		// 缴费或者缴税交易
		isCollectionOrTax = "5".equals(businessTypeCode)
				|| "6".equals(businessTypeCode);

		// This runs after the stored-channel check, so business types 5 and 6 force channel 1 even
		// when the voucher already named channel 0.
		if (isCollectionOrTax) {
			transChannel = 1;
			PlatformUtils.setProperty(t, "transChannel", transChannel);
		}

		/* 根据变更类型设置fapAbc标志 */
		t.getPayeeAcctBankNo();
		String strFapAbc = t.getChangeType();
		// A change type of "1" gives fapAbc "0". Any other value, including null, gives "1".
		strFapAbc = "1".equals(strFapAbc) ? "0" : "1";
		PlatformUtils.setProperty(t, "fapAbc", strFapAbc);

		// whereObj为232时fapAbc置为1，并清空收款行号
		if ("232".equals(PlatformUtils.getProperty(t, "whereObj"))) {
			PlatformUtils.setProperty(t, "fapAbc", "1");
			PlatformUtils.setProperty(t, "payee_account_bank_no", null);
			// 金额大于0且fapAbc为0时按收款账号设置账户类型
		} else if ("0".equals(strFapAbc) && payAmount.signum() > 0) {
			setType(t);
		}
		
		//多级子账户
		if(51==t.getTrade_type()) {
			setPaySubAcct(t);
		}
		
		/* 网银渠道支付 */
		if (transChannel == 0) {
			// The fixed placeholder values below replace the teller and user codes set above with
			// empty strings, so channel 0 requests carry neither.
			PlatformUtils.setProperty(t, "cashTransFlag", "2");
			PlatformUtils.setProperty(t, "transReqId", "00000000");
			PlatformUtils.setProperty(t, "runtimeFlag", 0);
			PlatformUtils.setProperty(t, "userCode", "");
			PlatformUtils.setProperty(t, "tellerCode", "");
			PlatformUtils.setProperty(t, "settleType", "08");
			PlatformUtils.setProperty(t, "voucherType", "00000");
			PlatformUtils.setProperty(t, "nodeno", "XXXXX");
			PlatformUtils.setProperty(t, "drawType", "000");

			// A false isQuery flag with local where-object 7836 selects the non-query payment
			// request.
			MsgResBody msgResBody = doBankInterface(sc, context, t, false,
					setLocalWhereObj("7836"), "FAP1.3.4");

			return new TransReturnDTO(msgResBody.getResStatus(),
					msgResBody.getResMsg(), t.getTransId(),
					msgResBody.getBankTransId());
		}
		/* 前置渠道支付 */
		else if (transChannel == 1) {
			/* 柜员号为空时使用默认柜员号 */
			if (StringUtils.isEmpty(sc.getTellerCode())) {
				// The default is written into the session itself, so later calls on the same
				// session also see it.
				sc.setTellerCode("1b73");
			}
			/* 设置交易编号:1100+{柜员号后4位} */
			String tellerCode = sc.getTellerCode();
			// The request id uses the last four characters of the teller code, so "0001234" gives
			// "11001234"; a code shorter than four characters makes substring throw.
			tellerCode = tellerCode.substring(tellerCode.length() - 4,
					tellerCode.length());
			PlatformUtils.setProperty(t, "transReqId", "1100" + tellerCode);
			/* 设置交易编号:11+城市编码+{柜员号后4位} */
			PlatformUtils.setProperty(t, "ebank_reqId",
					"11" + UploadFileUtil.getFromPro("trans",
							"abc.city.code") + tellerCode);

			/* 拼接主管号 */
			String majorUserCode = null;
			if (PlatformUtils.getProperty(t, "majorUserCode") != null) {
				majorUserCode = PlatformUtils.getProperty(t, "majorUserCode")
						.toString();
			}
			if (!StringUtil.isEmpty(majorUserCode)
					&& majorUserCode.length() == 4) {
				// Same widening as the teller code: a four-character supervisor code gets the city
				// code and "000" in front, and other values pass through.
				majorUserCode = cityCode + "000" + majorUserCode;
			}
			PlatformUtils.setProperty(t, "majorUserCode", majorUserCode);

			PlatformUtils.setProperty(t, "runtimeFlag", 1);

			// Cash settlement sets settleType 01 and cashTransFlag 1. Otherwise settleType is 03,
			// and cashTransFlag becomes 2 only for business type 5 or 6 with a positive amount.
			if (setModeCode.equals(cashCode)) {
				PlatformUtils.setProperty(t, "settleType", "01");
				PlatformUtils.setProperty(t, "cashTransFlag", 1);
			} else {
				PlatformUtils.setProperty(t, "settleType", "03");
				PlatformUtils.setProperty(t, "voucherType", "00000");
				
				// 缴费缴税且金额大于0时设置cashTransFlag为2
				if (isCollectionOrTax) {
					if (payAmount.signum() > 0) {
						PlatformUtils.setProperty(t, "cashTransFlag", 2);
					}
				}
			}

			// 收款账户类型置空
			PlatformUtils.setProperty(t, "recvAcctType", "");

			String fun = "";
			if (payAmount.signum() < 0) {
				fun = "7809";
				String cashTransFlag = "";
				if (PlatformUtils.getProperty(t, "cashTransFlag") != null) {
					cashTransFlag = String
							.valueOf(PlatformUtils.getProperty(t, "cashTransFlag"));
				}
				// Only the stored channel property changes. The local variable stays 1, so this
				// call keeps going down the front-end path.
				if ("4".equals(cashTransFlag) || "5".equals(cashTransFlag)) {
					// 改走网银渠道
					PlatformUtils.setProperty(t, "transChannel", 0);
				}
			} else {
				fun = "7836";
			}
			// funcCode keeps only the first four characters of the resolved code. The full code is
			// used again below to choose the 7809 handling and the final request.
			TransResManager resMsg = evalWhereObj(t, false,
					setLocalWhereObj(fun), "FAP1.3.4");
			PlatformUtils.setProperty(t, "funcCode",
					resMsg.getCode().substring(0, 4));

			// 需要先查询合约信息 获取支付密码标志
			ABC134MsgResBody resBody = (ABC134MsgResBody) doBankInterface(sc,
					context, t, true, setLocalWhereObj("78ab"), "FAP1.3.4");

			// Only a zero status from the 78ab contract query lets the payment go ahead. Any other
			// status is logged and thrown with the bank message.
			if (resBody.getResStatus() == 0) {

				// 现金交易：103类型凭证必须有支付密码
				if (setModeCode.equals(cashCode)) {
					String paypwd = PlatformUtils.getProperty(t, "paypwd") == null ? ""
							: PlatformUtils.getProperty(t, "paypwd").toString();
					// When the contract draw type is 103, a cash payment with no password ends
					// here with status 1 and no payment call. For other draw types the entered
					// password is blanked.
					if ("103".equals(resBody.getDrawType())
							&& StringUtils.isEmpty(paypwd)) {
						resBody.setResMsg("凭证类型为103的现金支票,支付密码不能为空 ！");
						resBody.setResStatus(1);
						return new TransReturnDTO(resBody.getResStatus(),
								resBody.getResMsg(), t.getTransId(),
								resBody.getBankTransId());
					} else if (!"103".equals(resBody.getDrawType())) {
						// 非103类型凭证，即使页面输入也不传支付密码
						PlatformUtils.setProperty(t, "paypwd", "");
					}
				}

				// This cast unboxes the property, so it must hold a non-null Integer by this
				// point.
				int cashTransFlag = (int) PlatformUtils
						.getProperty(t, "cashTransFlag");

				// Node number, draw type and contract name are copied from the 78ab reply so the
				// payment request below carries them.
				PlatformUtils.setProperty(t, "nodeno",
						resBody.getNodeno());

				PlatformUtils.setProperty(t, "drawType",
						resBody.getDrawType());
									
				PlatformUtils.setProperty(t, "contrname",
						resBody.getContrname());

				logger.info("78ab查询账号的合约信息返回成功,节点号为："
						+ PlatformUtils.getProperty(t, "nodeno"));

				// 7809且现金交易时，收款户名取付款户名，清空收款行、收款账号及冲销信息
				if (resMsg.getCode().equals("7809") && cashTransFlag == 1) {
					String payAccName = (String) PlatformUtils
							.getProperty(t, "pay_account_name");
					PlatformUtils.setProperty(t, "payee_account_name",
							payAccName);

					PlatformUtils.setProperty(t, "payee_account_bank", "");
					PlatformUtils.setProperty(t, "payee_account_no", "");
					PlatformUtils.setProperty(t, "settleType", "01");
					PlatformUtils.setProperty(t, "writeoffVouNo", "");
					PlatformUtils.setProperty(t, "writeoffVouSeqNo", "");
					PlatformUtils.setProperty(t, "writeoffTlId", "");
				}

				MsgResBody msgResBody = doBankInterface(sc, context, t, false,
						setLocalWhereObj(resMsg.getCode()), "FAP1.3.4");

				// cash_no is copied from the reply only on success.
				if (msgResBody.getResStatus() == 0) {
					PlatformUtils.setProperty(t, "cash_no",
							PlatformUtils.getProperty(msgResBody, "cash_no"));
				}
				return new TransReturnDTO(msgResBody.getResStatus(),
						msgResBody.getResMsg(), t.getTransId(),
						msgResBody.getBankTransId());
			} else {
				logger.error("交易失败，原因：" + resBody.getResMsg());
				throw new PbTransBusinessException(resBody.getResMsg());
			}
		}

		logger.info("转账交易结束！***************");
		return null;
	}

	/**
	 * Splits and normalises the payee account, then sets recvAcctType, and for some account shapes
	 * resets fapAbc to 1 and clears the payee bank number. city_code is read from the voucher as
	 * it stands here; doBankInterface overwrites it only on later calls.
	 */
	public void setType(IVoucher t) {
		String payee_account_no = t.getPayeeAcctNo();// 原收款账号
		if (StringUtils.isEmpty(payee_account_no)) {
			return;
		}
		String city_code = (String) PlatformUtils.getProperty(t,
				"city_code");// 账户所在地市编码
		// 本地城市编码取配置文件中的
		String cityCode = UploadFileUtil.getFromPro("trans",
				"abc.city.code");
		String rcversubacct = "";
		// 如果账户是带子账户的，保存子账户至字段中
		String[] accounts = payee_account_no.split("-");
		// An account with a dash and a main part of at least 15 characters is split into main and
		// sub account. For example "xxxxxxxxxxxxxxx-12" keeps the 15-character part, and the sub
		// account becomes "0000000012" when padding applies.
		if (2 <= accounts.length && 15 <= accounts[0].length()) {
			payee_account_no = accounts[0];// 主账号
			rcversubacct = accounts[1];

			// 子账号左补0至10位
			String business_type = String
					.valueOf(PlatformUtils.getProperty(t, "business_type"));
			String trans_succ_flag = String.valueOf(
					PlatformUtils.getProperty(t, "trans_succ_flag"));
			// Left-padding to 10 digits happens only when business_type is -1 or trans_succ_flag
			// is 2; otherwise the sub account is kept as written.
			if ("-1".equals(business_type) || "2".equals(trans_succ_flag)) {
				for (int i = rcversubacct.length(); i < 10; i++) {
					rcversubacct = "0" + rcversubacct;
				}
			}
		}
		// 长度为27且第七位到第十位是0104的账号，拆出后10位子账号
		if (payee_account_no.length() == 27
				&& "0104".equals(payee_account_no.substring(6, 10))) {
			// A 27-character account with 0104 in positions 7 to 10 is split into a 17-character
			// main account and the trailing 10 characters as sub account.
			rcversubacct = payee_account_no.substring(17, 27);
			payee_account_no = payee_account_no.substring(0, 17);
		}

		// 保存子账号
		PlatformUtils.setProperty(t, "rcversubacct", rcversubacct);

		payee_account_no = payee_account_no.replaceAll("-", "");
		payee_account_no = payee_account_no.replaceAll("-", "");

		// 如果是15位账号，自动加上城市编码。

		int length = payee_account_no.getBytes().length;
		// This counts bytes in the platform charset, not characters. A 15-byte account is prefixed
		// with the voucher's city_code, and the length is then measured again in characters.
		if (length == 15) {
			PlatformUtils.setProperty(t, "payee_account_no",
					city_code + payee_account_no);
			payee_account_no = city_code + payee_account_no;
		}

		length = payee_account_no.length();
		// 17位账号
		if (length == 17) {
			// 账号以本地城市编码开头时视为本地账号
			if (payee_account_no.startsWith(cityCode)) {
				// Setting city_code to the configured code makes the local checks below pass for
				// any account that starts with it.
				city_code = cityCode;
			}

			// With 0104 the type is 0 whether or not the account is local. With 0110, 0046 or 0101
			// the account must also be local to keep fapAbc 0. Any other 17-character account
			// switches to fapAbc 1.
			if (payee_account_no.substring(6, 10).equals("0104")) {
				PlatformUtils.setProperty(t, "recvAcctType", "0");

				// 本地账号且第七位到第十位为0110或0046
			} else if (("0110".equals(payee_account_no.substring(6, 10))
					|| "0046".equals(payee_account_no.substring(6, 10)))
					&& cityCode.equals(city_code)) {
				PlatformUtils.setProperty(t, "fapAbc", "0");
				PlatformUtils.setProperty(t, "recvAcctType", "1");

				// 本地账号且第七位到第十位为0101，账户类型为3
			}else if ("0101".equals(payee_account_no.substring(6, 10)) && cityCode.equals(city_code)) {
				PlatformUtils.setProperty(t, "fapAbc", "0");
				PlatformUtils.setProperty(t, "recvAcctType", "3");
				// For 0101 accounts the full account is also passed in presrv1, prefixed with
				// "94=".
				PlatformUtils.setProperty(t, "presrv1", "94="+ payee_account_no);
			} else {
				PlatformUtils.setProperty(t, "fapAbc", "1");
				PlatformUtils.setProperty(t, "payee_account_bank_no", null);
			}
		}
		// 16位账号：以622830、622820或53591开头的账户类型为2
		else if (length == 16) {

			// A 16-character account gets type 2 only with one of these three prefixes. Other
			// 16-character accounts, and every length other than 16, 17 or 19, fall back to fapAbc
			// 1 with no payee bank number.
			if (payee_account_no.startsWith("622830")
					|| payee_account_no.startsWith("622820")
					|| payee_account_no.startsWith("53591")) {
				PlatformUtils.setProperty(t, "recvAcctType", "2");// 2:16位账号
			} else {
				PlatformUtils.setProperty(t, "fapAbc", "1");
				PlatformUtils.setProperty(t, "payee_account_bank_no", null);
			}
		} else if (length == 19) {
			// 19位账号
			PlatformUtils.setProperty(t, "recvAcctType", "1");
		} else {

			PlatformUtils.setProperty(t, "fapAbc", "1");
			PlatformUtils.setProperty(t, "payee_account_bank_no", null);
		}

		// The normalised main account always replaces the stored payee account, even when no type
		// was assigned.
		PlatformUtils.setProperty(t, "payee_account_no", payee_account_no);
	}

	/**
	 * Decides whether a payment must be sent again. With no log entry it creates a new transaction
	 * id and returns (1, true). A log marked successful returns (0, false). Otherwise it rebuilds
	 * the request codes and runs 78ab, then 78am, to query the bank.
	 */
	@Override
	public TransReturnDTO queryTrans(Session sc, Context context, IVoucher t,
			Object... objects) throws Exception {
		boolean isSave = true;
		// 没有交易日志时生成新的交易流水号
		if (objects == null || objects.length == 0 || objects[0] == null) {
			t.setTransId(seqReq(t.getVtCode()));
			return new TransReturnDTO(1, true);
		} else {
			TransLogDTO log = (TransLogDTO) objects[0];
			t.setTransId(log.getTrans_log_id());
			// The voucher date is taken from the log's creation date.
			PlatformUtils.setProperty(t, "vou_date", log.getCreate_date());// 凭证日期取交易日志创建日期
			if (log.getTrans_succ_flag() == 1) {
				// 成功不用往下走
				return new TransReturnDTO(0, false);
			} else {
				isSave = false;
				String cityCode = UploadFileUtil.getFromPro("trans",
						"abc.city.code");
				/* 拼接柜员号 */
				if (!StringUtil.isEmpty(sc.getTellerCode())
						&& sc.getTellerCode().length() == 4) {
					t.setTellerCode(cityCode + "000" + sc.getTellerCode());
				} else {
					t.setTellerCode(sc.getTellerCode());
				}
				/* 拼接用户号 */
				if (!StringUtil.isEmpty(sc.getUserCode())
						&& sc.getUserCode().length() == 4) {
					t.setUserCode(cityCode + "000" + sc.getUserCode());
				} else {
					t.setUserCode(sc.getUserCode());
				}

				/* 前置查询 */
				int transChannel = (int) PlatformUtils.getProperty(t,
						"transChannel");
				if (transChannel == 1) {
					String tellerCode = sc.getTellerCode();
					tellerCode = tellerCode.substring(tellerCode.length() - 4,
							tellerCode.length());

					PlatformUtils.setProperty(t, "transReqId",
							"1100" + tellerCode);

					PlatformUtils.setProperty(t, "nodeNo", "00000");

					PlatformUtils.setProperty(t, "ebank_reqId", "11"
							+ UploadFileUtil.getFromPro("trans",
									"abc.city.code") + tellerCode);
				} else {
					PlatformUtils.setProperty(t, "transReqId", "00000000");

					PlatformUtils.setProperty(t, "nodeNo", "XXXXX");
				}
				logger.info("78ab查询账号的合约信息开始！");

				PlatformUtils.setProperty(t, "funcCode", "78am");

				//多级子账户
				if(51==t.getTrade_type()) {
					setPaySubAcct(t);
				}
				
				// 需要先查询合约信息 获取节点信息
				ABC134MsgResBody msgResBody_node = (ABC134MsgResBody) doBankInterface(
						sc, context, t, true, setLocalWhereObj("78ab"),
						"FAP1.3.4");
				// A failed contract query throws, so 78am is never sent without a node number.
				if (msgResBody_node.getResStatus() != 0) {
					logger.error("78ab查询账号的合约信息返回失败！");
					throw new CommonException("78ab查询账号的合约信息返回失败，原因："
							+ msgResBody_node.getResMsg());
				}

				PlatformUtils.setProperty(t, "nodeno",
						msgResBody_node.getNodeno());

				ABC134MsgResBody msgResBody = (ABC134MsgResBody) doBankInterface(
						sc, context, t, true, setLocalWhereObj("78am"),
						"FAP1.3.4");

				// When the 78am status is not zero, a new transaction id is generated and isSave
				// is set back to true, so the returned DTO carries the new id.
				if (msgResBody.getResponseStatus() != 0) {
					// 查询结果非成功时重新生成交易流水号
					t.setTransId(seqReq(t.getVtCode()));
					isSave = true;
				}

				return new TransReturnDTO(msgResBody.getResponseStatus(),
						msgResBody.getResMsg(), t.getTransId(), isSave);
			}
		}
	}

	/**
	 * Builds an id from the province short name, the date as yyMMdd, the voucher type code, and a
	 * 7-character tail of a sequence value. For example, sequence "123456789" contributes
	 * "3456789".
	 */
	String seqReq(String vtCode) {
		String provinceShortName = PbParameters
				.getStringParameter("pb.province.Shortname");
		StringBuffer flowIdSb = new StringBuffer(provinceShortName);
		flowIdSb.append(PbUtil.getCurrDate("yyMMdd"));
		flowIdSb.append(vtCode);
		String id = IdGen.genStrId("SEQ_TRANS_FLOW_ID");
		if (id.length() > 7) {
			id = id.substring(id.length() - 7);
		} else {
			// Ids of seven characters or fewer are passed to getFixlenStr with width 7.
			id = ChangeUtil.getFixlenStr(id, 7);
		}
		flowIdSb.append(id);
		return flowIdSb.toString();
	}

	/**
	 * isQuery 是否查询交易
	 * 
	 */
	public MsgResBody doBankInterface(Session sc, Context context, IVoucher t,
			boolean isQuery, Object... objects) throws Exception {

		// Every call, query or not, overwrites city_code with the configured code and
		// pay_account_code with the session's organisation code. This happens before evalWhereObj
		// resolves which request to build.
		PlatformUtils.setProperty(t, "city_code",
				UploadFileUtil.getFromPro("trans",
						"abc.city.code"));
		PlatformUtils.setProperty(t, "pay_account_code",
				sc.getBelongOrgCode());

		TransResManager resManager = evalWhereObj(t, isQuery, objects);

		return super.doBankInterface(sc, context, t, resManager);
	}

	/**
	 * Balance queries are not supported here and return null.
	 */
	@Override
	public BigDecimal queryAcctBalance(Session sc, Context context, IVoucher t)
			throws Exception {
		return null;
	}

	@Override
	public List<BankNoDTO> queryBankNo(Session sc, Context context,
			String payeeAcctNo, String payeeAcctBankName) throws Exception {
		return null;
	}

	@Override
	public List<PayVoucher> queryPayDetail(Session sc, Context context,
			String admdivCode, String queryDate, String vtCode)
			throws Exception {
		return null;
	}

	/**
	 * Fetches one report file per task id in the comma-separated taskid property. Each file is
	 * parsed into serial-number records, and the first failing step throws for the whole list.
	 */
	@Override
	public List<MsgResBody.SerialNo> checkSerialno(Session sc, Context context,
			IVoucher t, String queryDate) throws Exception {
		PlatformUtils.setProperty(t, "transReqId", "00000000");
		String taskIdAry = (String) PlatformUtils.getProperty(t, "taskid");

		// 多个任务编号以逗号分隔，逐个获取报表文件
		List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();

		for (String tempTaskId : taskIdAry.split(",")) {
			// The request carries the id with "specialNo" removed, but the original tempTaskId is
			// still used below to pick the column layout.
			PlatformUtils.setProperty(t, "taskid",
					tempTaskId.replaceFirst("specialNo", ""));

			ABC134MsgResBody msgResBody = (ABC134MsgResBody) doBankInterface(sc,
					context, t, true, "78fn", "FAP1.3.4");

			if (msgResBody.getResStatus() != 0) {
				logger.error("78fn获取对账报表文件失败！");
				throw new CommonException("78fn获取对账报表文件失败，原因："
						+ msgResBody.getResMsg());
			}

			// A report is ready only when finiflag is 1. Any other value throws with the bank's
			// result text.
			if (msgResBody.getFiniflag() != 1) {
				logger.error("78fn获取对账报表文件失败，原因:78fm任务"
						+ msgResBody.getFiniflagStr());
				throw new CommonException("78fn获取对账报表文件失败，原因:"
						+ msgResBody.getResltstr());
			}

			if (StringUtils.isEmpty(msgResBody.getTaskresltB())) {
				logger.error("78fn获取对账报表文件失败，原因:报表文件名称为空！");
				throw new CommonException("78fn获取对账报表文件失败，原因:返回报表文件名称为空！");
			}

			String fileName = null;

			// The download method depends on the OS name. Windows gives a backslash path, Linux
			// gives a slash path, and any other OS throws.
			String osName = System.getProperty("os.name").toLowerCase();
			if (osName.contains("windows")) {
				fileName = PropertiesHander.getValue("trans",
						"aftstcp.localPath") + "\\"
						+ msgResBody.getTaskresltB().trim();
				AftstcpUtil.aftstcpOnWindows(3, null, fileName);// 下载报表文件
			} else if (osName.contains("linux")) {
				fileName = PropertiesHander.getValue("trans",
						"aftstcp.localPath") + "/"
						+ msgResBody.getTaskresltB().trim();
				// 下载报表文件
				int suc = AftstcpUtil.aftstcpOnLinux(3, "abisfile", fileName);
				// A return code of 0 or -1 continues to parsing. Any other code throws PbException
				// with that code.
				if (suc != 0) {
					// 0为成功，-1也不视为失败
					if (suc == -1) {
						// 不视为失败
					} else {
						throw new PbException("下载流水对账文件失败，异常码【" + suc + "】");
					}
				}
			} else {
				throw new PbException("下载流水对账文件失败，获取操作系统名称失败");
			}

			BufferedReader reader = null;
			try {
				File file = new File(fileName);
				// The file is read as gzip, decoded as GBK, and its fields are separated by "|!".
				GZIPInputStream in = new GZIPInputStream(new FileInputStream(
						file));// 读取gzip压缩文件
				InputStreamReader isr = new InputStreamReader(in, "gbk");
				reader = new BufferedReader(isr);
				String line = null;
				MsgResBody.SerialNo dto = null;

				while ((line = reader.readLine()) != null) {
					dto = new MsgResBody.SerialNo();

					String[] l = line.split("\\|!");

					// Task ids that contained "specialNo" use one set of column positions, and all
					// others use another. Status 2 maps to trans result 0 and any other status to
					// 1, while payStatus keeps the raw value.
					if (tempTaskId.contains("specialNo")) {
						dto.setTransId(l[48].trim());
						dto.setPayeeAcctNo(l[16].trim());
						dto.setTransAmt(new BigDecimal(l[25].trim()));
						dto.setTransResult(Integer.parseInt(l[46].trim()
								.equals("2") ? "0" : "1"));
						dto.setPayAcctNo(l[12].trim());
						dto.setTransDate(l[24].trim());
						dto.setTransTime(l[47].trim());
						dto.setPayeeAcctBankName(l[15].trim());
						dto.setPayeeAcctName(l[14].trim());
						dto.setCashType(Integer.parseInt(l[7].trim()));
						dto.setVoucherNo(l[22].trim());
						dto.setPayStatus(Integer.parseInt(l[46].trim()));
						dto.setRemark(l[35].trim()); // 失败原因
						serialList.add(dto);
					} else {
						dto.setTransId(l[39].trim());
						dto.setPayeeAcctNo(l[19].trim());
						dto.setTransAmt(new BigDecimal(l[28].trim()));
						dto.setTransResult(Integer.parseInt(l[38].trim()
								.equals("2") ? "0" : "1"));
						dto.setPayAcctNo(l[15].trim());
						dto.setTransDate(l[4].trim()); // 当前交易日期
						dto.setTransTime(l[5].trim()); // 当前交易时间
						dto.setPayeeAcctBankName(l[18].trim());
						dto.setPayeeAcctName(l[17].trim());
						dto.setCashType(Integer.parseInt(l[10].trim()));
						dto.setVoucherNo(l[29].trim());
						dto.setPayStatus(Integer.parseInt(l[38].trim()));
						dto.setRemark(l[30].trim());// 失败原因
						serialList.add(dto);
					}
				}
			} catch (Exception e) {
				throw new CommonException(e);
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}
		return serialList;
	}

	/**
	 * Payee name lookup is not supported here and returns null.
	 */
	@Override
	public String queryPayeeAcctNameInBank(Session sc, Context context,
			IVoucher t) throws Exception {
		return null;
	}

	/**
	 * Runs the 78ab contract query for the node number, then sends a 78fm report request. It
	 * returns the task id from that reply, and throws CommonException if either call fails.
	 */
	@Override
	public String reqTransDetail(Session sc, Context context, IVoucher t)
			throws Exception {
		PlatformUtils.setProperty(t, "funcCode", "7836");
		PlatformUtils.setProperty(t, "transReqId", "00000000");

		// 查询合约信息 获取节点信息
		ABC134MsgResBody msgResBody_node = (ABC134MsgResBody) doBankInterface(
				sc, context, t, true, "78ab", "FAP1.3.4");
		if (msgResBody_node.getResStatus() != 0) {
			logger.error("78ab查询账号的合约信息返回失败！");
			throw new CommonException("78ab查询账号的合约信息返回失败，原因："
					+ msgResBody_node.getResMsg());
		}

		PlatformUtils.setProperty(t, "nodeno",
				msgResBody_node.getNodeno());
		// The payer account is blanked only after the contract query, which still needs it.
		PlatformUtils.setProperty(t, "pay_account_no", "");

		// 对账报表
		ABC134MsgResBody msgResBody = (ABC134MsgResBody) doBankInterface(sc,
				context, t, true, "78fm", "FAP1.3.4");

		if (msgResBody.getResStatus() != 0) {
			logger.error("78fm申请对账报表文件失败！");
			throw new CommonException("78fm申请对账报表文件失败，原因："
					+ msgResBody.getResMsg());
		}

		return msgResBody.getTaskid();
	}

	/**
	 * Login validation always reports false here.
	 */
	@Override
	public boolean loginValidate(Session sc, Context context, String verifyCode)
			throws Exception {
		return false;
	}

	@Override
	public List<AccountTransDetailDTO> queryAccountTransDetail(Session sc,
			Context context, String account_no, String start_date,
			String end_date, String user_id, String func_code)
			throws Exception {
		return null;
	}

	/**
	 * Cuts a trade-type-51 payer account to 17 characters and stores the rest as realpaysubacct.
	 * The account must start with the voucher's city_code, or the configured one if that is empty;
	 * otherwise PbException is thrown. Accounts of 17 characters or fewer after trimming are left
	 * unchanged.
	 */
	public void setPaySubAcct(IVoucher t) {
		//判断是否是多级子账户
		int trade_type = Integer.valueOf(String.valueOf(PlatformUtils.getProperty(t, "trade_type")));
		if(51!=trade_type) {
			return ;
		}
		
		String pay_account_no = t.getPayAcctNo();// 原付款账号
		if (StringUtils.isEmpty(pay_account_no)) {
			return;
		}
		String city_code = (String) PlatformUtils.getProperty(t,"city_code");// 账户所在地市编码
		if(StringUtils.isEmpty(city_code)) {
			city_code=UploadFileUtil.getFromPro("trans","abc.city.code");
		}
		
		//多级子账户检查
		if(!pay_account_no.startsWith(city_code)) {
			throw new PbException("付款账户非"+city_code+"行内开头账户");
		}
		
		if(pay_account_no.trim().length()>17) {
			PlatformUtils.setProperty(t, "realpaysubacct", pay_account_no.substring(17));
			logger.info("专户多级子账户...."+"【原付款人账户】："+pay_account_no+"...【新付款人账户】:"+pay_account_no.substring(0, 17));
			logger.info("【realpaysubacct】："+PlatformUtils.getProperty(t, "realpaysubacct"));
			if(PlatformUtils.getProperty(t, "realpaysubacct")==null){
				throw new PbException("位账户，多级子账簿为空！请联系管理员！");
			}
			pay_account_no = pay_account_no.substring(0, 17);
			PlatformUtils.setProperty(t, "pay_account_no", pay_account_no);
		}
	}	
}
