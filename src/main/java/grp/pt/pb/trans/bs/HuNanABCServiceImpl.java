/*
 * Sends a voucher's payment, status query and reconciliation requests to the bank by writing
 * fields onto the voucher and calling doBankInterface with a function code. The voucher `t` is the
 * shared state: each bank call reads fields that earlier steps set on it, so the order of calls
 * matters. In trans, a 78ab request fetches node and draw-type data before the real transfer code
 * is sent. queryTrans sends 78ab then 78am, and reqTransDetail sends 78ab then 78fm and returns a
 * task id. checkSerialno sends 78fn for each task id, downloads the named gzip report and parses
 * its rows into serial records.
 */
package grp.pt.pb.trans.bs;

import com.zenravik.common.UploadFileUtil;

import grp.pt.idgen.IdGen;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.model.HuNanABCMsgResBody;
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
 * 湖南农行银行业务接口
 */
public class HuNanABCServiceImpl extends BankTransServiceAdapter {

	private static Logger logger = Logger.getLogger(HuNanABCServiceImpl.class);
	
	@Override
	public TransReturnDTO trans(Session sc, Context context, IVoucher t) throws Exception {
		logger.info("转账交易开始！***************");
		
		//业务摘要
		String agencyName = (String) PlatformUtils.getProperty(t, "agency_name");
		// The summary is the voucher number, a space, the agency name, "付 " and the original
		// summary, passed through PbUtil.getAcurateLenString with a limit of 60.
		String paySummaryName = PbUtil.getAcurateLenString(t.getVouNo()+" "+ agencyName + "付 " + t.getPaySummaryName(), 60);
		PlatformUtils.setProperty(t, "pay_summary_name", paySummaryName);
		
		t.setTellerCode(sc.getTellerCode());
		
		
		String setModeCode = PlatformUtils.getProperty(t, "set_mode_code").toString();
		String cashCode = ElementUtil.getEleValue("SET_MODE", "现金", t.getAdmdivCode());
		
		int transChannel = 0; //转账渠道 0：柜台转账  1：网银转账
		
		BigDecimal payAmount  = (BigDecimal) PlatformUtils.getProperty(t, "pay_amount");
		
		// A cash settlement mode or a negative amount forces the online channel. For example, an
		// amount of -100 goes online and later selects function 7809.
		if(setModeCode.equals(cashCode)||payAmount.signum()<0){
			transChannel = 1;
		}
		// The province parameter "GX" forces the online channel whatever the mode or amount.
		if("GX".equals(PbParameters.getStringParameter("pb.province.ShortName"))){
			transChannel = 1;
		}
		PayVoucher payvoucher = (PayVoucher) t;
		// A positive channel already on the voucher wins over the computed one. Otherwise the
		// computed value is written back as transChannel.
		if(payvoucher.getTransChannel() > 0){
			transChannel = payvoucher.getTransChannel();
		}else{
			PlatformUtils.setProperty(t, "transChannel", transChannel);
		}
		
		t.getPayeeAcctBankNo();
		String strFapAbc = t.getChangeType();
		// A change type of "1" maps to fapAbc "0", and any other value, null included, maps to
		// "1".
		strFapAbc = "1".equals(strFapAbc)?"0":"1";
		PlatformUtils.setProperty(t, "fapAbc", strFapAbc);
		// whereObj "232" forces fapAbc "1" and clears the payee bank number. Otherwise setType
		// runs only when fapAbc is "0" and the amount is positive, and it may switch fapAbc back
		// to "1".
		if("232".equals(PlatformUtils.getProperty(t, "whereObj")))
		{
			PlatformUtils.setProperty(t, "fapAbc", "1");
			PlatformUtils.setProperty(t, "payee_account_bank_no", null);
		}else if("0".equals(strFapAbc)&&payAmount.signum()>0){
			//设置账户类型
			setType(t);
		}

		//柜台转账
		if(transChannel==0){
			
			// On the counter channel every field below is a fixed placeholder, and the request
			// goes out once as 7836 with isQuery false.
			PlatformUtils.setProperty(t, "cashTransFlag", "2"); //设置为非现金转账
			PlatformUtils.setProperty(t, "transReqId", "00000000"); //银行流水号

			PlatformUtils.setProperty(t, "runtimeFlag", 0);
			PlatformUtils.setProperty(t, "userCode", "");
			PlatformUtils.setProperty(t, "tellerCode", "");
			
			//设置转账类型
			PlatformUtils.setProperty(t, "settleType", "08");
			PlatformUtils.setProperty(t, "voucherType", "00000"); //设置凭证类型 
			//设置节点号
			PlatformUtils.setProperty(t, "nodeno", "XXXXX"); //设置节点号 为XXXXX 
			//设置转帐类型
			PlatformUtils.setProperty(t, "drawType", "000");
			
			MsgResBody msgResBody = doBankInterface(sc, context, t, false, setLocalWhereObj("7836"));
			return new TransReturnDTO(msgResBody.getResStatus(),msgResBody.getResMsg(), t.getTransId(), msgResBody.getBankTransId());
			
		}//网银转账
		else if(transChannel == 1){
			// The default teller is written into the session itself, so later calls on the same
			// session see it.
			if(StringUtils.isEmpty(sc.getTellerCode())){
				sc.setTellerCode("1b73");
			}
			//银行流水号
			PlatformUtils.setProperty(t, "transReqId", "1100"+sc.getTellerCode()); //银行流水号
			//网银交易业务编号：11+地市代码+柜员号

			//地市代码  从配置文件abc.city.code中获取
			String cityCode = UploadFileUtil.getFromPro("trans", "abc.city.code");
			// The e-bank request id is "11", then the configured city code, then the teller code.
			PlatformUtils.setProperty(t, "ebank_reqId", "11"+cityCode+sc.getTellerCode());
			
			PlatformUtils.setProperty(t, "userCode", sc.getUserCode());
			PlatformUtils.setProperty(t, "tellerCode", sc.getTellerCode());
			
			PlatformUtils.setProperty(t, "runtimeFlag", 1);
			if(setModeCode.equals(cashCode))
			{
				PlatformUtils.setProperty(t, "settleType", "01"); //设置现转账
				PlatformUtils.setProperty(t, "cashTransFlag", 1); //设置现金转账
				PlatformUtils.setProperty(t, "pay_voucher_code",  PlatformUtils.getProperty(t, "cash_no"));
			}else{
				
				PlatformUtils.setProperty(t, "settleType", "03"); //设置转账类型
				PlatformUtils.setProperty(t, "voucherType", "00000"); //设置凭证类型 
			}
			//划款类型
			PlatformUtils.setProperty(t, "recvAcctType", "");
			
			//判断交易类型
			String fun = "";
			// A negative amount selects 7809, and any other amount selects 7836.
			if (payAmount.signum() < 0) {
				fun = "7809";
			}else{
				fun = "7836";
				PbParameters.getStringParameter("pb.special.fund.no");
			}
			
			TransResManager resMsg = evalWhereObj(t, false, fun);
			// evalWhereObj resolves the chosen code, and only its first four characters go into
			// funcCode.
			PlatformUtils.setProperty(t, "funcCode", resMsg.getCode().substring(0, 4));//拼接功能码
			
			/*** 发送78AB请求得到返回结果********/
			HuNanABCMsgResBody resBody = (HuNanABCMsgResBody) doBankInterface(sc, context, t, true, setLocalWhereObj("78ab"));
			// The 78ab reply must succeed, because its nodeno, drawType and contrname are copied
			// onto the voucher and sent with the actual transfer. A failure throws
			// PbTransBusinessException instead of returning a status.
			if(resBody.getResStatus()==0){
				
				int cashTransFlag =  (Integer) PlatformUtils.getProperty(t, "cashTransFlag");
				PlatformUtils.setProperty(t, "nodeno", resBody.getNodeno());
				PlatformUtils.setProperty(t, "drawType", resBody.getDrawType());
				PlatformUtils.setProperty(t, "contrname", resBody.getContrname());
				
				logger.info("78ab查询账号的合约信息返回成功,节点号为："+ PlatformUtils.getProperty(t, "nodeno"));
				
				// Only the 7809 flow rewrites payee and stub fields. Cash flag 1 replaces the
				// payee name with the payer name and blanks the payee bank and account, and flags
				// 1 or 3 clear the stub fields.
				if(resMsg.getCode().equals("7809")){
					if(cashTransFlag == 1){
						//如果是取现
						String payAccName = (String) PlatformUtils.getProperty(t, "pay_account_name");
						
						PlatformUtils.setProperty(t, "payee_account_name", payAccName); //收款人账户名
						PlatformUtils.setProperty(t, "payee_account_bank", ""); //收款人银行名称
						PlatformUtils.setProperty(t, "payee_account_no", ""); //收款人银行账号
						//转账类型设置为现金 标识
						PlatformUtils.setProperty(t, "settleType", "01"); //设置现转账
					}
					
					/** 清空存根信息 **/
					if(cashTransFlag == 1||cashTransFlag == 3){
						PlatformUtils.setProperty(t, "writeoffVouNo", ""); //存根票据号码
						PlatformUtils.setProperty(t, "writeoffVouSeqNo", ""); //存根票据子号
						PlatformUtils.setProperty(t, "writeoffTlId", ""); //存根任务号				
					}
				}
				
				
				//发送专门的交易接口
				MsgResBody msgResBody = doBankInterface(sc, context, t, false,  setLocalWhereObj(resMsg.getCode()));
				if(msgResBody
						.getResStatus()==0){
					PlatformUtils.setProperty(t, "cash_no", PlatformUtils.getProperty(msgResBody, "cash_no"));
				}
				return new TransReturnDTO(msgResBody.getResStatus(),msgResBody.getResMsg(), t.getTransId(), msgResBody.getBankTransId());
			}else{
				logger.error("交易失败，原因："+resBody.getResMsg());
				throw new PbTransBusinessException(resBody.getResMsg());
			}
		}
		logger.info("转账交易结束！***************");
		return null;
	}

