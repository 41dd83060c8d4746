/*
 * Applies a reconciliation return receipt to the records stored when the matching package was
 * downloaded. For each received package, beforeSave translates the vt code through
 * getCheckReturnVoucherCode. It then loads the stored package by check number, division, year,
 * translated code and package number, and requires exactly one match. It writes check results into
 * pb_check_detail, keyed either by the parent voucher id or by the package id, depending on the
 * pb.check.allowEmptyDetail parameter. It then updates the stored package's result columns and
 * adds this package's difference count and one download to the parent voucher. It returns NO_SVAE
 * because every write is done here.
 */
package grp.pt.pb.job.callback.check;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.pb.checkvoucher.CheckVoucher;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.checkvoucher.ICheckVoucherService;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 对账包回单处理类<p>
 * 
 * 如何处理对账包的回单<p>
 *     <tr>1：定位对应的对账包下载记录</tr>
 *     <tr>2：更新明细的校验结果</tr>
 *     <tr>3: 更新对账包及对账凭证的校验结果</tr>
 */
public class CheckVoucherMainReturnImpl extends AutotaskCommonInvokerCaller {

	private static Logger log = Logger.getLogger(CheckVoucherMainReturnImpl.class);
	
	private static ICheckVoucherService checkService = null;

	/**
	 * Taken from the application when the class loads; used both to load the parent voucher and to
	 * update package and voucher rows.
	 */
	private static BillEngine billEngine = null;

	static {
		checkService = (ICheckVoucherService) BeanFactoryUtil
				.getBean("checkvoucher.CheckVoucherImpl");
		billEngine=StaticApplication.getBillEngine();
	}

	/**
	 * 定义<对账凭证类型, 对账回单类型>关系
	 */
	private HashMap<String, String> checkCodeMap;


	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		/**
		 * 接收到的报文存在 明细凭证
		 */
		Session sc = SessionUtil.getSession();
		// Reused across packages and cleared before each of the two updates, so the package and
		// the voucher each get only their own column list.
		List<String> updateFields = new ArrayList<String>();

