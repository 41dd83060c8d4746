/*
 * Marks official cards as cancelled from downloaded cancellation vouchers. beforeSave turns every
 * detail of every voucher into a card record through trans2CardInfo. Bank, division and voucher
 * code come from the voucher, and card number, holder and update data come from the detail. It
 * then updates pb_card_info rows matched on card number in one batch. It returns NO_SVAE because
 * the card table is written directly.
 */
package grp.pt.pb.job.callback.govcreditcard;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.officialcard.OfficalCardVoucher;
import grp.pt.pb.officialcard.OfficalCardVoucherDetail;
import grp.pt.pb.util.StaticApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 公务卡注销业务下载回单处理类
 */
public class GovCreditCardCancelImpl extends AutotaskCommonInvokerCaller{

	// 在储存之前对传进来的数据进行处理
	@Override
	public int beforeSave(List<Billable> lists,
			int voucherFlag) throws Exception {
		
		OfficalCardVoucherDetail cardVoucherDetail = null;		// 公务卡凭证子表信息
		// Stays null until the first detail is seen, so a call with no details passes null to
		// batchUpdate.
		List<OfficalCardInfo> cardInfosList = null;		// 接收所有 要更新到公务卡信息表的信息对象
		OfficalCardVoucher cardVoucher = null;			// 公务卡凭证信息对象(父）
		OfficalCardInfo cardInfo = null;				// 公务卡信息对象
		// 接收数据并且进行处理
		for (Billable billable : lists) {
			cardVoucher = (OfficalCardVoucher) billable;
			List<Billable> details = cardVoucher.getDetails();
			for (Billable voucherDetail : details) {
				cardInfo = new OfficalCardInfo();
				cardVoucherDetail = (OfficalCardVoucherDetail) voucherDetail;
				cardInfo = trans2CardInfo(cardVoucherDetail, cardVoucher);
				if (cardInfosList == null) 
					cardInfosList = new ArrayList<OfficalCardInfo>();
				cardInfosList.add(cardInfo);
			}
		}
		String TABLE_NAME = "pb_card_info";		// 表名
		// 按卡号更新的字段：CARD_UPDATE_DATE、CARD_UPDATE_REMARK、CARD_STATUS、OFFICAL_CARD_VOUCHER_CODE
		String fieldSpec = "CARD_UPDATE_DATE+CARD_UPDATE_REMARK+CARD_STATUS+OFFICAL_CARD_VOUCHER_CODE#CARD_NO";
		StaticApplication.getBaseDAO().batchUpdate(TABLE_NAME, fieldSpec,cardInfosList);	// 更新公务卡信息
		
		return AutotaskInvokerConstant.NO_SVAE;
	}
	/**
	 * 将公务卡凭证的子表的值封装到公务卡信息对象中
	 * @param detail   公务卡凭证子表的信息对象
	 * @param cardVoucher   公务卡凭证信息对象
	 * @return OfficalCardInfo	公务卡信息对象
	 */
	private OfficalCardInfo trans2CardInfo(OfficalCardVoucherDetail detail, OfficalCardVoucher cardVoucher) {
		OfficalCardInfo cardInfo = new OfficalCardInfo();
		cardInfo.setCard_bank_name(cardVoucher.getCard_bank_name());
		cardInfo.setCard_bank_code(cardVoucher.getCard_bank_code());
		cardInfo.setCard_no(detail.getCard_no());
		cardInfo.setCard_holder(detail.getCard_holder());
		cardInfo.setAdmdiv_code(cardVoucher.getAdmdiv_code());
		// Every cancelled card gets status "3", whatever status its detail carries.
		cardInfo.setCard_status("3");
		cardInfo.setCard_update_remark(detail.getCard_update_remark());
		cardInfo.setCard_update_date(detail.getCard_update_date());
		cardInfo.setOffical_card_voucher_code(cardVoucher.getOffical_card_voucher_code());
		return cardInfo;
	}
}
