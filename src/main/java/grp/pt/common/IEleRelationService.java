package grp.pt.common;

import grp.pt.common.model.EleRelation;
import grp.pt.common.model.EleRelationDetail;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Relations between elements and their detail values.
 */
public interface IEleRelationService {
	/**
	 * 新增或者修改元素的关系属性
	 * @param se
	 * @param er
	 * @return
	 */
	EleRelation saveEleRelation(Session se, EleRelation er);
	/**
	 * 新增关系对应的元素及值
	 * @param se
	 * @param erdList
	 * @return
	 */
	List<EleRelationDetail> addEleRelaitonDetail(Session se, List<EleRelationDetail> erdList);
	/**
	 * 删除元素关系
	 * @param se
	 * @param id
	 */
	void deleteEleRelation(Session se, long id);
	/**
	 * 修改元素关系下的元素值
	 * @param se
	 * @param id
	 * @param erdList
	 * @return
	 */
	boolean modifyDetail(Session se, long id, List<EleRelationDetail> erdList);
	/**
	 * 查询元素所有的关系
	 * @param se
	 * @param id
	 * @return
	 */
	List<EleRelation> loadAllRelation(Session se, long id);
	/**
	 * 加载此元素关系下所有的关系元素
	 * @param se
	 * @param id
	 * @return
	 */
	List<EleRelationDetail> loadDetailByRelation(Session se, long id);
}