		for (Billable bill : lists) {
			long bill_type_id = bill.getBill_type_id();
			BillType billType = BillTypes.getInstance().getBillTypeById(
					bill_type_id);
			billType.getDetailTypeId();

			CheckVoucherMain checkVoucherMain = (CheckVoucherMain) bill;
			ConditionObj obj = new ConditionObj();
			obj.and("voucher_check_no", "=",
					checkVoucherMain.getVoucher_check_no(), null);
			obj.and("admdiv_code", "=", checkVoucherMain.getAdmdiv_code(),
					null);
			obj.and("year", "=", checkVoucherMain.getYear(), null);
			obj.and("vt_code", "=",
					getCheckReturnVoucherCode(checkVoucherMain.getVt_code()),
					null);
			obj.and("cur_pack_no", "=", checkVoucherMain.getCur_pack_no(),
					null);
			// The vt_code condition uses the translated code, so an unmapped receipt code throws
			// inside getCheckReturnVoucherCode before this query runs.
			List<CheckVoucherMain> mains = checkService.loadCheckMainByObj(
					sc, obj);
			String errorMsg = "";
			// 是否存在对应对账包下载记录
			if (ListUtils.isEmpty(mains)) {
				errorMsg = "未查询到对账类型为："
						+ checkVoucherMain.getVt_code() + "对账包号【"
						+ checkVoucherMain.getVoucher_check_no() + "】";
				log.info(errorMsg);
				throw new Exception(errorMsg);
			}
			// Zero or several matches both throw, which ends the call for all packages still left
			// in the list.
			if (mains.size() > 1) {
				errorMsg = "存在" + mains.size() + "笔对账类型为："
						+ checkVoucherMain.getVt_code() + "对账包号【"
						+ checkVoucherMain.getVoucher_check_no() + "】";
				log.info(errorMsg);
				throw new Exception(errorMsg);
			}
			// Copying the stored id onto the received package makes the later updateBill address
			// the existing package row.
			checkVoucherMain.setId(mains.get(0).getId());
			// 父表
			CheckVoucher voucher = (CheckVoucher) billEngine.loadBillById(sc, Parameters.getLongParameter("check.billtype.checkVouhcer"), mains.get(0).getVoucher_check_id());
			//1-允许对账回单校验明细为空
			if (1 == PbParameters.getIntParameter(
					"pb.check.allowEmptyDetail", checkVoucherMain.getAdmdiv_code())){
				// 给明细赋值
				
				if (ListUtils.isNotEmpty(checkVoucherMain.getDetails())) {
					// In this mode rows are matched on voucher_check_id from the parent voucher,
					// plus check_detail_id for vt code 5506 or tran_detail_id for any other code.
					PbUtil.batchSetValue(checkVoucherMain.getDetails(),
							"voucher_check_id",
							voucher.getVoucher_check_id());
					if ("5506".equals(checkVoucherMain.getVt_code())) {
						//只更新校验结果
						StaticApplication.getBaseDAO().batchUpdate(
								"pb_check_detail",
								"check_result+check_reason#voucher_check_id+check_detail_id",
								checkVoucherMain.getDetails());
					}else{
						
						StaticApplication.getBaseDAO().batchUpdate(
								"pb_check_detail",
								"check_result+check_reason#voucher_check_id+tran_detail_id",
								checkVoucherMain.getDetails());
					}
				}else{
					// 回单无明细时，将该对账凭证下所有明细的校验结果置为0
					StaticApplication.getBaseDAO().execute("update pb_check_detail set check_result = '0' where  voucher_check_id = ?",
							new Object[]{Long.valueOf(voucher.getVoucher_check_id())});
				}
				
			}else{
				// 2-不允许对账回单校验明细为空
				PbUtil.batchSetValue(checkVoucherMain.getDetails(),
						"check_voucher_id", mains.get(0).getId());
				
				// A single detail gives the whole package its result; several are each matched to
				// their own row.
				String key = "check_voucher_id";
				// Example: five details under vt code 5506 give the key
				// check_voucher_id+check_detail_id. With null or single-detail lists, the key
				// stays check_voucher_id.
				if (checkVoucherMain.getDetails() != null && checkVoucherMain.getDetails().size() > 1) {
					key += "5506".equals(checkVoucherMain.getVt_code()) ? "+check_detail_id" : "+tran_detail_id";
				}
				StaticApplication.getBaseDAO().batchUpdate(
						"pb_check_detail",
						"check_result+check_reason#" + key,
						checkVoucherMain.getDetails());
				
			}
			// 更新子表基本信息
			updateFields.clear();
			updateFields.add("check_result");
			updateFields.add("diff_num");
			updateFields.add("check_date");
			updateFields.add("back_vt_code");
			updateFields.add( "back_voucher_no");
			// The receipt's date, voucher number and vt code go into check_date, back_voucher_no
			// and back_vt_code, leaving the stored package's own request fields untouched.
			checkVoucherMain.setCheck_date(checkVoucherMain.getVou_date());
			checkVoucherMain.setBack_voucher_no(checkVoucherMain.getVoucher_no());
			checkVoucherMain.setBack_vt_code(checkVoucherMain.getVt_code());
			List<CheckVoucherMain> updateList = new ArrayList<CheckVoucherMain>();
			updateList.add(checkVoucherMain);
			billEngine.updateBill(sc, updateFields, updateList, false);
			//更新主表基本信息
			//修改明细差错笔数 diffNum
			int diffNum = voucher.getDiff_num();
			diffNum += (checkVoucherMain.getDiff_num());
			voucher.setDiff_num(diffNum);
			updateFields.clear();
			// downNum is compared before it is incremented, so the result is set only for the last
			// package. Example: with child_pack_num 4 and downNum 3, 3+1 equals 4, and the result
			// becomes "1" if any differences were counted, else "0".
			if (voucher.getDownNum()+1 == checkVoucherMain.getChild_pack_num()) {
				voucher.setCheck_result(diffNum>0?"1":"0");
				updateFields.add("check_result");
			}
			voucher.setDownNum(voucher.getDownNum()+1);

			updateFields.add("diff_num");
			updateFields.add("downNum");
			updateFields.add("check_date");
			List<CheckVoucher> checkVouchers=new ArrayList<CheckVoucher>();
			checkVouchers.add(voucher);
			billEngine.updateBill(sc, updateFields, checkVouchers, false);
			
			log.info("对账类型为："
					+ checkVoucherMain.getVt_code() + "对账包号【"
					+ checkVoucherMain.getVoucher_check_no() + "】的结果更新成功");
		}

		return AutotaskInvokerConstant.NO_SVAE;
	}

	/**
	 * 根据当前对账凭证返回其相应的对账回单类型
	 * 
	 * @param vtCode
	 *            当前对账交易类型
	 * @return 当前对账凭证回单的类型
	 */
	private String getCheckReturnVoucherCode(String vtCode) throws Exception {
		String value = null;

		// The mapping is built on first use per instance and then reused by later calls on the
		// same object.
		if (checkCodeMap == null) {
			// 对账请求类型编码和对账回单类型编码之间的映射关系
			checkCodeMap = new HashMap<String, String>();

			checkCodeMap.put("5504", "2504");
			checkCodeMap.put("5505", "2505");
			checkCodeMap.put("5506", "2506");
			checkCodeMap.put("8514", "2514");
			
			checkCodeMap.put("5507", "3507");
			checkCodeMap.put("5508", "3508");
			checkCodeMap.put("5512", "3512");
		}

		value = checkCodeMap.get(vtCode);

		// An unmapped code throws rather than returning null, so a receipt with an unknown type
		// never reaches the database lookup.
		if (StringUtils.isEmpty(value)) {
			throw new Exception("当前对账凭证类型 " + vtCode + " 不存在对应的对账回单类型");
		}

		return value;
	}

	
}
