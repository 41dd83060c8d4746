/*
 * Batch setter that computes the "hash_rcid" parameter from the row object and the right-model
 * details through getHashRCID; every other parameter comes from the superclass's getValue.
 */
package grp.pt.util;

import grp.pt.common.model.RightModelDetail;

import java.util.List;

public class RcidBatchSetter extends CommonBatchSetter {

	private List<RightModelDetail> modelEleList ;
	public RcidBatchSetter(String[] para, List list,List<RightModelDetail> modelEleList) {
		super(para, list);
		this.modelEleList = modelEleList;
	}
protected Object getValue(Object obj,String para){
		
		//如果是hash_rcid的话，则要根据规则重新计算rcid的值
		if("hash_rcid".equals(para)){
			return PlatformUtils.getHashRCID(obj,modelEleList);
		}
		return super.getValue(obj, para);
	}
	
}