	/**
	 * 湖南农行----设置收款人账号类型
	 * @param t
	 */
	public void setType(IVoucher t) {
		String payee_account_no = t.getPayeeAcctNo(); //获取账号
		if(StringUtils.isEmpty(payee_account_no)) {
			return ;
		}
		String city_code = (String) PlatformUtils.getProperty(t, "city_code");
		String cityCode = UploadFileUtil.getFromPro("trans", "abc.city.code");
		// Hyphens are removed before measuring, so a number written as "xxxx-xxxx" is judged by
		// its digits alone.
		payee_account_no = payee_account_no.replaceAll("-", "");
		payee_account_no = payee_account_no.replaceAll("-", "");
		int length = payee_account_no.getBytes().length;
		// A 15-byte number gets the voucher's city_code prefixed. With a two-character code it
		// reaches 17 and is handled by the next check.
		if(length ==15) {
			PlatformUtils.setProperty(t, "payee_account_no", city_code+payee_account_no); //收款人账号
			payee_account_no = city_code+payee_account_no;
		}
		length = payee_account_no.length();
		if(length ==17) { 
			// If the number starts with the configured city code, city_code is replaced by it, so
			// the same-city comparisons below succeed. Otherwise the voucher's own city_code
			// decides.
			if(payee_account_no.startsWith(cityCode)) {
				city_code = cityCode;
			}
			// The segment is characters 7 to 10 (substring 6 to 10). For "ABCDEF0104XXXXXXX" it is
			// "0104", which gives recvAcctType "0" regardless of city.
			if(payee_account_no.substring(6, 10).equals("0104")) { //0104 储蓄卡
				PlatformUtils.setProperty(t, "recvAcctType", "0"); //划款类型
			}else if("0110".equals(payee_account_no.substring(6, 10)) || "0046".equals(payee_account_no.substring(6, 10))) {   //0046 0110 存单/存折
				// Segments 0110 and 0046 are treated as same-bank (recvAcctType "1") only in the
				// same city, and otherwise as cross-bank.
				if(cityCode.equals(city_code)) {
					PlatformUtils.setProperty(t, "fapAbc", "0");
					PlatformUtils.setProperty(t, "recvAcctType", "1"); //划款类型
				}else {
					PlatformUtils.setProperty(t, "fapAbc", "1");
					PlatformUtils.setProperty(t, "payee_account_bank_no", null); 
				}
			}else if(("0101".equals(payee_account_no.substring(6, 10)))) { //0101 对公
				if(cityCode.equals(city_code)) {
					PlatformUtils.setProperty(t, "fapAbc", "0");
					PlatformUtils.setProperty(t, "recvAcctType", "3"); //划款类型
					// Same-city 0101 numbers also carry the full normalized number in presrv1 with
					// the prefix "94=".
					PlatformUtils.setProperty(t, "presrv1", "94="+payee_account_no);  //现转账备用
				}else {
					PlatformUtils.setProperty(t, "fapAbc", "1");
					PlatformUtils.setProperty(t, "payee_account_bank_no", null); //收款人行号
				}
			}else {
				PlatformUtils.setProperty(t, "fapAbc", "1");
				PlatformUtils.setProperty(t, "payee_account_bank_no", null); //收款人行号
			}
		}else if(length ==16) {
			// Of the 16-character numbers, only those with the three listed prefixes get
			// recvAcctType "2". All others are treated as cross-bank.
			if(payee_account_no.startsWith("622830")||payee_account_no.startsWith("622820")||payee_account_no.startsWith("53591")) {
				PlatformUtils.setProperty(t, "recvAcctType", "2"); //划款类型
			}else {
				PlatformUtils.setProperty(t, "fapAbc", "1");
				PlatformUtils.setProperty(t, "payee_account_bank_no", null); //收款人行号
			}
		}else if(length ==19) {
			PlatformUtils.setProperty(t, "recvAcctType", "1"); //划款类型
		}else {
			PlatformUtils.setProperty(t, "fapAbc", "1"); //农行的跨行
			PlatformUtils.setProperty(t, "payee_account_bank_no", null); //收款人行号
		}
		// The normalized number, including any added city prefix, is always written back for
		// non-empty input.
		PlatformUtils.setProperty(t, "payee_account_no", payee_account_no); //收款人账号
	}

