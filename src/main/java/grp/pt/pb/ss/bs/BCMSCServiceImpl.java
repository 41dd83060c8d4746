/*
 * Serves one request of a fixed-length socket protocol: a 12-byte header (an 8-digit length, then
 * the trans code) is read, and the body is decoded with a per-trans-code field mapper into query
 * conditions and, for E201–E204 and E305, a list of repeated records. doBusiness sends each trans
 * code to a payment service call, and changeBusinessType rewrites status fields in the result. The
 * reply is a GBK byte array: a header filled with paging and count data, the single fields, then
 * one page of repeated records. If anything throws on this path, doTask returns a header-only
 * error reply. The two static service beans are the only state shared between requests.
 */
package grp.pt.pb.ss.bs;

import grp.pt.pb.common.IPbCommonService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.RefundSerial;
import grp.pt.pb.ss.IPsfaPayService;
import grp.pt.pb.ss.ISelfCounterService;
import grp.pt.pb.ss.model.BCMMsgBody;
import grp.pt.pb.ss.model.BCMMsgHead;
import grp.pt.pb.ss.model.BCMReqRepeateRegion;
import grp.pt.pb.ss.model.ExchangeCondition;
import grp.pt.pb.ss.model.TransReflectField;
import grp.pt.pb.ss.model.TransReflectObject;
import grp.pt.pb.ss.model.TransResultDTO;
import grp.pt.pb.ss.util.BCMConstant;
import grp.pt.pb.ss.util.FieldMapperUtil;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.trans.util.TransUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class BCMSCServiceImpl implements ISelfCounterService {
	private static final String DEPRECATION = "deprecation";
	private static Logger logger = Logger.getLogger(BCMSCServiceImpl.class);
	/**
	 * Static fields are set once, when the class is initialised, so both bean lookups happen on
	 * first use of the class and are shared by all later requests.
	 */
	private static IPsfaPayService psfaPayService = (IPsfaPayService) BeanFactoryUtil.getBean("pb.ss.psfaPayService");
	private static IPbCommonService commonService = (IPbCommonService) StaticApplication
			.getBean("pb.common.PbCommonService");

	@Override
	public byte[] doTask(InputStream in) throws Exception {
		TransResultDTO resultDto = null;
		byte[] resMsgByte = null;

		BCMMsgBody msgBody = null;
		BCMMsgHead msgHead = null;
		// Declared outside the try block so that the error reply can reuse whatever code was read.
		// If doParser fails, it is still null.
		String msg_code = null;
		try {
			msgBody = doParser(in);
			msgHead = msgBody.getMsgHead();
			msg_code = msgHead.getMsg_code();
			resultDto = doBusiness(msgHead.getTrans_code(), msgBody.getConditions(), msgBody.getRepeateRegions());
			resMsgByte = doResponse(msgHead, resultDto, msgBody);
		} catch (Exception e) {
			logger.error("交易失败", e);
			resMsgByte = errorResponse(msg_code, e.getMessage());
		}
		return resMsgByte;
	}

	/**
	 * Reads exactly 12 header bytes, then as many body bytes as the header's length field says,
	 * less the trans-code length. The parsed body comes with its conditions already built.
	 */
	public BCMMsgBody doParser(InputStream in) throws Exception {
		// 读入请求报文头
		byte[] reqMsgHead = SocketUtil.read(in, 12);
		// 解析报文头
		BCMMsgHead reqHead = parsToMsgHead(reqMsgHead);
		// This guard keeps the body read size from going negative for a short or zero length
		// field.
		if (reqHead.getMsg_len() < BCMConstant.BCM_TRANS_CODE_LEN) {
			throw new Exception("报文长度错误：" + reqHead.getMsg_len());
		}
		// 读入请求报文体
		byte[] reqBodyBytes = SocketUtil.read(in, reqHead.getMsg_len() - BCMConstant.BCM_TRANS_CODE_LEN);// 这里-4的原因是因为报文头是12位,报文长度是8位,业务代码是4位
		logger.info("请求报文：" + new String(reqMsgHead, "GBK") + new String(reqBodyBytes, "GBK"));
		// 解析报文体
		TransReflectObject fieldMapper = FieldMapperUtil.loadFieldMappers(reqHead.getTrans_code());
		return parsReqBody(reqHead, reqBodyBytes, fieldMapper);
	}

	/**
	 * The first 8 bytes are a space-padded decimal length, and the next bytes are the trans code.
	 * A non-numeric length throws NumberFormatException, which doTask turns into the error reply.
	 */
	private BCMMsgHead parsToMsgHead(byte[] headBytes) {
		int msg_len = Integer.valueOf(new String(headBytes, 0, 8).trim());
		String trans_code = new String(headBytes, 8, BCMConstant.BCM_TRANS_CODE_LEN).trim();
		return new BCMMsgHead(msg_len, trans_code);
	}

	/**
	 * Returns null for any trans code that no branch handles. The null then fails inside
	 * doResponse, and doTask answers with the error reply.
	 */
	private TransResultDTO doBusiness(String trans_code, List<ExchangeCondition> conditions,
			List<BCMReqRepeateRegion> repeateRegionCondition) throws Exception {
		TransResultDTO resultDto = null;
		// 工作日生效参数，不为工作日不允许操作
		int isWorkDay = PbParameters.getIntParameter("pb.ref.isWorkDay");// 0表示周六、日也可以进行相关操作，1表示不可以
		if (isWorkDay == 1 && (("E201".equals(trans_code)) || ("E202".equals(trans_code)) || ("E203".equals(trans_code))
				|| ("E204".equals(trans_code)) || ("E305".equals(trans_code)))) {
			// When the parameter is 1, the write-type codes (E201–E204 and E305) are refused on
			// days that commonService does not report as work days.
			if (!commonService.whetherWorkDay(PbUtil.getCurrDate("yyyy-MM-dd"))) {
				throw new Exception("非工作日不允许交易！");
			}
		}
		if ("E101".equals(trans_code)) {
			// 只统计未接受的凭证
			ExchangeCondition is_accept = new ExchangeCondition("is_accept", 0, "=", "1", 1);
			// Adds to the caller's list, so the extra condition is also seen later by addMsgToHead
			// when it reads the request conditions.
			conditions.add(is_accept);
			resultDto = psfaPayService.getToBeConfirmedTransNum(conditions);
		} else if ("E102".equals(trans_code)) {
			resultDto = psfaPayService.loadPayVouchers(conditions, null);
			changeBusinessType(trans_code, resultDto);
		} else if ("E103".equals(trans_code)) {
			resultDto = psfaPayService.loadPayVouchers(conditions, null);
			changeBusinessType(trans_code, resultDto);
		} else if ("E104".equals(trans_code)) {
			resultDto = psfaPayService.loadTransLogs(conditions, null);
			changeBusinessType(trans_code, resultDto);
		} else if ("E105".equals(trans_code)) {
			resultDto = psfaPayService.loadOriPayVoucher(conditions);
			// 原凭证信息查询
		} else if ("E201".equals(trans_code) || "E202".equals(trans_code)) {
			// 单条凭证确认和补录
			List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
			List<ExchangeCondition> newConditions;
			// Each record's own condition list gets the shared header conditions appended, and the
			// service runs once per record. resultDto ends up holding the last call's status and
			// counts, with its vouchers replaced by the vouchers from all calls. An empty record
			// list leaves resultDto null at setVouchers, which ends in the error reply.
			for (BCMReqRepeateRegion exCon : repeateRegionCondition) {
				newConditions = exCon.getConditions();
				newConditions.addAll(conditions);
				// 多条凭证确认和补录
				resultDto = psfaPayService.acceptPayVoucher(newConditions, "", true);
				// Runs before merging, so each call's vouchers take that call's own resStatus, not
				// the final one.
				changeBusinessType(trans_code, resultDto);
				payVoucherList.addAll(resultDto.getVouchers());
			}
			resultDto.setVouchers(payVoucherList);
		} else if ("E203".equals(trans_code)) {
			// 退回补录
			List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
			// Same per-record loop as E201/E202, but it returns vouchers. The returnMsg condition
			// that parsReqBody added reaches every record through the appended header conditions.
			for (BCMReqRepeateRegion exCon : repeateRegionCondition) {
				List<ExchangeCondition> newConditions = exCon.getConditions();
				newConditions.addAll(conditions);
				resultDto = psfaPayService.returnPayVoucher(newConditions, "", true);
				changeBusinessType(trans_code, resultDto);
				payVoucherList.addAll(resultDto.getVouchers());
			}
			resultDto.setVouchers(payVoucherList);
		} else if ("E204".equals(trans_code)) {
			// 多条退款
			List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
			for (BCMReqRepeateRegion exCon : repeateRegionCondition) {
				List<ExchangeCondition> newConditions = exCon.getConditions();
				newConditions.addAll(conditions);
				// First finds the vouchers that match the record, then refunds them one at a time.
				resultDto = psfaPayService.loadPayVouchers(newConditions, null);
				List<PayVoucher> payvouchers = resultDto.getVouchers();
				for (PayVoucher p : payvouchers) {
					// Each voucher gets a fresh copy of the conditions, so the pay_voucher_id
					// added for one voucher is not left in the list for the next. If the lookup
					// finds no vouchers, resultDto stays as the lookup result for that record.
					List<ExchangeCondition> refundConditions = new ArrayList<ExchangeCondition>(newConditions);
					ExchangeCondition newCon = new ExchangeCondition("pay_voucher_id",
							Long.valueOf(p.getPay_voucher_id()), "=", "1", 0);
					refundConditions.add(newCon);
					resultDto = psfaPayService.dealRefundNeedMatch(refundConditions, true);
					changeBusinessType(trans_code, resultDto);
					payVoucherList.addAll(resultDto.getVouchers());
				}
			}
			resultDto.setVouchers(payVoucherList);
		} else if ("E305".equals(trans_code)) {
			// 退款凭证查询
			List<RefundSerial> refundSerialList = new ArrayList<RefundSerial>();
			// Collects refund serials instead of vouchers. resultDto is again the last call's
			// object, with the merged serial list.
			for (BCMReqRepeateRegion exCon : repeateRegionCondition) {
				List<ExchangeCondition> newConditions = exCon.getConditions();
				newConditions.addAll(conditions);
				resultDto = psfaPayService.refundMatch(newConditions);
				changeBusinessType(trans_code, resultDto);
				refundSerialList.addAll(resultDto.getRefundSerial());
			}
			resultDto.setRefundSerial(refundSerialList);
		}
		return resultDto;
	}

	/**
	 * 交易状态赋值
	 * 
	 * @param resultDto
	 */
	private TransResultDTO changeBusinessType(String trans_code, TransResultDTO resultDto) {
		List<PayVoucher> returnVouchers = resultDto.getVouchers();
		List<RefundSerial> refundSerialList = resultDto.getRefundSerial();
		if ("E103".equals(trans_code) || "E102".equals(trans_code)) {
			// 索引4代表支付 索引3代表退款
			for (PayVoucher p : returnVouchers) {
				if (p.getBusiness_type() == 0) {
					p.setBusiness_type(4);
				} else if (p.getBusiness_type() == 1) {
					p.setBusiness_type(3);
				}
			}
		} else if ("E201".equals(trans_code) || "E202".equals(trans_code) || "E203".equals(trans_code)
				|| "E204".equals(trans_code)) {
			for (PayVoucher p : returnVouchers) {
				if (resultDto.getResStatus() == 0) {
					p.setVoucher_status("S");
					p.setVoucher_status_des("成功");
				} else if (resultDto.getResStatus() == 1) {
					p.setVoucher_status("F");
					p.setVoucher_status_des("失败");
				} else if (resultDto.getResStatus() == -1) {
					p.setVoucher_status("T");
					p.setVoucher_status_des("超时");
				}
			}
		} else if ("E305".equals(trans_code)) {
			for (RefundSerial refundSerial : refundSerialList) {
				if (refundSerial.getIs_match() == 2) {
					refundSerial.setVoucher_status("S");
					refundSerial.setVoucher_status_des("成功");
				} else {
					refundSerial.setVoucher_status("F");
					refundSerial.setVoucher_status_des("退款金额大于可退余额,转人工处理！");
				}
			}

		}
		return resultDto;
	}

	/**
	 * addMsgToHead has to run before both body builders, because getResRepBytes reads the paging
	 * fields it stores in the header. The repeated part is built first but written last, after the
	 * single fields.
	 */
	private byte[] doResponse(BCMMsgHead msgHead, TransResultDTO resultDto, BCMMsgBody msgReqBody) throws Exception {

		String msg_code = msgHead.getMsg_code();
		String trans_code = msgHead.getTrans_code();
		ByteArrayOutputStream allStream = new ByteArrayOutputStream();
		// 读取报文映射对象
		TransReflectObject fieldMapper = FieldMapperUtil.loadFieldMappers(trans_code);
		String resp_code = "SC0000";
		String resp_msg = "处理成功";
		// Any non-zero status, including -1, gives the generic error code, while the body is still
		// built as normal.
		if (resultDto.getResStatus() != 0) {
			resp_code = "ER9999";
			resp_msg = "其他异常";
		}
		// 将返回结果信息转换成报文头
		msgHead.setMsg_code(msg_code);
		msgHead.setResp_code(resp_code);
		msgHead.setResp_msg(resp_msg);
		msgHead.setTrans_code(trans_code);
		addMsgToHead(msgHead, resultDto, msgReqBody.getConditions());

		// 生成返回的报文体
		byte[] resRepBytes = getResRepBytes(msgHead, resultDto, fieldMapper.getResRepReflectFields());
		byte[] resBytes = getResBodyBytes(msgHead, fieldMapper.getResReflectFields());

		// The length covers both body parts plus a fixed 206. For example, 40 single-field bytes
		// and 300 record bytes give 546.
		int msg_len = resBytes.length + resRepBytes.length + 206;
		msgHead.setMsg_len(msg_len);

		// 合并返回报文
		allStream.write(msgHead.readResHead());
		allStream.write(resBytes);
		allStream.write(resRepBytes);
		// 返回字符信息
		return allStream.toByteArray();
	}

	/**
	 * Fills the count and paging fields that the header and getResRepBytes use. The page number
	 * and page size come from the request conditions. A non-numeric value there throws
	 * NumberFormatException.
	 */
	private void addMsgToHead(BCMMsgHead resHead, TransResultDTO resultDto, List<ExchangeCondition> conditions) {
		// 数据总数
		int data_size = 0;
		// The record count is the voucher list size for voucher codes and the refund serial size
		// for E104/E305. For any other code, such as E101, it stays 0.
		if ("E102".equals(resHead.getTrans_code()) || "E103".equals(resHead.getTrans_code())
				|| "E105".equals(resHead.getTrans_code()) || "E201".equals(resHead.getTrans_code())
				|| "E202".equals(resHead.getTrans_code()) || "E203".equals(resHead.getTrans_code())
				|| "E204".equals(resHead.getTrans_code())) {
			data_size = resultDto.getVouchers().size();
			resHead.setRecordsCount(data_size);
		} else if ("E104".equals(resHead.getTrans_code()) || "E305".equals(resHead.getTrans_code())) {
			data_size = resultDto.getRefundSerial().size();
			resHead.setRecordsCount(data_size);
		}
		int page_num = 0;// 代表总页数
		int voucher_sum_num = 0;// 结果记录长度
		int now_page_code = 0;
		int page_size = 0;
		// Stays 20 when the requested page is past the last page, because neither paging branch
		// below sets it then.
		int now_page_num = 20;
		int trans_properties = 0;
		for (ExchangeCondition exCon : conditions) {
			if ("now_page_code".equals(exCon.getKey())) {
				if (exCon.getValue() != null)
					now_page_code = Integer.parseInt(exCon.getValue().toString());
			}
			if ("page_size".equals(exCon.getKey())) {
				if (exCon.getValue() != null)
					page_size = Integer.parseInt(exCon.getValue().toString());
			}
			if ("voucher_sum_num".equals(exCon.getKey())) {
				if (exCon.getValue() != null)
					voucher_sum_num = Integer.parseInt(exCon.getValue().toString());
			}
			if ("trans_properties".equals(exCon.getKey())) {
				if (exCon.getValue() != null)
					trans_properties = Integer.parseInt(exCon.getValue().toString());
			}
		}
		// 现在页码
		now_page_code = now_page_code == 0 ? 1 : now_page_code;
		// 分页大小
		if (!"".equals(resHead.getTrans_code()) && !"FS9017".equals(resHead.getTrans_code())) {
			// 非附件查询
			page_size = page_size == 0 ? 50 : page_size;
			voucher_sum_num = data_size;
		} else {
			// 附件信息查询
			page_size = voucher_sum_num;
		}
		// 分页大小为0时只有一页
		if (page_size == 0) {
			page_num = 1;
			now_page_num = voucher_sum_num;
		} else {
			// 计算总页数和当前页记录数
			page_num = voucher_sum_num % page_size == 0 ? voucher_sum_num / page_size : voucher_sum_num / page_size + 1;
			if (page_num - 1 >= now_page_code) {
				now_page_num = page_size;
			} else if (page_num == now_page_code) {
				now_page_num = voucher_sum_num % page_size == 0 ? page_size : voucher_sum_num % page_size;
			}
		}
		resHead.setPage_num(page_num);
		resHead.setVoucher_sum_num(voucher_sum_num);
		resHead.setNow_page_code(now_page_code);
		resHead.setNow_page_num(now_page_num);
		resHead.setPage_size(page_size);
		resHead.setTrans_properties(trans_properties);
		// The transfer, cross-transfer and return counts are copied straight from the service
		// result.
		resHead.setTransferCount(resultDto.getPeer_count());
		resHead.setCrossTransferCount(resultDto.getInter_count());
		resHead.setReturnCount(resultDto.getRefund_count());
	}

	/**
	 * Sorts the mapper's field list in place by field_order, then writes each field from the
	 * header's properties at a fixed length. A non-empty default_value wins over the property, and
	 * a null property becomes an empty string.
	 */
	private byte[] getResBodyBytes(BCMMsgHead resHead, List<TransReflectField> resReflectFields) throws IOException {
		Collections.sort(resReflectFields, new Comparator<TransReflectField>() {
			@Override
			public int compare(TransReflectField o1, TransReflectField o2) {
				return o1.getField_order() - o2.getField_order();
			}
		});
		ByteArrayOutputStream resBaos = new ByteArrayOutputStream();
		// This runs after doResponse has set the message, so the header written to the stream
		// carries this text.
		resHead.setResp_msg("处理成功");
		for (TransReflectField f : resReflectFields) {

			String value = "";
			// A field without a dto_name writes an empty value at its length, even when it has a
			// default_value.
			if (f.getDto_name() != null) {
				value = StringUtil.isNotEmpty(f.getDefault_value()) ? f.getDefault_value()
						: (PlatformUtils.getProperty(resHead, f.getDto_name()) == null ? ""
								: PlatformUtils.getProperty(resHead, f.getDto_name()).toString());
			}
			resBaos.write(TransUtil.getFixlenStrBytes(value, f.getField_length()));
		}
		return resBaos.toByteArray();
	}

	/**
	 * Writes only the current page: records from (now_page_code − 1) × page_size up to
	 * now_page_num of them, stopping early when the index reaches the list size. For example, page
	 * 3 with size 20 and 5 records writes indices 40 to 44.
	 */
	private byte[] getResRepBytes(BCMMsgHead resHead, TransResultDTO resultDto, List<TransReflectField> resRepReflectFields)
			throws IOException {
		int now_page_code = resHead.getNow_page_code();// 当前页面
		int page_size = resHead.getPage_size();// 页面大小
		int now_page_num = resHead.getNow_page_num();// 当前记录数
		// 如果是客户端附件查询，且不包括正文，返回空内容
		if (("FS9014".equals(resHead.getTrans_code())) && (0 == resHead.getTrans_properties())) {
			return new byte[0];
		}
		Collections.sort(resRepReflectFields, new Comparator<TransReflectField>() {
			@Override
			public int compare(TransReflectField o1, TransReflectField o2) {
				return o1.getField_order() - o2.getField_order();
			}
		});
		ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
		// E104是查询退款结果
		// E305是退款凭证查询
		if ("E104".equals(resHead.getTrans_code()) || "E305".equals(resHead.getTrans_code())) {
			List<RefundSerial> refundSerial = resultDto.getRefundSerial();
			if (ListUtils.isNotEmpty(refundSerial)) {
				// E104 and E305 always come through this branch, so their records come from the
				// refund serial list.
				for (int i = (now_page_code - 1) * page_size; i < (now_page_code - 1) * page_size + now_page_num
						&& (i != refundSerial.size()); i++) {
					RefundSerial p = refundSerial.get(i);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					for (TransReflectField f : resRepReflectFields) {
						String value = "";
						if (f.getDto_name() == null) {
							value = StringUtil.isNotEmpty(f.getDefault_value()) ? f.getDefault_value() : "";
						} else {
							value = StringUtil.isNotEmpty(f.getDefault_value()) ? f.getDefault_value()
									: (PlatformUtils.getProperty(p, f.getDto_name()) == null ? ""
											: PlatformUtils.getProperty(p, f.getDto_name()).toString());
						}
						// Date-like values longer than 8 characters keep their first 10 characters
						// with the dashes removed. A "yyyy-MM-dd hh:mm:ss" value therefore becomes
						// "yyyyMMdd".
						if(f.getDto_name() != null && (f.getDto_name().toUpperCase().equals("HOLD1")||
								f.getDto_name().toUpperCase().equals("PAY_DATE")||
								f.getDto_name().toUpperCase().equals("CREATE_DATE")||
								f.getDto_name().toUpperCase().equals("TRANS_DATE"))&&
								!value.equals("")&&value.length()>8){
							value=value.substring(0, 10).replaceAll("-", "");
						}
						// TransUtil sizes the text to field_length with a space filler. It is then
						// encoded as GBK, so the byte width depends on that encoding.
						value = TransUtil.getFixlenStrBytesByFlex(value, f.getField_length(), " ");
						baos.write(value.getBytes("GBK"));
					}
					bodyStream.write(baos.toByteArray());
				}
			}
		} else {
			List<PayVoucher> vouchers = resultDto.getVouchers();
			if (ListUtils.isNotEmpty(vouchers)) {
				for (int i = (now_page_code - 1) * page_size; i < (now_page_code - 1) * page_size + now_page_num
						&& (i != vouchers.size()); i++) {
					PayVoucher p = vouchers.get(i);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					for (TransReflectField f : resRepReflectFields) {
						String value = "";
						if (f.getDto_name() == null) {
							value = StringUtil.isNotEmpty(f.getDefault_value()) ? f.getDefault_value() : "";
						} else {
							value = StringUtil.isNotEmpty(f.getDefault_value()) ? f.getDefault_value()
									: (PlatformUtils.getProperty(p, f.getDto_name()) == null ? ""
											: PlatformUtils.getProperty(p, f.getDto_name()).toString());
						}
						// E104时凭证编号置空
						if ("E104".equals(resHead.getTrans_code()) && (f.getDto_name().equals("pay_voucher_code"))) {
							value = "";
						}
						// 日期类字段只保留年月日
						if(f.getDto_name() != null && (f.getDto_name().toUpperCase().equals("HOLD1")||
								f.getDto_name().toUpperCase().equals("PAY_DATE")||
								f.getDto_name().toUpperCase().equals("CREATE_DATE"))&&
								!value.equals("")&&value.length()>10){
							value=value.substring(0, 10).replaceAll("-", "");
						}

						value = TransUtil.getFixlenStrBytesByFlex(value, f.getField_length(), " ");
						baos.write(value.getBytes("GBK"));
					}
					bodyStream.write(baos.toByteArray());
				}
			}
		}
		return bodyStream.toByteArray();
	}

	/**
	 * Builds a header-only reply with a fixed length of 206 + 8, the code ER9999 and the error
	 * text, or a default text when the exception had no message.
	 */
	private byte[] errorResponse(String msg_code, String errorMsg) {
		errorMsg = errorMsg == null ? "交易返回信息为空，请检查柜面日志" : errorMsg;
		ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
		// 返回统一的错误状态码
		BCMMsgHead resHead = new BCMMsgHead(206 + 8, msg_code, "ER9999", errorMsg);
		try {
			errorStream.write(resHead.readResHead());
		} catch (IOException e) {
			logger.error("", e);
		}
		return errorStream.toByteArray();
	}

	/**
	 * Walks the body with one running offset i. The single fields are read first, in mapper order,
	 * then the repeated records are read from where the single fields end. Each slice is decoded
	 * as GBK and trimmed.
	 */
	private BCMMsgBody parsReqBody(BCMMsgHead reqHead, byte[] bodyBytes, TransReflectObject fieldMapper) throws Exception {
		String trans_code = reqHead.getTrans_code();
		// 取得请求请求字段对象
		List<TransReflectField> reqReflectFields = fieldMapper.getReqReflectFields();
		List<TransReflectField> reqRepReflectFields = fieldMapper.getReqRepReflectFields();
		List<ExchangeCondition> conditions = new ArrayList<ExchangeCondition>();
		List<BCMReqRepeateRegion> repeateRegions = new ArrayList<BCMReqRepeateRegion>();
		BCMReqRepeateRegion repeateRegion = new BCMReqRepeateRegion();
		List<ExchangeCondition> reqRepeateRegionCondition = repeateRegion.getConditions();

		boolean trans_log_query_flag = true;
		// 重复区记录数
		int dataCount = 0;
		int i = 0;
		for (TransReflectField field : reqReflectFields) {
			checkFieldRange(bodyBytes, i, field.getField_length());
			String value = new String(bodyBytes, i, field.getField_length(), "GBK").trim();
			// Blank single fields add no condition. Repeated-record fields below are passed on
			// even when blank.
			if (StringUtil.isNotEmpty(value)) {
				setExchangeCondition(reqHead, conditions, field, value);
			}
			i += field.getField_length();
		}
		// 以下交易支持多笔传输
		if (("E201".equals(trans_code)) || ("E202".equals(trans_code)) || ("E203".equals(trans_code))
				|| ("E204".equals(trans_code)) || ("E305".equals(trans_code))) {
			// Each multi-record code has a fixed record width. The record count is the remaining
			// bytes divided by that width, and any partial tail is ignored: 250 remaining bytes
			// for E203 give 2 records, and 46 bytes stay unread. The loop reads with the mapper's
			// field lengths, so their sum has to match this width for records to line up.
			int len = 0;
			if (("E201".equals(trans_code))) {
				len = 292;
			} else if (("E202".equals(trans_code))) {
				len = 334;
			} else if (("E203".equals(trans_code))) {
				len = 102;
			} else if (("E204".equals(trans_code))) {
				len = 162;
			} else if (("E305".equals(trans_code))) {
				len = 126;
			}
			dataCount = (bodyBytes.length - i) / len;
			for (int dataIndex = 0; dataIndex < dataCount; dataIndex++) {
				// A fresh list and region for each record keep the conditions of one record out of
				// the next.
				reqRepeateRegionCondition = new ArrayList<ExchangeCondition>();
				repeateRegion = new BCMReqRepeateRegion();
				for (TransReflectField field : reqRepReflectFields) {
					checkFieldRange(bodyBytes, i, field.getField_length());
					String value = new String(bodyBytes, i, field.getField_length(), "GBK").trim();
					setExchangeCondition(reqHead, reqRepeateRegionCondition, field, value);
					i += field.getField_length();
				}
				repeateRegion.setConditions(reqRepeateRegionCondition);
				repeateRegions.add(repeateRegion);

			}
		}
		// The fixed conditions below are appended after the request fields. For E201–E204 and
		// E305, doBusiness later copies them into every record's conditions.
		if (("E103".equals(trans_code)) && trans_log_query_flag) {
			ExchangeCondition newCon = new ExchangeCondition("business_type", 4, "!=", "1", 1);
			conditions.add(newCon);
		} else if ("E203".equals(trans_code)) {
			// 退回补录
			ExchangeCondition newCon = new ExchangeCondition("returnMsg", "自助柜面退回财政", "", "1", 0);
			conditions.add(newCon);
		} else if ("E101".equals(trans_code)) {
			String value = "('2204','8202')";
			ExchangeCondition newCon = new ExchangeCondition("vt_code", new String(value), "in", "1", 1);
			conditions.add(newCon);
		} else if ("E204".equals(trans_code)) {
			String value = "自助柜面退款申请";
			// 多条退款
			ExchangeCondition newCon = new ExchangeCondition("remark", value, "", "1", 0);
			conditions.add(newCon);
		} else if ("E105".equals(trans_code)) {
			// 原凭证查询
			String value = "( SELECT  1 FROM pb_pay_request r  WHERE  r.pay_voucher_id=objsrc_2742.pay_voucher_id  AND r.clear_date IS NOT NULL  AND r.pay_refund_amount=0)";
			ExchangeCondition newCon = new ExchangeCondition("", value, "EXISTS", "1", 1);
			conditions.add(newCon);
			ExchangeCondition newCon1 = new ExchangeCondition("pay_date", "null", "is not", "1", 1);
			conditions.add(newCon1);
		}
		// 除E104（退款结果查询）、E101、E305（退款凭证查询）外限定凭证类型
		if (!"E104".equals(trans_code) && !"E101".equals(trans_code) && !"E305".equals(trans_code)) {
			ExchangeCondition newCon = new ExchangeCondition("vt_code", 8202, "=", "1", 1);
			conditions.add(newCon);
		}
		// 区划代码
		ExchangeCondition newCon = new ExchangeCondition("admdiv_code", 430000, "=", "1", 1);
		conditions.add(newCon);

		// 支付方式(只接受非现金)
		if (!"E104".equals(trans_code) && !"E305".equals(trans_code)) {
			ExchangeCondition newCon1 = new ExchangeCondition("set_mode_name", "'%现金%'", "not like", "1", 1);
			conditions.add(newCon1);
			// 要求收款账户必须存在
			ExchangeCondition newCon2 = new ExchangeCondition("payee_account_no", "null", "is not", "1", 1);
			conditions.add(newCon2);
			// 支付管理类型必须是正常支付
			ExchangeCondition newCon3 = new ExchangeCondition("pay_mgr_name", "正常支付", "like", "1", 1);
			conditions.add(newCon3);
		}
		return new BCMMsgBody(reqHead, conditions, repeateRegions);
	}

	/**
	 * Written as a comparison with bodyBytes.length − offset, so that offset + length cannot
	 * overflow. For example, a 96-byte body, offset 90 and length 10 gives 10 > 6, which throws.
	 */
	private void checkFieldRange(byte[] bodyBytes, int offset, int length) throws Exception {
		if (offset < 0 || length < 0 || length > bodyBytes.length - offset) {
			throw new Exception("报文长度错误：" + bodyBytes.length);
		}
	}

	/**
	 * The first chain turns beginDate and endDate into date conditions for each trans code. The
	 * second chain runs for every field, so beginDate and endDate also fall through to the generic
	 * branch with the mapper's operator. A malformed yyyyMMdd date throws ParseException, which
	 * ends in the error reply.
	 */
	private void setExchangeCondition(BCMMsgHead reqHead, List<ExchangeCondition> conditions, TransReflectField field,
			String value) throws ParseException {
		if ("E102".equals(reqHead.getTrans_code())) {
			if (("beginDate".equals(field.getDto_name()))) {
				// E102 compares VOU_DATE with the raw strings, while E103, E105 and E104 parse the
				// dates first.
				ExchangeCondition newCon = new ExchangeCondition("VOU_DATE", value, ">=", "1", 1);
				conditions.add(newCon);
			} else if (("endDate".equals(field.getDto_name()))) {
				ExchangeCondition newCon = new ExchangeCondition("VOU_DATE", value, "<=", "1", 1);
				conditions.add(newCon);
			}
		} else if ("E103".equals(reqHead.getTrans_code()) || "E105".equals(reqHead.getTrans_code())) {
			if (("beginDate".equals(field.getDto_name()))) {
				ExchangeCondition newCon = new ExchangeCondition("PAY_DATE", DateUtil.stringToDate(value, "yyyyMMdd"), ">=",
						"1", 1);
				conditions.add(newCon);
			} else if (("endDate".equals(field.getDto_name()))) {
				// The upper bound is endDate plus one day, compared with "<", so the whole end day
				// is included: an endDate of day D becomes "< D+1".
				ExchangeCondition newCon = new ExchangeCondition("PAY_DATE", DateUtil.getDate(DateUtil.stringToDate(value, "yyyyMMdd"), 1, "yyyyMMdd"),"<",
						"1", 1);
				conditions.add(newCon);
			}
		} else if ("E104".equals(reqHead.getTrans_code())) {
			if (("beginDate".equals(field.getDto_name()))) {
				ExchangeCondition newCon = new ExchangeCondition("trans_date", DateUtil.stringToDate(value, "yyyyMMdd"), ">=",
						"1", 1);
				conditions.add(newCon);
			} else if (("endDate".equals(field.getDto_name()))) {
				ExchangeCondition newCon = new ExchangeCondition("trans_date", DateUtil.getDate(DateUtil.stringToDate(value, "yyyyMMdd"), 1, "yyyyMMdd"),"<",
						"1", 1);
				conditions.add(newCon);
			}
		}
		if (("requestDateTime".equals(field.getDto_name()))) {
			reqHead.setRequestDateTime(value);
		} else if (("requestId".equals(field.getDto_name()))) {
			reqHead.setRequestId(value);
		} else if (("minAmount".equals(field.getDto_name()))) {
			// 支付金额
			ExchangeCondition newCon1 = new ExchangeCondition("pay_amount", value, ">=", "1", 1);
			conditions.add(newCon1);
		} else if (("maxAmount".equals(field.getDto_name()))) {
			ExchangeCondition newCon1 = new ExchangeCondition("pay_amount", value, "<=", "1", 1);
			conditions.add(newCon1);
		} else if (("business_type".equals(field.getDto_name()))) {
			//这个地方的业务码是为了接受界面所提出的业务类型参数，主要是为了区分接受状态的凭证与未接受状态的凭证
			if (value.equals("4")) {
				ExchangeCondition newCon = new ExchangeCondition("business_type", 0, "=", "1", 1);
				conditions.add(newCon);
				// 区分待接受的记录和已接受的记录
				ExchangeCondition is_accept = new ExchangeCondition("is_accept", 0, "=", "1", 1);
				conditions.add(is_accept);
			} else if (value.equals("3")) {
				ExchangeCondition newCon = new ExchangeCondition("business_type", 1, "=", "1", 1);
				conditions.add(newCon);
			} else if (value.equals("2")) {
				ExchangeCondition newCon = new ExchangeCondition("business_type", 2, "=", "1", 1);
				conditions.add(newCon);
			} else if (value.equals("1")) {
				ExchangeCondition newCon = new ExchangeCondition("business_type", 4, "=", "1", 1);
				conditions.add(newCon);
			} else if (value.equals("0")) {

			}
		} else if (("is_same_bank".equals(field.getDto_name()))) {
			// Only 1 and 2 are recognised. 2 matches is_same_bank 0, and any other value leaves
			// the field unfiltered.
			if (value.equals("1")) {
				ExchangeCondition newCon1 = new ExchangeCondition("is_same_bank", 1, "=", "1", 0);
				conditions.add(newCon1);
			} else if (value.equals("2")) {
				ExchangeCondition newCon = new ExchangeCondition("is_same_bank", 0, "=", "1", 0);
				conditions.add(newCon);
			}
		} else if (("business_type_code".equals(field.getDto_name()))) {
			// 值为0时不限定业务类型编码
			if (!value.equals("0")) {
				ExchangeCondition newCon1 = new ExchangeCondition("business_type_code", value, "=", "1", 1);
				conditions.add(newCon1);
			}
		} else {
			// Any other field becomes a condition keyed by its dto_name, using the operator, type
			// and SQL flag from the field mapper.
			ExchangeCondition con = new ExchangeCondition(field.getDto_name(), value, field.getField_oprater(),
					field.getField_type(), field.getIs_sql_field());
			conditions.add(con);
		}
	}
}
