/*
 * Builds group keys and group-bill values for details from a fixed list of biz type elements plus
 * the field-based group ways of that biz type. The constructor loads the biz type named by the
 * first element and keeps its field ways. setBillValue and getGroupStr both resolve element ids
 * through findLevelId and delegate to the kept ways, so bill values and keys come from the same
 * sources.
 */
package grp.pt.pb.payment;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.GroupBill;
import grp.pt.common.model.ElementDTO;
import grp.pt.util.PropertyUtil;
import grp.pt.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomGroupWay extends BizTypeGroupWay {
	   
	   private static final long serialVersionUID=-7517705832806958327L;
	   private List<BizTypeElement> groupElement = null;

	   List<BizTypeGroupWay> listGroupWay=new ArrayList<BizTypeGroupWay>();
	  
	   public CustomGroupWay(List<BizTypeElement> list) {
		   groupElement=list;
		   // The list must hold at least one element, because the biz type id and admdiv code are
		   // read from the first entry.
		   BizType bizType=StaticApplicationContext.getBtManager().loadBizType(SessionUtil.getSession(), groupElement.get(0).getBizTypeId(), groupElement.get(0).getAdmdiv_code());
		   initFieldGroupWays(bizType.getGroupWays());
	   }
	   
	   private void initFieldGroupWays(List<BizTypeGroupWay> ways){
		  // Fails with a runtime exception when the biz type has no group ways at all.
		  if(ways == null || ways.isEmpty()) throw new RuntimeException("汇总方式不存在");
		  for(BizTypeGroupWay way:ways){
			  // Keeps only field groups bound to a bill field; a bill field id of 0 drops the way.
			  if(way.isFieldGroup() && way.getBillFieldId()!=0){ 
				  listGroupWay.add(way);
			  }
		  }
	   }


	   @Override
	    public void setBillValue(GroupBill bill, Billable detail) {
	    	List<BizTypeElement> elements=groupElement;
			for (BizTypeElement element : elements) {
				long id = findLevelId(element, detail);
				bill.setBaseDataId(element.getElement(), id);

			}

	    	for(BizTypeGroupWay way:listGroupWay){
	    		way.setBillValue(bill, detail);
	    	}
		}
	   
	   /**
	    * Reporting false here means a CustomGroupWay never passes the filter in
	    * initFieldGroupWays.
	    */
	   @Override
	    public boolean isFieldGroup() {
	        return false;
	    }
	   
	   @Override
	    public boolean isSumNumber() {
	        return false;
	    }
	   
	   @Override
	    public boolean isRelated() {
	        return false;
	    }
	   
	   @Override
	    public String getGroupStr(Billable detail) {
	    	List<BizTypeElement> elements=groupElement;
	    	StringBuffer checkStr = new StringBuffer("");
	    	for(BizTypeGroupWay way:listGroupWay){
	    		checkStr.append(way.getGroupStr(detail)).append("-");
	    	}
			for (BizTypeElement mapping : elements) {
				long id = findLevelId(mapping, detail);
				checkStr.append(id).append("-");
			}
	        // The key is each way's string, then each element id, each followed by "-", and then
	        // the detail id. For example, ways "A" and "B", element id 12 and detail id 99 give
	        // "A-B-12-99".
	        return checkStr.append(detail.getId()).toString();
	    }
	   @Override
	    public void init(BizTypeGroupWay groupWay) {
	       
	    }

	   protected long findLevelId(BizTypeElement billElement, Billable detail) {
				int eleLvl = billElement.getElementLevel();
				// Levels below 1 use the detail's own base data id. Otherwise the element object
				// is looked up by the detail's admdiv_code and its "id"+level property is read
				// (level 2 reads id2), with 0 when no object is found.
				if (eleLvl < 1) {
					return detail.getBaseDataId(billElement.getElement());
				}
				Object elementCode = PropertyUtil.getProperty(detail, "admdiv_code");
				ElementDTO elementDTO = detail.getBaseDataObj(billElement.getElement(),
						elementCode.toString());
				if (elementDTO == null) {
					return 0l;
				} else {
					return (Long) PropertyUtil.getProperty(elementDTO, "id" + eleLvl);
				}
		   }
	   
	   
}