	@Override
	public TransReturnDTO queryTrans(Session sc, Context context,
			IVoucher t,Object...objects) throws Exception {
		boolean isSave = true; //是否保存交易信息
		if(objects ==null||objects.length==0||objects[0]==null) {
			t.setTransId(seqReq(t.getVtCode()));
			return new TransReturnDTO(1,true);
		}
		TransLogDTO log = (TransLogDTO)objects[0];
		t.setTransId(log.getTrans_log_id());
		PlatformUtils.setProperty(t, "vou_date", log.getCreate_date());
		if(log.getTrans_succ_flag()==1) {
			return new TransReturnDTO(0,false);
		}
		isSave = false;
		t.setTellerCode(sc.getTellerCode());
		t.setUserCode(sc.getUserCode());
		PlatformUtils.setProperty(t, "transReqId","00000000"); //银行流水号
		
		PlatformUtils.setProperty(t, "nodeNo","XXXXX"); //设置节点号:
		logger.info("78ab查询账号的合约信息开始！");
		// funcCode is set to 78am before the 78ab call, so the node lookup is made on behalf of
		// the status query.
		PlatformUtils.setProperty(t, "funcCode","78am");
		/*** 发送78AB请求得到返回结果********/
		HuNanABCMsgResBody msgResBody_node = (HuNanABCMsgResBody) doBankInterface(sc, context, t,true, setLocalWhereObj("78ab"));
		if(msgResBody_node.getResStatus()!=0){
			logger.error("78ab查询账号的合约信息返回失败！");
			throw new CommonException("78ab查询账号的合约信息返回失败，原因："+msgResBody_node.getResMsg());
		}
		PlatformUtils.setProperty(t, "nodeno", msgResBody_node.getNodeno());
		
		HuNanABCMsgResBody msgResBody = (HuNanABCMsgResBody) doBankInterface(sc, context, t,true, setLocalWhereObj("78am"));
		
		// A failed status query discards the logged id: a fresh one is generated and isSave
		// becomes true, so a new record is stored.
		if(msgResBody.getResponseStatus()!=0)
		{
			isSave = true;
			//交易失败生成新的交易号，摒弃系统交易记录
			t.setTransId(seqReq(t.getVtCode()));
		}
		return new TransReturnDTO(msgResBody.getResponseStatus(),msgResBody.getResMsg(),t.getTransId(),isSave);
	}

