/*
 * Prepares nontax account change bills and their details before they are saved. The only hook with
 * a body is beforeSave, which fills in ids, copies header fields down to the details and then
 * returns 1; the other hooks do nothing.
 */
package grp.pt.pb.nontax.job.callback;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.job.callback.IAutotaskInvoker;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;

import java.util.List;

/**
 * 
 *  非税账户变更调用，处理应退付或缴拨子表的字段值。
 *
 */
public class AccountChangeInvoker implements IAutotaskInvoker{

	@Override
	public void afterConfirmSucc(List<Billable> lists, int voucherFlag)
			throws Exception {
		
	}

	@Override
	public void afterSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		
	}

	@Override
	public void autoSendAccountNoteAfterClearVoucherConfirm(List<Billable> list,
			int voucherFlag) throws Exception {
		
	}

	@Override
	public void autoSendPayDailyAfterClearVoucherConfirm(List<Billable> list,
			int voucherFlag) throws Exception {
		
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag)
			throws Exception {
		for(Billable bill :lists ){
			long bill_type_id=bill.getBill_type_id();
			BillType billType =  BillTypes.getInstance().getBillTypeById(bill_type_id);
			List<ObjectAttrDTO> attList = billType.getObjDto().getPrimaryField();
			long detail_bill_type_id=billType.getDetailTypeId();
			// The header id is fixed before any detail is touched, because the loop below stores
			// that id in each detail.
			if(bill.getId() <= 0)
				bill.setId(IdGen.genNumId());

			String admDivCode = (String) PlatformUtils.getProperty(bill, "admdiv_code");
			String vtCode = (String) PlatformUtils.getProperty(bill, "vt_code");
			
			List<Billable> details = (List<Billable>) PlatformUtils.getProperty(bill, "details");
			if(ListUtils.isNotEmpty(details)){
				for(Billable detail : details){
					if(detail.getId() <= 0)
						detail.setId(IdGen.genNumId());
					
					detail.setYear(bill.getYear());
					detail.setBill_type_id(detail_bill_type_id);
					PlatformUtils.setProperty(detail, "admdiv_code", admDivCode);
					PlatformUtils.setProperty(detail, "vt_code", vtCode);
					// The detail field named after the header type's first primary field receives
					// the header id, which links each detail to its header. Details also take the
					// header's year, admdiv_code and vt_code, and their bill type id is set to the
					// header type's detail type.
					PlatformUtils.setProperty(detail, attList.get(0).getAttr_code(), bill.getId());
				}
			}
		}
		return 1;
	}

	

}
