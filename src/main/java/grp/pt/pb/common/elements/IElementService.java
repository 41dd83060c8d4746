/*
 * Declares two lookups: an element by its code, and a business-type element link by business type
 * id plus element code.
 */
package grp.pt.pb.common.elements;

import grp.pt.bill.BizTypeElement;
import grp.pt.common.model.Element;
import grp.pt.util.model.Session;

public interface IElementService {
	
	/**
	 * 按字段CODE查找字段
	 */
	Element loadElement(Session sc, String code);
	
	/**
	 * 按业务和字段查找业务字段关系
	 */
	BizTypeElement loadBizTypeElement(Session sc, long bizTypeId, String code);
	
}