	/**
	 * 湖南农行-----生成交易流水号
	 * 流水号： 省份简称+6位（yyMMdd）日期+凭证类型+7位序列号
	 * @param vtCode
	 * @return
	 */
	String seqReq(String vtCode){
		
		String provinceShortName = PbParameters.getStringParameter("pb.province.Shortname");
		StringBuffer flowIdSb = new StringBuffer(provinceShortName);
		
		flowIdSb.append(PbUtil.getCurrDate("yyMMdd"));
		
		flowIdSb.append(vtCode);
		
		String id = IdGen.genStrId("SEQ_TRANS_FLOW_ID");
		
		if(id.length()>7) {
			id = id.substring(id.length()-7);
		}else {
			// Shorter sequence values go through ChangeUtil.getFixlenStr with length 7.
			id = ChangeUtil.getFixlenStr(id,7);
		}
		flowIdSb.append(id);
		return flowIdSb.toString();
	}
	
    /**
     * 农行----设置地市代码和付款账户编码后，按传入的参数调用银行接口
     * @param sc
     * @param context
     * @param t
     * @param isQuery 是否查询
     * @param objects 功能码等参数
     * @return
     * @throws Exception
     */
    public MsgResBody doBankInterface(Session sc, Context context, IVoucher t,
    		boolean isQuery, Object... objects) throws Exception{
    	PlatformUtils.setProperty(t, "city_code",UploadFileUtil.getFromPro("trans", "abc.city.code"));
    	//设置账户号
    	PlatformUtils.setProperty(t, "pay_account_code",sc.getBelongOrgCode());
    	final TransResManager resManager = BankTransServiceAdapter.evalWhereObj(t,isQuery,objects);
    	return super.doBankInterface(sc, context,t,resManager);
    }

