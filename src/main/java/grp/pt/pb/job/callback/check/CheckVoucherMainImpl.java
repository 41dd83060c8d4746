/*
 * Prepares downloaded reconciliation packages and starts reconciliation once all of a voucher's
 * packages have arrived. beforeSave acts only when voucherFlag is 0. For each package it gets a
 * reconciliation voucher from the shared check service. It then fills every detail with the
 * package's identifying fields and links each detail to the package id. It returns SAVE so the
 * caller stores the result. afterConfirmSucc later compares each package's recorded download count
 * with its total package count, and when they match it runs reconciliation on the voucher reloaded
 * by check number.
 */
package grp.pt.pb.job.callback.check;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.checkvoucher.CheckVoucher;
import grp.pt.pb.checkvoucher.CheckVoucherDetail;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.checkvoucher.ICheckVoucherService;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.SessionUtil;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.PlatformUtils;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 对账包下载处理类
 * 
 * 实现父类AutotaskCommonInvokerCaller提供的两个接口:
 * 1. beforeSave(List<Billable> lists,int voucherFlag),在保存前生成对账凭证并补全明细信息
 * 
 * 2. afterConfirmSucc(List<Billable> lists,int voucherFlag),所有包下载完成后执行对账
 */
public class CheckVoucherMainImpl extends AutotaskCommonInvokerCaller {

	private static Logger logger = Logger
			.getLogger(CheckVoucherMainImpl.class);

	/**
	 * Looked up once when the class loads and shared by all instances; both callbacks depend on it
	 * being available.
	 */
	private static ICheckVoucherService checkService = null;

	static {
		if (checkService == null) {
			checkService = (ICheckVoucherService) BeanFactoryUtil
					.getBean("checkvoucher.CheckVoucherImpl");
		}
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag)
			throws Exception {

		CheckVoucherMain main = null;
		if (voucherFlag == 0) {
			/**
			 * 仅在voucherFlag为0时生成对账凭证并补全明细
			 */
			for (Billable bill : lists) {
				main = (CheckVoucherMain) bill;
				// 通过service生成对账凭证
				CheckVoucher voucher = checkService.createCheckVoucher(
						SessionUtil.getSession(), main);
				long bill_type_id = bill.getBill_type_id();
				BillType billType = BillTypes.getInstance().getBillTypeById(
						bill_type_id);
				// attList.get(0) requires the package's bill type to have at least one primary
				// field. That field's attribute code names the detail property that later receives
				// the package id.
				List<ObjectAttrDTO> attList = billType.getObjDto()
						.getPrimaryField();
				// 根据主表的bill_type_id找到关联的明细类型
				long detail_bill_type_id = billType.getDetailTypeId();
				// The package id must exist before the detail loop copies it into each detail, so
				// a non-positive id is replaced with a generated one first.
				if (bill.getId() <= 0) {
					bill.setId(IdGen.genNumId());
				}
				List<Billable> details = main.getDetails();
				for (Billable billable : details) {
					CheckVoucherDetail detail = (CheckVoucherDetail) billable;
					detail.setVoucherNo(main.getVoucher_no());
					detail.setAdmdiv_code(main.getAdmdiv_code());
					detail.setVoucherCheckNo(main.getVoucher_check_no());
					detail.setVoucher_check_id(voucher.getVoucher_check_id());
					detail.setVt_code(main.getVt_code());
					detail.setBill_type_id(detail_bill_type_id);
					detail.setYear(main.getYear());

					if (billable.getId() <= 0) {
						long detailId = IdGen.genNumId();
						billable.setId(detailId);
					}
					// 将主表主键写入明细中与主表主键同名的字段
					PlatformUtils.setProperty(detail, attList.get(0)
							.getAttr_code(), bill.getId());

				}
				// 记录对账凭证已下载的包数
				main.setDown_num(voucher.getDownNum());
				main.setSendBy(1);
				// The download count copied from the voucher is what afterConfirmSucc later
				// compares with child_pack_num.
				main.setVoucher_check_id(voucher.getVoucher_check_id());
			}
			return AutotaskInvokerConstant.SAVE;
		}

		// Any non-zero voucherFlag leaves the list untouched and tells the caller not to save.
		return AutotaskInvokerConstant.NO_SVAE;
	}

	@Override
	public void afterConfirmSucc(List<Billable> lists, int voucherFlag)
			throws Exception {

		for (Billable bill : lists) {
			CheckVoucherMain main = (CheckVoucherMain) bill;
			// Example: with child_pack_num 3, a package whose recorded down_num is 3 triggers
			// reconciliation, while down_num 2 is skipped and logs nothing.
			if (main.getDown_num() == main.getChild_pack_num()) {
				logger.info("对账类型：" + main.getVt_code() + "的对账单号:"
						+ main.getVoucher_check_no() + "总包数："
						+ main.getChild_pack_num() + "下载完成，开始对账");
				// 下载完成，开始进行对账
				checkService.createReturnCheckVoucher(SessionUtil.getSession(),
						checkService.loadCheckVoucherByNo(main
								.getVoucher_check_no()));
				logger.info("对账类型：" + main.getVt_code() + "的对账单号:"
						+ main.getVoucher_check_no() + "对账完成");
			}
		}
	}

}
