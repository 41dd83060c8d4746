/*
 * Serves a bank self-service counter channel: it reads a request frame from a stream, turns its
 * fields into query conditions, sends them to the pay service chosen by transaction code, and
 * writes back a GBK-encoded response frame. doTask runs doParser, doBusiness and doResponse in
 * that order, and any exception turns into a header-only error frame. Both parsing and response
 * building follow a per-transaction field mapping loaded by transaction code. The trans_flag field
 * is set while fixed fields are parsed and read later by doBusiness, so parsing must come before
 * business handling on the same instance.
 */
package grp.pt.pb.ss.bs;

import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.ss.IPsfaPayService;
import grp.pt.pb.ss.ISelfCounterService;
import grp.pt.pb.ss.model.CCBMsgBody;
import grp.pt.pb.ss.model.CCBMsgHead;
import grp.pt.pb.ss.model.CCBReqRepeateRegion;
import grp.pt.pb.ss.model.ExchangeCondition;
import grp.pt.pb.ss.model.PbNetBankSign;
import grp.pt.pb.ss.model.TransReflectField;
import grp.pt.pb.ss.model.TransReflectObject;
import grp.pt.pb.ss.model.TransResultDTO;
import grp.pt.pb.ss.util.CCBConstant;
import grp.pt.pb.ss.util.FieldMapperUtil;
import grp.pt.pb.trans.model.AccountTransDetailDTO;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.trans.util.TransUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CCBSCServiceImpl implements ISelfCounterService{

	/**
	 * Instance state shared between parsing and business handling; it is only overwritten when a
	 * request carries a non-empty trans_flag field, so otherwise it keeps the value from an
	 * earlier request on this instance.
	 */
	String trans_flag = "";//建行交易标识：0为收款，1为退款
	private static Logger logger = Logger.getLogger(CCBSCServiceImpl.class);
	/**
	 * Both services are looked up once, when the class loads, and shared by every instance.
	 */
	private static IPsfaPayService psfaPayService = (IPsfaPayService) BeanFactoryUtil.getBean("pb.ss.psfaPayService");
	private static IPbCommonService commonService = (IPbCommonService)StaticApplication.getBean("pb.common.PbCommonService");
	
	/**
	 * Always returns a frame and never throws to the caller: success yields head, fixed fields and
	 * repeat fields, and failure yields the error head from errorResponse.
	 */
	public byte[] doTask(InputStream in) throws Exception {
		//根据柜面通的协议获取报文
		TransResultDTO resultDto = null;
		byte[] resMsgByte = null;
		CCBMsgBody msgBody = null;
		try{
			msgBody = doParser(in); //解析请求报文
			resultDto = doBusiness(msgBody.getMsgHead(),
					msgBody.getConditions(), msgBody.getRepeateRegions());//业务处理
			resMsgByte = doResponse(msgBody.getMsgHead(), resultDto, msgBody);//处理返回报文
		}catch (Exception e) {			
			logger.error("交易失败", e);
			// A failure inside doParser leaves msgBody null, so the error frame then carries no
			// message code from the request.
			resMsgByte =errorResponse(msgBody == null ? "" : msgBody.getMsgHead().getMsg_code(),e.getMessage());
		} 
		return resMsgByte;
	}

	/**
	 * 解析
	 * 
	 * @param in
	 * @throws Exception
	 */
	public CCBMsgBody doParser(InputStream in) throws Exception {

		// Parser Req Head
		byte[] reqMsgHead = SocketUtil.read(in, 43);
		// The fixed head is the first 43 bytes; the length it declares covers head plus body, so
		// the body length is derived from it.
		CCBMsgHead reqHead = parsToMsgHead(reqMsgHead);
		// Parser Req Body
		int reqBodyLen = reqHead.getMsg_len() - CCBConstant.CCB_REQ_HEAD_LEN;
		// A declared length smaller than the request head length cannot hold a body and is
		// rejected before any body bytes are read.
		if (reqBodyLen < 0) {
			throw new IOException("请求报文长度错误：" + reqHead.getMsg_len());
		}
		// For example, a declared length equal to the head length plus 300 reads exactly 300 body
		// bytes.
		byte[] reqBodyBytes = readBody(in, reqBodyLen);
		logger.info("请求报文：" + (new String(reqMsgHead, "GBK")) + (new String(reqBodyBytes, "GBK")));
		// The mapping selected by transaction code fixes the order and names of the fields that
		// parsReqBody expects; doResponse loads it again for the reply fields.
		TransReflectObject fieldMapper = FieldMapperUtil.loadFieldMappers(reqHead.getTrans_code());
		return parsReqBody(reqHead, reqBodyBytes, fieldMapper);		
	}

	/**
	 * Reads exactly len bytes in chunks of at most 8192, subtracting what each read actually
	 * returned; for example 20000 bytes read as full chunks goes 8192, 8192, then 3616. A null or
	 * empty chunk means the stream ended early and raises an IOException rather than looping
	 * forever. A len of zero returns an empty array.
	 */
	private byte[] readBody(InputStream in, int len) throws Exception {
		ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
		int remaining = len;
		while (remaining > 0) {
			byte[] chunk = SocketUtil.read(in, Math.min(remaining, 8192));
			if (chunk == null || chunk.length == 0) {
				throw new IOException("请求报文长度错误：" + len);
			}
			bodyStream.write(chunk);
			remaining -= chunk.length;
		}
		return bodyStream.toByteArray();
	}

	/**
	 * Head layout by byte offset: 0 to 8 total length, 8 to 12 message code, 12 to 14 reserve, 14
	 * next-message flag, 21 to 31 transaction time, 31 channel, 37 to 43 transaction code. Bytes
	 * 15 to 20 and 32 to 36 are not read. The length must be digits after trimming or
	 * Integer.valueOf throws; the transaction code is kept untrimmed.
	 */
	private CCBMsgHead parsToMsgHead(byte[] headBytes) {
		int msg_len = Integer.valueOf(new String(headBytes, 0, 8).trim());
		String msg_code = new String(headBytes, 8, 4);
		String reserve = new String(headBytes, 12, 2).trim();
		String next_msg_flag = new String(headBytes, 14, 1).trim();
		String trans_time= new String(headBytes, 21, 10).trim();
		String channel_code = new String(headBytes, 31, 1).trim();
		String trans_code = new String(headBytes, 37, 6);
		CCBMsgHead reqHead = new CCBMsgHead(msg_len, msg_code, reserve,
				next_msg_flag, trans_code,trans_time,channel_code);
		return reqHead;
	}

	/**
	 * Chooses the pay service call from the transaction code and, for query codes, adjusts the
	 * returned vouchers through changeBusinessType. The conditions list is the one built by
	 * parsReqBody, and some branches append to it.
	 */
	private TransResultDTO doBusiness(CCBMsgHead msgHead,
			List<ExchangeCondition> conditions,List<CCBReqRepeateRegion> repeateRegionCondition) throws Exception {
		
		String trans_code = msgHead.getTrans_code();
		TransResultDTO resultDto = null;
		
		//FS9015非工作日不允许交易
		int isWorkDay = PbParameters.getIntParameter("pb.ref.isWorkDay");//1：仅工作日交易	0：任意时间都交易
		// The workday check applies only to FS9015 and only when the parameter is set to 1; any
		// other value allows processing on any day.
		if(isWorkDay ==1 && "FS9015".equals(trans_code)){
			if(!commonService.whetherWorkDay(PbUtil.getCurrDate("yyyy-MM-dd"))){//非工作日
				throw new Exception("非工作日不允许交易！");
			}
		}
		
		if("FS9011".equals(trans_code)){
			resultDto = psfaPayService.queryAccountInfo(conditions);
		}else if("FS9012".equals(trans_code)){
			resultDto = psfaPayService.queryAccountTransDetail(conditions);
		}else if("FS9013".equals(trans_code)){
			Paging page = genPageByCondition(conditions);
			resultDto = psfaPayService.loadPayVouchers(conditions, page);
			//判断本次查询是否带有退款金额条件
			//设置业务类型
			boolean flag = false;
			// The pay_refund_amount key is only present when the request's business_type field was
			// 4, which setExchangeCondition turns into a refund-amount condition; that makes
			// changeBusinessType report refunds.
			for (ExchangeCondition exCon : conditions) {
				if("pay_refund_amount".equals(exCon.getKey())){//有退款金额的交易
					flag = true;
				}
			}
			changeBusinessType(trans_code,resultDto,flag);
		}else if("FS9014".equals(trans_code)){
			String trans_properties = null;
			for (ExchangeCondition exCon : conditions) {
				if("trans_properties".equals(exCon.getKey())){
					trans_properties = exCon.getValue()==null?"":exCon.getValue().toString();
				}
			}
			// Relies on trans_flag having been set during parsing; a refund request gets status 1
			// with a counter message and no query runs.
			if("1".equals(trans_flag)){//退款交易
				resultDto=new TransResultDTO(1,"退款业务请到柜面办理!");
				return resultDto;
			}
			// Value 1 loads handled vouchers page by page; value 0 only counts pending vouchers,
			// and getResRepBytes then sends no repeat fields for it.
			if("1".equals(trans_properties)){//已处理过的凭证
				Paging page = genPageByCondition(conditions);
				resultDto = psfaPayService.loadPayVouchers(conditions, page);
				changeBusinessType(trans_code,resultDto,false);
			}else if("0".equals(trans_properties)){//待接受的凭证
				//只统计task_id为0且未接受的凭证
				ExchangeCondition newCon1 = new ExchangeCondition("task_id", 0, "=", "1", 1);
				conditions.add(newCon1);
				ExchangeCondition is_accept= new ExchangeCondition("is_accept",0, "=", "1", 1);
				conditions.add(is_accept);
				resultDto = psfaPayService.getToBeConfirmedTransNum(conditions);
			}
		}else if("FS9015".equals(trans_code)){
			String trans_type=null;
			String operate_user_name = null;
			for (ExchangeCondition exCon : conditions) {
				if("trans_type".equals(exCon.getKey())){//交易类型
					trans_type=exCon.getValue()==null?"":exCon.getValue().toString();
				}else if("operate_user_name".equals(exCon.getKey())){
					operate_user_name = exCon.getValue()==null?"":exCon.getValue().toString();
				}
			}
			List<PayVoucher> payVoucherList=new ArrayList<PayVoucher>();
			//逐条处理重复域中的凭证
			for (CCBReqRepeateRegion exCon : repeateRegionCondition) {
				List<ExchangeCondition> newConditions=exCon.getConditions();
				newConditions.addAll(conditions);				
				if("1".equals(trans_type)){//接受
					resultDto = psfaPayService.acceptPayVoucher(newConditions,operate_user_name,true);
					// Only accepted vouchers have their business type mapped here; returned and
					// refunded vouchers keep the values the service gave them.
					changeBusinessType(trans_code,resultDto,false);
					payVoucherList.addAll(resultDto.getVouchers());
				}else if("2".equals(trans_type)){//打回
					resultDto = psfaPayService.returnPayVoucher(newConditions,operate_user_name,true);
					payVoucherList.addAll(resultDto.getVouchers());
				}else if("3".equals(trans_type)){//退款
					resultDto = psfaPayService.dealRefundPayVoucher(newConditions,operate_user_name,true);
					payVoucherList.addAll(resultDto.getVouchers());
				}
			}
			// The result object is the one from the last region, so status and message come from
			// that call, while its voucher list is replaced with the vouchers gathered from every
			// region.
			resultDto.setVouchers(payVoucherList);//所有的
		}else if("FS9016".equals(trans_code)){//收款账户签约关系查询
			resultDto = psfaPayService.queryLinkedAccount(conditions);
		}else if("FS9017".equals(trans_code)){//银行电子回单统计
			
		}
		return resultDto;
	}
	/**
	 * @Description 根据数据库检索条件创建分页信息
	 * @param conditions
	 * @return Paging
	 */
	private Paging genPageByCondition(List<ExchangeCondition> conditions) {
		// Example: page 3 with page_size 20 gives startIndex 40; missing or zero values fall back
		// to page 1 and 50 rows, giving startIndex 0. A non-numeric value throws
		// NumberFormatException.
		Paging page = new Paging();
		int now_page_code = 0;
		int page_size = 0; // 每页多少条记录
		/**解析查询DB的条件**/
		for (ExchangeCondition exCon : conditions) {				
			if("now_page_code".equals(exCon.getKey()) && exCon.getValue()!=null){//当前页码
				now_page_code = Integer.parseInt(exCon.getValue().toString());
			}
			if("page_size".equals(exCon.getKey()) && exCon.getValue()!=null){//页面条数
				page_size = Integer.parseInt(exCon.getValue().toString());
			}
		}
		now_page_code = now_page_code == 0 ? 1 : now_page_code;//默认使用第一页
		page_size = page_size == 0 ? 50 : page_size;//默认每页50条数据
		int startIndex = (now_page_code - 1) * page_size; //起始记录位置
		page.setStartIndex(startIndex);
		page.setNowPage(now_page_code);
		page.setNowPageNo(page_size);
		page.setLoadDataCount(true);
		return page;
	}
	
	/**
	 * 转换返回凭证的业务类型与交易状态
	 * FS9013,FS9015:业务类型 0未处理->1，1已接受->2，2已打回->3；
	 * 		  按退款金额查询且有退款金额时，业务类型为4，金额与日期取退款金额与退款日期
	 * FS9014:根据业务类型设置交易状态
	 * 
	 * @param trans_code 交易码
	 * @param resultDto
	 * @param sideRefund 是否按退款金额查询：true 是
	 */
	private TransResultDTO changeBusinessType(String trans_code,TransResultDTO resultDto,boolean sideRefund) {
		// FS9015 works on the processed voucher list, while the query codes work on the page data;
		// a query with no page data is returned unchanged.
		List<PayVoucher> returnVouchers = null;
		if("FS9015".equals(trans_code)){
			returnVouchers = resultDto.getVouchers();//交易处理（FS9015）
		}else{
			if(resultDto.getPageData()==null){
				return resultDto;
			}else{
				returnVouchers = (List<PayVoucher>) resultDto.getPageData().getPageData();//数据查询（FS9013,FS9014）
			}
		}
		
		if("FS9014".equals(trans_code)){
			// The checks run in order and each stops at the first match. A voucher with
			// trans_succ_flag 2 that is not business type 2 becomes 5 with its return reason as
			// the message, even if it is type 1, which would otherwise become 4. Combinations
			// matching none of the checks keep their flag.
			for(PayVoucher p : returnVouchers){
				if(0 == p.getBusiness_type()&&0==p.getTrans_succ_flag()){//未处理
					p.setTrans_succ_flag(1);
					continue;
				}
				if(2==p.getTrans_succ_flag()&&2!=p.getBusiness_type()){//非打回
					p.setTrans_succ_flag(5);
					p.setTrans_res_msg(p.getReturn_reason());
					continue;
				}
				
				if(1 == p.getBusiness_type()){//已接受
					p.setTrans_succ_flag(4);
					continue;
				}
				if(2 == p.getBusiness_type()){//已打回
					p.setTrans_succ_flag(2);
					continue;
				}
			}
		}else if("FS9015".equals(trans_code) || "FS9013".equals(trans_code)){
			// The else-if chain moves each type up by one exactly once, so a voucher at 0 becomes
			// 1 and is not then taken on to 2.
			for(PayVoucher p : returnVouchers){
				if(0 == p.getBusiness_type()){//未处理
					p.setBusiness_type(1);
				}else if(1 == p.getBusiness_type()){//已接受
					p.setBusiness_type(2);
				}else if(2 == p.getBusiness_type()){//已打回
					p.setBusiness_type(3);
				}
				
				//有退款时，以退款信息返回
				if(p.getPay_refund_amount().compareTo(BigDecimal.ZERO)>0 && sideRefund){//有退款
					p.setBusiness_type(4);
					p.setPay_amount(p.getPay_refund_amount().negate());//退款金额
					p.setPay_date(p.getPay_refund_date());//退款日期
				}
			}
		}
		return resultDto;
	}
	
	
	
	
	
	/**
	 * 处理返回给柜面通的协议
	 * 
	 * @param resultDto
	 * @param msgHead
	 * @return
	 */
	private byte[] doResponse(CCBMsgHead msgHead, TransResultDTO resultDto,CCBMsgBody msgReqBody)
			throws Exception {
		// Builds the reply head from the request's message and transaction codes, then fills in
		// paging, then builds the repeat and fixed parts, and only then knows the total length.
		String msg_code = msgHead.getMsg_code();
		String trans_code = msgHead.getTrans_code();
		ByteArrayOutputStream allStream = new ByteArrayOutputStream();
		TransReflectObject fieldMapper = FieldMapperUtil
				.loadFieldMappers(trans_code);
		String resp_code = "000000";
		// Any non-zero result status gives code 999999 and passes the result message through;
		// status 0 gives 000000.
		if (resultDto.getResStatus() != 0) {
			resp_code = "999999";
		}
		CCBMsgHead resHead = new CCBMsgHead(msg_code, "", "", resp_code, PbUtil.getCurrDate());
		resHead.setTrans_code(trans_code);
		//默认成功
		resHead.setResp_msg("成功");
		if (resultDto.getResStatus() != 0) {
			resHead.setResp_msg(resultDto.getResMsg());
		}
		// Paging must be on the head before getResRepBytes, which reads page number, page size and
		// row count from it.
		addMsgToHead(resHead, resultDto,msgReqBody.getConditions());

		// 生成报文体后写入头
		byte[] resRepBytes = getResRepBytes(resHead, resultDto,
				fieldMapper.getResRepReflectFields());
		byte[] resBytes = getResBodyBytes(resHead,
				fieldMapper.getResReflectFields());
		// The total length covers head, fixed part and repeat part, and must be set before
		// readResHead writes the head bytes.
		int msg_len = resBytes.length + resRepBytes.length + CCBConstant.CCB_RES_HEAD_LEN;
		resHead.setMsg_len(msg_len);
		// Wire order is head, then fixed fields, then repeat fields, even though the repeat part
		// was built first.
		allStream.write(resHead.readResHead());
		allStream.write(resBytes);
		allStream.write(resRepBytes);
		return allStream.toByteArray();
	}

	/**
	 * Works out total rows, page count, current page and rows on that page, then copies them to
	 * the head together with the peer, inter-bank and refund counts from the result.
	 */
	private void addMsgToHead(CCBMsgHead resHead, TransResultDTO resultDto,
			List<ExchangeCondition> conditions) {
		resHead.setSame_bank_num(resultDto.getPeer_count());
		resHead.setNot_same_bank_num(resultDto.getInter_count());
		resHead.setRefund_num(resultDto.getRefund_count());
		int data_size = 0;
		// Account and signing queries count their full in-memory lists; the other codes use the
		// total row count of the paged result, or 0 when there is no page.
		if("FS9011".equals(resHead.getTrans_code()) || "FS9016".equals(resHead.getTrans_code())){
			data_size = resultDto.getBankSigns().size();
		}else if("FS9012". equals(resHead.getTrans_code())){
			data_size = resultDto.getTransDetails().size();
		}else{
			data_size = resultDto.getPageData()==null?0:resultDto.getPageData().getDataCount();			
		}
		
		int page_num = 0;//总页数
		int voucher_sum_num = 0;//总条数
		int now_page_code = 0;//当前页码
		int page_size = 0;// 每页多少条记录
		int now_page_num = 20;//当前页条数
		int trans_properties=0; //FS9014用来判断是否返回数据
		/**解析查询DB的条件**/
		for (ExchangeCondition exCon : conditions) {				
			if("now_page_code".equals(exCon.getKey()) && exCon.getValue()!=null){//当前页码
				now_page_code = Integer.parseInt(exCon.getValue().toString());
			}
			if("page_size".equals(exCon.getKey()) && exCon.getValue()!=null){//页面条数
				page_size = Integer.parseInt(exCon.getValue().toString());
			}
			if("voucher_sum_num".equals(exCon.getKey()) && exCon.getValue()!=null){//总记录条数
				voucher_sum_num = Integer.parseInt(exCon.getValue().toString());
			}
			if("trans_properties".equals(exCon.getKey()) && exCon.getValue()!=null){
				trans_properties = Integer.parseInt(exCon.getValue().toString());
			}
		}
		now_page_code = now_page_code == 0 ? 1 : now_page_code;//默认使用第一页
		// For FS9015 and FS9017 the request's voucher_sum_num becomes the page size, so the whole
		// set is one page; for example 3 vouchers give page_size 3, one page and 3 rows on page 1.
		if("FS9015".equals(resHead.getTrans_code()) || "FS9017".equals(resHead.getTrans_code())){
			//FS9015、FS9017不分页，每页条数取总条数
			page_size=voucher_sum_num;
		}else{
			// Other codes take the total from the service result rather than from the request's
			// voucher_sum_num.
			page_size = page_size == 0 ? 50 : page_size;//默认每页50条数据
			voucher_sum_num=data_size;
		}
		// A zero page size can only come from the FS9015 and FS9017 branch when voucher_sum_num
		// was 0 or absent; it is reported as one page holding all rows.
		if(page_size==0){
			page_num= 1;
			now_page_num=voucher_sum_num;
		}else{
			// Example: 120 rows at 50 per page give 3 pages; page 1 or 2 carries 50 rows and page
			// 3 carries 120 % 50 = 20. With 0 rows the page count is 0, and the current page
			// reports 0 rows.
			page_num=voucher_sum_num%page_size==0?voucher_sum_num/page_size:(voucher_sum_num/page_size+1);// 总页数
			if(page_num-1>=now_page_code){//非最后一页
				now_page_num=page_size;
			}else if(page_num == now_page_code || page_num==0){
				if(voucher_sum_num==0){
					now_page_num=0;
				}else{					
					now_page_num=voucher_sum_num%page_size==0?page_size:(voucher_sum_num%page_size);// 当前页记录条数
				}
			}
		}
		resHead.setPage_num(page_num);
		resHead.setVoucher_sum_num(voucher_sum_num);
		resHead.setNow_page_code(now_page_code);
		resHead.setNow_page_num(now_page_num);
		resHead.setPage_size(page_size);
		resHead.setTrans_properties(trans_properties);
	}

	/**
	 * Each mapped field is written as its name, its value's GBK byte length as two characters,
	 * then the value, so a Chinese character counts as two bytes. A non-empty default value wins
	 * over the head property, and a field with no property name is written empty.
	 */
	private byte[] getResBodyBytes(CCBMsgHead resHead,
			List<TransReflectField> resReflectFields) throws IOException {
		ByteArrayOutputStream resBaos = new ByteArrayOutputStream();
		for (TransReflectField f : resReflectFields) {
			String value = "";
			if (f.getDto_name() != null) {//dto_name为null时写空值
				value = StringUtil.isNotEmpty(f.getDefault_value())?f.getDefault_value():
					PlatformUtils.getProperty(resHead, f.getDto_name()) != null ? 
							PlatformUtils.getProperty(resHead, f.getDto_name()).toString()
							:"";
			}
			resBaos.write(f.getField_name().getBytes("GBK"));//域名
			resBaos.write(TransUtil.getFixlenStrBytes(value.getBytes("GBK").length + "", 2));//值长度
			resBaos.write(value.getBytes("GBK"));//值
		}
		return resBaos.toByteArray();
	}

	/**
	 * Account and signing lists are cut to the current page by index: page 2 with size 50 and 20
	 * rows writes indices 50 to 69. Voucher lists are written whole because the service already
	 * returned a single page. Each voucher's amount is added to page_sum_amount, which is stored
	 * back on the head.
	 */
	private byte[] getResRepBytes(CCBMsgHead resHead, TransResultDTO resultDto,
			List<TransReflectField> resRepReflectFields) throws Exception {
		//分页信息取自返回头
		int now_page_code = resHead.getNow_page_code();
		int page_size = resHead.getPage_size();
		int now_page_num = resHead.getNow_page_num();
		
		//FS9014查询待接受凭证时不返回重复域
		if("FS9014".equals(resHead.getTrans_code()) && 0==resHead.getTrans_properties()){
			return new byte[0];
		}

		BigDecimal page_sum_amount = resHead.getPage_sum_amount();
		
		ByteArrayOutputStream bodyStream  = new ByteArrayOutputStream();	
		ReturnPage page = resultDto.getPageData();	
		List<PayVoucher> payVoucherList = resultDto.getVouchers();
		if("FS9011".equals(resHead.getTrans_code()) || "FS9016".equals(resHead.getTrans_code())){
			List<PbNetBankSign> bankSigns = resultDto.getBankSigns();
			if(ListUtils.isNotEmpty(bankSigns)){
				for(int i=(now_page_code-1)*page_size; i< (now_page_code-1)*page_size+now_page_num; i++){//从0开始
					PbNetBankSign p = bankSigns.get(i);//取当前页数据
					writeByteArrayOutStream(bodyStream,
							resRepReflectFields, p);
				}
			}
		}else if("FS9012".equals(resHead.getTrans_code())){
			List<AccountTransDetailDTO> accountDetails = resultDto.getTransDetails();
			if(ListUtils.isNotEmpty(accountDetails)){
				for(int i=(now_page_code-1)*page_size; i< (now_page_code-1)*page_size+now_page_num; i++){//从0开始
					AccountTransDetailDTO p = accountDetails.get(i);//取当前页数据
					writeByteArrayOutStream(bodyStream,
							resRepReflectFields, p);
				}
			}
		}else{
			//有分页数据时取分页数据，否则取处理结果凭证
			List<PayVoucher> vouchers = null;
			// Query codes carry vouchers in page data, while FS9015 carries them in the voucher
			// list set at the end of doBusiness.
			if(page != null){//查询类交易（FS9013,FS9014）
				vouchers = (List<PayVoucher>) page.getPageData();
			}else{//处理类交易(FS9015)
				vouchers = payVoucherList;
			}
			if(vouchers!=null){
				for (PayVoucher p : vouchers) {
					page_sum_amount = page_sum_amount.add(p.getPay_amount());
					writeByteArrayOutStream(bodyStream,
								resRepReflectFields, p);
				}
			}
		}
		resHead.setPage_sum_amount(page_sum_amount);
		return bodyStream.toByteArray();
	}

	/**
	 * Writes one record as name, two-character GBK length and value for every repeat field,
	 * building it in its own buffer before appending it to the body stream.
	 */
	private void writeByteArrayOutStream(ByteArrayOutputStream bodyStream,
			List<TransReflectField> resRepReflectFields,Object p) throws ParseException,
			IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (TransReflectField f : resRepReflectFields) {
			String value = "";
			if (f.getDto_name() == null){//dto_name为null，取默认值
				value = StringUtil.isNotEmpty(f.getDefault_value())?f.getDefault_value():"";
			}else{//优先取默认值，否则取对象属性
				// A non-empty default value is sent for every record in place of the object's own
				// property.
				value = StringUtil.isNotEmpty(f.getDefault_value())?f.getDefault_value(): (PlatformUtils.getProperty(p, f.getDto_name()) != null ? PlatformUtils
						.getProperty(p, f.getDto_name()).toString() : "");
			}
			//日期格式的强行转化
			if (PlatformUtils.getProperty(p, f.getDto_name()) instanceof java.sql.Timestamp) {//日期改为字符串形式，写入stream
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				value = format.format(format.parse(value));//过滤毫秒
			}
			baos.write(f.getField_name().getBytes("GBK"));//域名
			baos.write(TransUtil.getFixlenStrBytes(value.getBytes("GBK").length + "", 2));//值长度
			baos.write(value.getBytes("GBK"));//值
		}
		bodyStream.write(baos.toByteArray());
	}

	/**
	 * Builds a header-only frame whose length is just the response head length and whose response
	 * code is 999999.
	 */
	private byte[] errorResponse(String msg_code,String errorMsg) {
		if(errorMsg==null){//错误信息为空时给出默认提示
			errorMsg="交易返回信息为空，请检查柜面日志";
		}
		ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
		CCBMsgHead resHead = new CCBMsgHead(CCBConstant.CCB_RES_HEAD_LEN, msg_code, "", "", "999999", PbUtil.getCurrDate());
		try {
			errorStream.write(resHead.readResHead());
		} catch (IOException e) {
			// A write failure is logged and the frame may come back empty.
			logger.error("", e);
		}
		return errorStream.toByteArray();
	}

	/**
	 *报文解析 
	 * 
	 */
	private CCBMsgBody parsReqBody(CCBMsgHead reqHead, byte[] bodyBytes,
			TransReflectObject fieldMapper) throws Exception {
		// Fixed fields are read in mapping order and turned into conditions; for FS9015,
		// voucher_sum_num repeat groups follow them in the same body.
		String trans_code = reqHead.getTrans_code();
		//交易字段信息
		List<TransReflectField> reqReflectFields = fieldMapper
				.getReqReflectFields();
		//重复域名信息
		List<TransReflectField> reqRepReflectFields = fieldMapper.getReqRepReflectFields();
		//固定域信息
		List<ExchangeCondition> conditions = new ArrayList<ExchangeCondition>();
		//重复域信息
		List<CCBReqRepeateRegion> repeateRegions = new ArrayList<CCBReqRepeateRegion>();
		CCBReqRepeateRegion repeateRegion = new CCBReqRepeateRegion();
		List<ExchangeCondition> reqRepeateRegionCondition = repeateRegion.getConditions();
		boolean trans_log_query_flag = true;// 银行收款交易查询标识
		int dataCount = 0;
		// Each field is a three-character name, a two-digit length and the value; i points at the
		// current value, so the name sits at i-5 and the length at i-2. For example a name, then
		// 05, then hello is read as hello, and i moves by 5 + 5 to the next value.
		int i = 5;
		for (TransReflectField field : reqReflectFields) {
			String code = new String(bodyBytes, i - 5, 3);//报文中，域名
			// Fields must appear exactly in mapping order; any name mismatch aborts the request
			// with a format error.
			if (!code.equals(field.getField_name())) {
				throw new RuntimeException("请求报文格式错：请检查域号：" + field.getField_name());
			}
			int len = Integer.valueOf(new String(bodyBytes, i - 2, 2));//获取域值长度
			String value = new String(bodyBytes, i, len).trim();//域值
			// Empty values and fields with no mapped property add no condition.
			if(StringUtil.isNotEmpty(value) && StringUtil.isNotBlank(field.getDto_name())){
				setExchangeCondition(conditions, field, value);
			}
			i += 5 + len;//+5继续
		}
		
		/**FS9013交易额外条件**/
		if( "FS9013".equals(trans_code) && trans_log_query_flag ){
			// 不查询未处理的凭证
			ExchangeCondition newCon = new ExchangeCondition("business_type", 0, "!=", "1", 1);
			conditions.add(newCon);
		}
		// Every transaction, whatever its code, gets this vt_code condition.
		ExchangeCondition newCon2 = new ExchangeCondition("vt_code", VtConstant.ACCREDIT_VT_CODE, "=", "0", 1);
		conditions.add(newCon2); // 增加条件vt_code=8202，只查询进账的交易
		// voucher_sum_num sets how many repeat groups FS9015 reads next; a missing value gives
		// zero groups.
		for (ExchangeCondition exCon : conditions) {			
			if("trans_flag".equals(exCon.getKey())){
				if(exCon.getValue()!=null){
					trans_log_query_flag = false; //是交易查询
				}
			}else if("voucher_sum_num".equals(exCon.getKey()) && exCon.getValue()!=null){//总记录条数
				dataCount = Integer.parseInt(exCon.getValue().toString());
			}
		}
		
		
		//增加重复域内容
		int index = 0;
		// Repeat groups continue at the same offset i where the fixed fields ended, and each group
		// must list every repeat field in mapping order. Unlike fixed fields, a value is kept even
		// if its field has no property name.
		if( "FS9015".equals(trans_code)){//FS9015按总记录条数解析重复域
			for (int dataIndex = 0; dataIndex < dataCount; dataIndex++) {
				reqRepeateRegionCondition = new ArrayList<ExchangeCondition>();
				repeateRegion = new CCBReqRepeateRegion();
				for (TransReflectField field : reqRepReflectFields) {
					String code = new String(bodyBytes, i - 5, 3);
					if (!code.equals(field.getField_name())) {
						throw new RuntimeException("请求报文格式错：请检查域号："
								+ field.getField_name());
					}
					int len = Integer.valueOf(new String(bodyBytes, i - 2, 2));
					String value = new String(bodyBytes, i, len).trim();
					if (StringUtil.isNotEmpty(value)) {
						setExchangeCondition(reqRepeateRegionCondition, field,value);
					}
					i += 5 + len;
					index++;
				}
				repeateRegion.setConditions(reqRepeateRegionCondition);
				repeateRegions.add(repeateRegion);
			}
		}
		return new CCBMsgBody(reqHead, conditions, repeateRegions);
	}
	
	//设置查询条件
	private void setExchangeCondition(List<ExchangeCondition> conditions,
			TransReflectField field, String value) {
		// Turns one parsed field into zero or more conditions; the coded fields below become fixed
		// database conditions instead of being passed through.
		if("trans_flag".equals(field.getDto_name())){
			// Storing trans_flag here means it must come before pay_amount fields in the mapping
			// order for the refund branch below to see this request's value.
			trans_flag= value;
			// Flag 0 keeps positive amounts and 1 keeps negative ones; any other value adds no
			// condition.
			if(value.equals("0")){ 
				//PAY_AMOUNT>0
				ExchangeCondition newCon1 = new ExchangeCondition("pay_amount", 0, ">", "1", 1);
				conditions.add(newCon1);
			}else if(value.equals("1")){
				//PAY_AMOUNT<0
				ExchangeCondition newCon1 = new ExchangeCondition("pay_amount", 0, "<", "1", 1);
				conditions.add(newCon1);				
			}
		}else if("business_type".equals(field.getDto_name())){
			// Code 1 selects vouchers with business type 0, no task and not accepted; 2 and 3
			// select types 1 and 2; 4 requires a positive refund amount, which doBusiness detects
			// for FS9013.
			if(value.equals("1")){//未发送过业务类型
				ExchangeCondition newCon = new ExchangeCondition("business_type", 0, "=", "1", 1);
				conditions.add(newCon);
				ExchangeCondition newCon1 = new ExchangeCondition("task_id", 0, "=", "1", 1);
				conditions.add(newCon1);
				ExchangeCondition is_accept= new ExchangeCondition("is_accept",0, "=", "1", 1);
				conditions.add(is_accept);
			}else if(value.equals("2")){//已发送过业务类型
				ExchangeCondition newCon = new ExchangeCondition("business_type", 1, "=", "1", 1);
				conditions.add(newCon);
			}else if(value.equals("3")){//被打回业务类型
				ExchangeCondition newCon = new ExchangeCondition("business_type", 2, "=", "1", 1);
				conditions.add(newCon);
			}else if(value.equals("4")){//是否退款
				ExchangeCondition newCon = new ExchangeCondition("pay_refund_amount", 0, ">", "1", 1);
				conditions.add(newCon);
			}
		}else if("is_self_counter".equals(field.getDto_name())){//是否是自营柜台交易
			// Request code 1 maps to stored value 1 and code 2 maps to 0; other codes add nothing.
			// The same scheme applies to is_same_bank.
			if(value.equals("1")){
				//is_self_counter=1
				ExchangeCondition newCon1 = new ExchangeCondition("is_self_counter", 1, "=",
						"1", 1);
				conditions.add(newCon1);
			}else if(value.equals("2")){
				//is_self_counter=0
				ExchangeCondition newCon = new ExchangeCondition("is_self_counter", 0, "=",
						"1", 1);
				conditions.add(newCon);
			}
		}else if("is_same_bank".equals(field.getDto_name())){//是否同行交易
			if(value.equals("1")){
				//is_same_bank=1
				ExchangeCondition newCon1 = new ExchangeCondition("is_same_bank", 1, "=", "1", 1);
				conditions.add(newCon1);
			}else if(value.equals("2")){
				//is_same_bank=0
				ExchangeCondition newCon = new ExchangeCondition("is_same_bank", 0, "=", "1", 1);
				conditions.add(newCon);
			}
		}else if("business_type_code".equals(field.getDto_name())){
			// A value of 0 means every business type, so no condition is added.
			if(!value.equals("0")){//0表示全部
				ExchangeCondition newCon1 = new ExchangeCondition("business_type_code", value, "=","0", 1);
				conditions.add(newCon1);
			}
		}else if("1".equals(trans_flag) && "pay_amount".equals(field.getDto_name())
				&& ">=".equals(field.getField_oprater()) ){//退款
			// For a refund with the lower-bound field, the amount is matched exactly as a
			// negative: 100.00 becomes an equality test on -100.00.
			ExchangeCondition newCon1 = new ExchangeCondition("pay_amount", "-"+value, "=","1", 1);
			conditions.add(newCon1);
		}else if("pay_amount".equals(field.getDto_name()) 
				&& "<=".equals(field.getField_oprater()) && ("0.00".equals(value) || "0".equals(value))){//金额上限为0时不加条件
			
		}else{ // 其它字段直接作为查询条件
			// Any other field becomes a condition with the operator, type and SQL flag from its
			// mapping.
			ExchangeCondition con = new ExchangeCondition(field.getDto_name(),
					value, field.getField_oprater(), field.getField_type(), field
							.getIs_sql_field());
			conditions.add(con);
		}
	}
}
