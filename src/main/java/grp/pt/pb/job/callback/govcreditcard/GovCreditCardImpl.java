/*
 * Registers new official cards from downloaded issuance vouchers. beforeSave converts every detail
 * of every voucher into a card record with trans2CardInfo. Bank, division and voucher code come
 * from the voucher, while card, holder, date, status, type and agency data come from the detail.
 * It then saves all records through the bill engine in a single call. It returns NO_SVAE because
 * the records are already saved here.
 */
package grp.pt.pb.job.callback.govcreditcard;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.officialcard.OfficalCardVoucher;
import grp.pt.pb.officialcard.OfficalCardVoucherDetail;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 公务卡办理下载回单处理类
 */
public class GovCreditCardImpl extends AutotaskCommonInvokerCaller {
	/**
	 * Stamped on every converted record so saveBills stores them under this bill type id.
	 */
	private long BILL_TYPE_ID = 100135971L;
	// 在储存之前对传进来的数据进行处理
	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		
		// Remains null until the first detail arrives, so a call with no details passes null to
		// saveBills.
		List<OfficalCardInfo> cardInfoList = null;		// 接收所有的公务卡对象
		OfficalCardVoucherDetail cardVoucherDetail = null;		// 公务卡凭证子表信息
		OfficalCardInfo cardInfo = null;				// 公务卡信息对象
		// 接收数据并且进行处理
		OfficalCardVoucher officalCardVoucher = null;
		for (Billable billable : lists) {
			officalCardVoucher = (OfficalCardVoucher) billable;
			List<Billable> details = officalCardVoucher.getDetails();
			for (Billable VoucherDetail : details) {
				cardVoucherDetail = (OfficalCardVoucherDetail) VoucherDetail;
				cardInfo = trans2CardInfo(cardVoucherDetail, officalCardVoucher);
				if (cardInfoList == null) 
					cardInfoList = new ArrayList<OfficalCardInfo> ();
				cardInfoList.add(cardInfo);
			}
		}
		Session sc = SessionUtil.getSession();
		StaticApplication.getBillEngine().saveBills(sc, cardInfoList);	// 将数据插入公务卡信息表
		return AutotaskInvokerConstant.NO_SVAE;
	}
	
	
	/**
	 * 将公务卡凭证的子表的值封装到公务卡信息对象中
	 * @param detail   公务卡凭证子表的信息对象
	 * @param cardVoucher   公务卡凭证信息对象
	 * @return OfficalCardInfo	公务卡信息对象
	 */
	private OfficalCardInfo trans2CardInfo(
			OfficalCardVoucherDetail detail,
			OfficalCardVoucher cardVoucher) {
		OfficalCardInfo cardInfo = new OfficalCardInfo();
		cardInfo.setAdmdiv_code(cardVoucher.getAdmdiv_code());	// 区划代码
		cardInfo.setCard_bank_name(cardVoucher.getCard_bank_name());
		cardInfo.setCard_bank_code(cardVoucher.getCard_bank_code());
		cardInfo.setCard_update_remark(detail.getCard_update_remark());
		cardInfo.setCard_update_date(detail.getCard_update_date());
		cardInfo.setCard_end_date(detail.getCard_end_date());
		cardInfo.setCard_begin_date(detail.getCard_begin_date());
		cardInfo.setCard_status(detail.getCard_status());
		// Unlike the change handler, this copy includes card_type and leaves out ori_card_no.
		cardInfo.setCard_type(detail.getCard_type());
		cardInfo.setCard_made_date(detail.getCard_made_date());
		cardInfo.setCard_no(detail.getCard_no());
		cardInfo.setCard_holder(detail.getCard_holder());
		cardInfo.setCard_holder_no(detail.getCard_holder_no());
		cardInfo.setCard_holder_rank(detail.getCard_holder_rank());
		cardInfo.setOffical_card_voucher_id(detail.getOffical_card_voucher_id());
		cardInfo.setAgency_code(detail.getAgency_code());
		cardInfo.setAgency_name(detail.getAgency_name());
		cardInfo.setOffical_card_voucher_code(cardVoucher.getOffical_card_voucher_code());
		cardInfo.setBill_type_id(BILL_TYPE_ID);
		return cardInfo;
	}
}
