/*
 * Applies official card change vouchers to pb_card_info. beforeSave converts each detail into a
 * card record with trans2CardInfo and sorts it by change type. Type 1 records are inserted as new
 * cards, and then the original card's row gets status "2". Type 2 records update agency code and
 * name, and type 3 records update status, all matched on card number. Details with any other type
 * are ignored. Each batch runs only when its list holds records, and the method returns NO_SVAE.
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
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 公务卡变更业务下载回单处理类
 */
public class GovCreditCardChangeImpl extends AutotaskCommonInvokerCaller {
	/**
	 * Stamped on every converted record, so the type 1 records saved through the bill engine carry
	 * this bill type id.
	 */
	private long BILL_TYPE_ID = 100135971L;
	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		OfficalCardVoucher cardVoucher = null;		// 公务卡变更信息对象(父）
		OfficalCardVoucherDetail cardVoucherDetail = null;		// 公务卡变更凭证子表信息
		OfficalCardInfo cardInfo = null;				// 公务卡信息对象
		List<OfficalCardInfo> changeType1 = null;		// 存放公务卡变更类型中为1的公务卡信息
		List<OfficalCardInfo> changeType2 = null;		// 存放公务卡变更类型中为2的公务卡信息
		List<OfficalCardInfo> changeType3 = null;		// 存放公务卡变更类型中为3的公务卡信息
		String TABLE_NAME = "pb_card_info";		// 表名
		// Columns before # are written, and the column after # selects the row; type3 is also
		// reused for the original-card update of type 1 changes.
		String type2 = "AGENCY_CODE+AGENCY_NAME#CARD_NO";	//	公务卡变更为类型2时，jdbc更新参数
		String type3 = "CARD_STATUS#CARD_NO";			//	公务卡变更为类型3时，jdbc更新参数
		// 接收数据 并且进行处理
		for (Billable billable : lists) {
			cardVoucher = (OfficalCardVoucher) billable;
			List<Billable> details = cardVoucher.getDetails();
			for (Billable billable2 : details) {
				cardVoucherDetail = (OfficalCardVoucherDetail) billable2;
				// The value is compared by calling equals on it, so each detail needs a non-null
				// change type.
				String type = cardVoucherDetail.getCard_change_type();	// 获取凭证变更类型
				/**
				 * 如果变更类型 为 1 则放到changeType1集合中
				 * 如果变更类型 为 2 则放到changeType2集合中
				 * 如果变更类型 为 3 则放到changeType3集合中
				 */
				if (type.equals("1")) {
					cardInfo = trans2CardInfo(cardVoucherDetail, cardVoucher);	// 将变更凭证数据封装到CardInfo对象中
					if (changeType1 == null)
						changeType1 = new ArrayList<OfficalCardInfo>();
					changeType1.add(cardInfo);
				} else if(!"".equals(type) && type.equals("2")){
					cardInfo = trans2CardInfo(cardVoucherDetail, cardVoucher);	// 将变更凭证数据封装到CardInfo对象中
					if (changeType2 == null)
						changeType2 = new ArrayList<OfficalCardInfo>();
					changeType2.add(cardInfo);
				} else if(!"".equals(type) && type.equals("3")){
					cardInfo = trans2CardInfo(cardVoucherDetail, cardVoucher);	// 将变更凭证数据封装到CardInfo对象中
					if (changeType3 == null)
						changeType3 = new ArrayList<OfficalCardInfo>();
					changeType3.add(cardInfo);
				}
			}
		}
		Session sc = SessionUtil.getSession();
		BaseDAO baseDAO =  StaticApplication.getBaseDAO();
		/**
		 * 公务卡变更数据 插入到公务卡信息表操作
		 */
		if (changeType1 != null && changeType1.size() > 0) {
			// 操作 公务卡变更变更类型为1的集合
			StaticApplication.getBillEngine().saveBills(sc, changeType1);	// 将数据插入到公务卡信息表
			// 插入后改为按原卡号更新，并将原卡状态置为2
			for (OfficalCardInfo usedcard: changeType1) {
				// The same objects are reused after saveBills, so overwriting card_no here makes
				// the following update hit the original card's row, not the one just inserted.
				// Example: a detail with card number B and original A inserts B, then sets A's
				// status to "2". Doing this before saving would insert the record under A.
				usedcard.setCard_no(usedcard.getOri_card_no());		//	卡号改为原卡号
				usedcard.setCard_status("2");	// 卡状态置为2
			}
			baseDAO.batchUpdate(TABLE_NAME, type3, changeType1);	// 按原卡号更新公务卡信息表中的卡状态
		}
		// Null and empty lists are both skipped, so no update is issued for a change type without
		// details.
		if (!ListUtils.isEmpty(changeType2)) {
			baseDAO.batchUpdate(TABLE_NAME, type2, changeType2);
		}
		if (!ListUtils.isEmpty(changeType3)) {
			baseDAO.batchUpdate(TABLE_NAME, type3, changeType3);
		}
		return AutotaskInvokerConstant.NO_SVAE;
	}
	/**
	 * 将公务卡变更凭证的子表的值封装到公务卡信息对象中
	 * @param detail   公务卡变更凭证子表的信息对象
	 * @param cardVoucher   公务卡变更凭证信息对象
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
		// Unlike cancellation, the status is copied from the detail, so type 3 changes write
		// whatever status the voucher supplies.
		cardInfo.setCard_status(detail.getCard_status());
		cardInfo.setOri_card_no(detail.getOri_card_no());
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