	@Override
	public BigDecimal queryAcctBalance(Session sc, Context context,
			IVoucher t) throws Exception {
		return null;
	}

	@Override
	public List<BankNoDTO> queryBankNo(Session sc, Context context,
			String payeeAcctNo, String payeeAcctBankName) throws Exception {
		return null;
	}

	@Override
	public List<PayVoucher> queryPayDetail(Session sc, Context context, String admdivCode,
			String queryDate, String vtCode) throws Exception {
		return null;
	}

	@Override
	public List<MsgResBody.SerialNo> checkSerialno(Session sc, Context context, IVoucher t,
			String queryDate) throws Exception {
		PlatformUtils.setProperty(t, "transReqId","00000000");
		String taskIdAry =  (String) PlatformUtils.getProperty(t, "taskid");
		List<MsgResBody.SerialNo> serialList = new ArrayList<>();
		for (String tempTaskId : taskIdAry.split(",")) {
			PlatformUtils.setProperty(t, "taskid", tempTaskId.replaceFirst("specialNo", ""));
			//第二步。78FN读取对账报表文件
			HuNanABCMsgResBody msgResBody = (HuNanABCMsgResBody) doBankInterface(sc, context, t, true, "78fn");
			// A task must report status 0, a finish flag of 1 and a non-empty report file name.
			// Anything else throws before any download.
			if(msgResBody.getResStatus()!=0)
			{
				logger.error("78fn获取对账报表文件失败！");
				throw new CommonException("78fn获取对账报表文件失败，原因："+msgResBody.getResMsg());
			}
			if(msgResBody.getFiniflag()!=1)
			{
				logger.error("78fn获取对账报表文件失败，原因:78fm任务"+msgResBody.getFiniflagStr());
				throw new CommonException("78fn获取对账报表文件失败，原因:"+msgResBody.getResltstr());
			}
			if(StringUtils.isEmpty(msgResBody.getTaskresltB())) {
				logger.error("78fn获取对账报表文件失败，原因:报表文件名称为空！");
				throw new CommonException("78fn获取对账报表文件失败，原因:返回报表文件名称为空！");
			}
			//第三步，获取到报表文件名之后，使用aftstcp指令将流水报表下载到本地

			// 下载的文件存放本地路径
			String fileName = null;
			// The download path and command depend on the OS name. Linux accepts return codes 0
			// and -1, and any OS other than Windows or Linux throws.
			String osName = System.getProperty("os.name").toLowerCase();
			if (osName.contains("windows")) {
				String localPath = PropertiesHander.getValue("trans", "aftstcp.localPath");
				fileName = localPath+"\\" + msgResBody.getTaskresltB().trim();
				checkLocalFile(localPath, fileName);
				AftstcpUtil.aftstcpOnWindows(3, null, fileName);
			} else if (osName.contains("linux")) {
				// aftstcp指令将银行流水文件下载到本地
				String localPath = PropertiesHander.getValue("trans", "aftstcp.localPath");
				fileName = localPath+"/" + msgResBody.getTaskresltB().trim();
				checkLocalFile(localPath, fileName);
				int suc = AftstcpUtil.aftstcpOnLinux(3, "abisfile", fileName);
				if (suc != 0 && suc != -1) {
					throw new PbException("下载流水对账文件失败，异常码【" + suc + "】");
				}
			} else {
				throw new PbException("下载流水对账文件失败，获取操作系统名称失败");
			}
			
			
			//解析文件
			BufferedReader reader = null;
			try {
				File file = new File(fileName);
				// The report is gzip-compressed GBK text. Each row is split on "|!", and the
				// specialNo layout reads the same fields from different columns.
				GZIPInputStream in = new GZIPInputStream(new FileInputStream(file));
				InputStreamReader isr = new InputStreamReader(in ,"gbk");
				reader = new BufferedReader(isr);
				String line = null;
				MsgResBody.SerialNo dto = null;
				while ((line = reader.readLine()) != null) {
					//字段以 |! 分隔
					String[] l = line.split("\\|!");
					if(tempTaskId.contains("specialNo")) {
						dto= new MsgResBody.SerialNo();
						dto.setTransId(l[48].trim()); //流水号
						dto.setPayeeAcctNo(l[16].trim()); //对方账号
						dto.setTransAmt(new BigDecimal(l[25].trim()));
						// transResult is 0 only when the status column is "2", and 1 otherwise,
						// while payStatus keeps the raw value.
						dto.setTransResult(Integer.parseInt(l[46].trim().equals("2")?"0":"1")); //0 交易成功
						dto.setPayAcctNo(l[12].trim());
						dto.setTransDate(l[24].trim());   //交易日期
						dto.setTransTime(l[47].trim());   //交易时间
						dto.setPayeeAcctBankName(l[15].trim());    //收款行名称
						dto.setPayeeAcctName(l[14].trim());   //账户户名
						dto.setCashType(Integer.parseInt(l[7].trim()));   //现转标志 1 ：现金 
						dto.setVoucherNo(l[22].trim());  //凭证号
						dto.setPayStatus(Integer.parseInt(l[46].trim())); //2 成功 0 失败
						dto.setRemark(l[35].trim()); //摘要
						serialList.add(dto);
					}else {
						dto= new MsgResBody.SerialNo();
						dto.setTransId(l[39].trim()); //流水号
						dto.setPayeeAcctNo(l[19].trim()); //对方账号
						dto.setTransAmt(new BigDecimal(l[28].trim()));
						dto.setTransResult(Integer.parseInt(l[38].trim().equals("2")?"0":"1")); //0 交易成功
						dto.setPayAcctNo(l[15].trim());
						dto.setTransDate(l[4].trim());   //交易日期
						dto.setTransTime(l[5].trim());   //交易时间
						dto.setPayeeAcctBankName(l[18].trim());    //收款行名称
						dto.setPayeeAcctName(l[17].trim());   //账户户名
						dto.setCashType(Integer.parseInt(l[10].trim()));   //现转标志 1 ：现金 
						dto.setVoucherNo(l[29].trim());  //凭证号
						dto.setPayStatus(Integer.parseInt(l[38].trim())); //2 成功 0 失败
						dto.setRemark(l[30].trim()); //摘要
						serialList.add(dto);
					}
				}
			} catch (Exception e) {
				// Any parse error, such as a short row or a non-numeric amount, is wrapped in
				// CommonException and aborts the whole call. Records already collected are not
				// returned.
				throw new CommonException(e);
			}finally{
				if(reader!=null){
					reader.close();
				}
			}
		}
		
		return serialList;
	}

