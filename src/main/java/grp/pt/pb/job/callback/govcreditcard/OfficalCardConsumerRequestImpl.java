/*
 * After a consumption-detail request bill is confirmed, each request loads the unsent consumption
 * details that match its download type. The details are grouped by card number into one new
 * consumer voucher per card, and each detail is marked as sent and linked to its voucher. The
 * vouchers are then saved, signed and sent through the base business service. A single Session is
 * shared by every load, update, save and send within one call. beforeSave only returns SAVE, and
 * the other hooks do nothing.
 */
package grp.pt.pb.job.callback.govcreditcard;

import grp.pt.bill.Billable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Get;
import grp.pt.database.sql.Let;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.job.callback.IAutotaskInvoker;
import grp.pt.pb.officialcard.OfficalCardConsumer;
import grp.pt.pb.officialcard.OfficalCardConsumerDetail;
import grp.pt.pb.officialcard.OfficalCardConsumerRequest;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OfficalCardConsumerRequestImpl implements IAutotaskInvoker
{
	private static Logger log = Logger.getLogger(OfficalCardConsumerRequestImpl.class);
	@Override
	public int beforeSave(List<Billable> lists, int flag) throws Exception
	{
		return AutotaskInvokerConstant.SAVE;
	}
	
	@Override
	public void afterSave(List<Billable> lists, int flag) throws Exception
	{

	}

	@Override
	public void afterConfirmSucc(List<Billable> lists, int flag) throws Exception
	{
		Session sc = new Session();
		for(Billable bill : lists){
			OfficalCardConsumerRequest request = (OfficalCardConsumerRequest) bill;
			log.info("请求单号【"+request.getConsumer_request_code()+"】消费明细发送开始！");
			int download_type = request.getDownload_type();
			// The base filter is the same admdiv_code and send_flag 0, so details already sent by
			// an earlier request are not loaded again.
			Where where = new Where();
			where.add(new Eq("admdiv_code",quote(request.getAdmdiv_code())));
			where.and(new Eq("send_flag",0));
			// download_type adds one filter: 1 is serial number, 2 is exact consume amount, 3 is
			// CONSUME_TIME between start and end date, and 4 is card number. Any other value adds
			// nothing, which loads every unsent detail of the admdiv.
			if(download_type == 1){//按流水号
				where.and(new Eq("serial_no",quote(request.getSerial_no())));
			}
			else if(download_type == 2){//按消费金额
				where.and(new Eq("CONSUME_AMOUNT",request.getConsumer_money()));
			}
			else if(download_type == 3){//区间时间段
				where.and(new Get("CONSUME_TIME",quote(request.getConsumer_date())));	
				where.and(new Let("CONSUME_TIME",quote(request.getConsumer_end_date())));	
			}
			else if(download_type == 4){//按个人卡号
				where.and(new Eq("card_no",quote(request.getCard_no())));	
			}
			long billTypeId = Parameters.getLongParameter("pay.billtype.officicalcardconsumeinfo");
			List<OfficalCardConsumerDetail> details = (List<OfficalCardConsumerDetail>) StaticApplication.getBillEngine().loadBillByBillType(sc, billTypeId, null,
					where, null, null);
			// This skips only this request; any later requests in the list are still handled.
			if(ListUtils.isEmpty(details)){
				log.info("请求单号【"+request.getConsumer_request_code()+"】没有找到符合条件的消费明细！");
				continue;
			}
			Map<String, OfficalCardConsumer> mapVoucher = new HashMap<String,OfficalCardConsumer>();
			// Grouping example: details for cards A, A, B give two vouchers, A holding two details
			// and B holding one. Each detail gets send_flag 1 and the consumer_id of its card's
			// voucher.
			for(OfficalCardConsumerDetail d : details){
				if(mapVoucher.get(d.getCard_no()) != null){
					OfficalCardConsumer voucher = mapVoucher.get(d.getCard_no());
					d.setConsumer_id(voucher.getConsumer_id());
					d.setSend_flag(1);
					voucher.getDetails().add(d);
				}else{
					// The first detail seen for a card builds the voucher header from the
					// request's admdiv and year, today's date and the request code, which ties
					// each voucher back to its request.
					OfficalCardConsumer voucher = new OfficalCardConsumer();
					voucher.setId(IdGen.genNumId());
					voucher.setAdmdiv_code(request.getAdmdiv_code());
					voucher.setYear(request.getYear());
					voucher.setVt_code("2224");
					voucher.setVou_date(PbUtil.getCurrDate());
					voucher.setCard_no(d.getCard_no());
					voucher.setRequest_bill_no(request.getConsumer_request_code());
					voucher.setBill_type_id(100135968L);
					voucher.setVoucherFlag(0);
					d.setConsumer_id(voucher.getConsumer_id());
					d.setSend_flag(1);
					List<OfficalCardConsumerDetail> dd = new ArrayList<OfficalCardConsumerDetail>();
					dd.add(d);
					voucher.setDetails(dd);
					mapVoucher.put(d.getCard_no(), voucher);
				}
				
			}	
			//生成凭证保存并发送财政
			List<OfficalCardConsumer> toSave = new ArrayList<OfficalCardConsumer>();
			for (Map.Entry<String, OfficalCardConsumer> entry : mapVoucher.entrySet()) {
				toSave.add(entry.getValue());
			}
			// Returning here ends the whole call, not only the current request.
			if(ListUtils.isEmpty(toSave)){
				return ;
			}
			// Only send_flag and consumer_id are written back to the loaded details, and this
			// happens before the vouchers are saved and sent.
			List<String> updateFields = new ArrayList<String>();
			updateFields.add("send_flag");
			updateFields.add("consumer_id");
			StaticApplication.getBillEngine().updateBill(sc,updateFields,details,false);
			StaticApplication.getBillEngine().saveBills(sc, toSave);
			String decOrgType = PbParameters.getParameterValue("pb.orgtype.dec.mof");
			StaticApplication.getBaseBizService().signAndSend2EVoucher(sc, decOrgType,0, toSave);
			
			log.info("请求单号【"+request.getConsumer_request_code()+"】消费明细发送成功！");
		}
	}

	/**
	 * Wraps the value in single quotes and doubles any embedded quote, so O'Brien becomes
	 * 'O''Brien' for the Eq, Get and Let conditions. A null value becomes the quoted text 'null'.
	 */
	private static String quote(Object value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	@Override
	public void autoSendAccountNoteAfterClearVoucherConfirm(List<Billable> list, int flag) throws Exception
	{
		
	}

	@Override
	public void autoSendPayDailyAfterClearVoucherConfirm(List<Billable> list, int flag) throws Exception
	{
		
	}

}
