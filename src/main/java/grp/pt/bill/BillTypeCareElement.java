/*
 * Links a bill type to one master-data element by id and resolves both lazily. The bill type comes
 * through BillTypeDAO, the element through the master-data service, and either lookup throws when
 * it finds nothing. init() preloads only the element. getId returns bill_ele_id, the link's own
 * id.
 */
package grp.pt.bill;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.dao.BillTypeDAO;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.Element;
import grp.pt.database.Cacheable;

import java.io.Serializable;

public class BillTypeCareElement  extends ObjectSupport implements Cacheable,
Serializable,Initable{

	private static final long serialVersionUID = -2832092238810107108L;

	public BillTypeCareElement() {
	}
	/**
	 * Keeps the given object and copies its id, so getBillType returns it without a DAO lookup.
	 */
	public BillTypeCareElement(BillType billType) {
		this.billType = billType;
		this.bill_type_id = billType.getBillTypeId();
	}

	//单据关注基础数据ID
	private long bill_ele_id = 0;

	public long getBill_ele_id() {
		return bill_ele_id;
	}
	public void setBill_ele_id(long billEleId) {
		bill_ele_id = billEleId;
	}
	public long getId() {
		return bill_ele_id;
	}
	public void init() {
		getElement();		
	}
	/**
	 * 单据类型ID
	 */
	private long bill_type_id = 0;
	//单据类型
	private BillType billType = null;

	public void setBill_type_id(long bill_type_id) {
		this.bill_type_id = bill_type_id;
	}

	public long getBill_type_id() {
		return bill_type_id;
	}
	/**
	 * 基础数据ID
	 */
	private long element_id = 0;
	

	public void setElement_id(long element_id) {
		this.element_id = element_id;
	}

	public long getElement_id() {
		return element_id;
	}
	public BillType getBillType() {
		// A zero bill_type_id returns null with no lookup.
		if (billType == null && bill_type_id != 0) {
			BillType tmpBillType = BillTypeDAO.getInstance().findBillTypeById(bill_type_id);
			if(tmpBillType == null)
				throw new RuntimeException("无法找到ID为 " + bill_type_id + "的单据类型，请检查配置！");
			billType = tmpBillType;
		}
		return billType;
	}
	//基础数据
	private Element element = null;
	
	public Element getElement() {
		// No id check here: even with element_id at 0 the service is queried, and a null result
		// throws.
		if(element == null)
		{	
			IMasterDataService mdService = StaticApplicationContext.getMdService();
			element = mdService.loadElementById(element_id);
			if(element == null){
				throw new RuntimeException("不存在ID为"+element_id+"的基础数据");
			}
		}
		return element;
	}
	

}