	/**
	 * 校验报表文件位于本地存放路径之下
	 * @param localPath
	 * @param fileName
	 * @throws Exception
	 */
	private static void checkLocalFile(String localPath, String fileName) throws Exception {
		File base = new File(String.valueOf(localPath)).getCanonicalFile();
		File target = new File(fileName).getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new PbException("下载流水对账文件失败，报表文件名称不合法");
		}
	}

	@Override
	public String queryPayeeAcctNameInBank(Session sc, Context context,
			IVoucher t) throws Exception {
		return null;
	}

	@Override
	public String reqTransDetail(Session sc, Context context,IVoucher t)
			throws Exception {
		PlatformUtils.setProperty(t, "funcCode", "7836");
		PlatformUtils.setProperty(t, "transReqId","00000000"); //银行流水号
		//第一步。78ab得到节点号node
		HuNanABCMsgResBody msgResBody_node = (HuNanABCMsgResBody) doBankInterface(sc, context, t,true, "78ab");
		if(msgResBody_node.getResStatus()!=0){
			logger.error("78ab查询账号的合约信息返回失败！");
			throw new CommonException("78ab查询账号的合约信息返回失败，原因："+msgResBody_node.getResMsg());
		}
		PlatformUtils.setProperty(t, "nodeno", msgResBody_node.getNodeno());
		PlatformUtils.setProperty(t, "pay_account_no", "");
		
		//第二步。 申请对账报表文件----78fm
		HuNanABCMsgResBody msgResBody = (HuNanABCMsgResBody) doBankInterface(sc, context, t,true, "78fm");
		if(msgResBody.getResStatus()!=0)
		{
			logger.error("78fm申请对账报表文件失败！");
			throw new CommonException("78fm申请对账报表文件失败，原因："+msgResBody.getResMsg());
		}
		
		return msgResBody.getTaskid();
	}

	@Override
	public boolean loginValidate(Session sc, Context context, String verifyCode)
			throws Exception {
		return false;
	}

	@Override
	public List<AccountTransDetailDTO> queryAccountTransDetail(Session sc,
			Context context, String account_no, String start_date,
			String end_date, String user_id, String func_code) throws Exception {
		return null;
	}

}
