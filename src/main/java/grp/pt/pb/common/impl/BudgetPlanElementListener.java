/*
 * Checks element configuration for four watched bill types when the BillTypeManager it registers
 * with reports changed biz types, then rewrites their object attributes. For each changed type it
 * builds the element sets of the budget-executable and plan-balance bill types. It throws a
 * RuntimeException when the new type's elements are coarser than those references, and points
 * matching attributes at the reference attributes where the levels agree. It then deletes the
 * object's stored attributes and saves the updated list. Bill types are cached after their first
 * lookup.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeChangeListener;
import grp.pt.bill.BizTypeElement;
import grp.pt.borm.dao.ObjectDAO;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.Parameters;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

public class BudgetPlanElementListener implements BizTypeChangeListener,
	InitializingBean {

	private BillTypeManager btManager = null;
	private ObjectDAO objectDao = null;
	/**
	 * Bill types are loaded on the first lookup and reused for every later change event; this
	 * class never reloads them.
	 */
	List<BillType> billList = null;
	
	/**
	 * Validation for a type throws before that type's attributes are deleted, but types earlier in
	 * the list have already been rewritten. Attributes are deleted even when the new list is null
	 * or empty, and are saved again only when it has entries.
	 */
	@Override
	public void afterBizTypeChange(Session sc, List<BizType> bizList) {
		// Skips any biz type outside the four watched ids and goes on with the rest of the list.
		for(BizType newBizType : bizList){
			//获得变更过的数据
			BillType billType = newBizType.getBillType();
			//根据billTypeId判断是四个单据业务类型但并不具体到是哪个科目的业务类型
			if(!(billType.getBillTypeId() == budgetId ||
					billType.getBillTypeId() == planId || 
					billType.getBillTypeId() == realpayId ||
					billType.getBillTypeId() == payId))continue;
			
			//获得该业务类型下的所有要素
			List<BizTypeElement> elements = newBizType.getElements();
			
			//获得BillType下数据
			List<ObjectAttrDTO> attrList = billType.getObjDto().getObjectAttrs();
			
			//获得可执行指标的每个要素,key:要素id value:业务要素
			Map<Object,BizTypeElement> eleBudgetMap = getElementLevels(budgetexecutableId);
			//获得计划额度的每个要素
			Map<Object,BizTypeElement> elePlanMap = getElementLevels(planbalanceId);
			
			// The first clause only matters if budgetexecutableId equals one of the four watched
			// ids, because the check above skips anything else.
			if(billType.getBillTypeId() == budgetexecutableId || billType.getBillTypeId() == budgetId){
				//遵循要素顺向细化原则
				if(elements.size()>elePlanMap.size())throw new RuntimeException("计划明细小于可执行指标要素个数，不符合数据顺向细化原则，请检查配置！");
				// Elements with a level of -1 or below may be missing from the plan set; an
				// element at any other level must have its id there.
				for(BizTypeElement bizElement : elements){
					if(!elePlanMap.containsKey(bizElement.getElementId()) && bizElement.getElementLevel() > -1 )throw new RuntimeException("计划要素"+bizElement.getElement().getEle_code()+"口径比指标额度要粗，不符合数据顺向细化原则，请检查配置！");
				}
			} else if(billType.getBillTypeId() == planbalanceId || billType.getBillTypeId() == planId){
				//要素口径不得粗于可执行指标的要素
				bizTypeIsPlan(elements, attrList,eleBudgetMap);

			} else if(billType.getBillTypeId() == payId || billType.getBillTypeId() == realpayId){
				//要素包含计划明细的要素且大于等于预算明细的要素
				bizTypeIsPayAndRealPay(elements, attrList, elePlanMap,eleBudgetMap);

			}
			
			//删除该业务类型所在科目原来业务要素数据
			getObjectDao().deleteObjAttrs(billType.getObjId());
			

			//重新保存每一个要素
			if (attrList != null && attrList.size() != 0){
				//保存attr
				getObjectDao().saveObjectAttrs(attrList);
			}			
			
		}
	}

	/**
	 * Needs at least as many elements as the budget-executable type has, then checks and links
	 * each element through doBudgetQuoted.
	 */
	private void bizTypeIsPlan(List<BizTypeElement> elements,List<ObjectAttrDTO> attrList,Map<Object,BizTypeElement> eleBudgetMap) {
		if(elements.size()<eleBudgetMap.size())throw new RuntimeException("计划明细小于可执行指标要素个数，不符合数据顺向细化原则，请检查配置！");
		for(BizTypeElement bizElement : elements){
			//科目级次不用判断
			//判断要素口径并设置指标引用
			doBudgetQuoted(bizElement, attrList,eleBudgetMap);	
		}
	}

	private void bizTypeIsPayAndRealPay(List<BizTypeElement> elements,List<ObjectAttrDTO> attrList,Map<Object,BizTypeElement> elePlanMap,Map<Object,BizTypeElement> eleBudgetMap){
		if(elements.size() < elePlanMap.size())throw new RuntimeException("支付明细小于计划明细要素个数，不符合数据顺向细化原则，请检查配置！");
		for(BizTypeElement bizElement : elements){	
			//科目级次不用判断
			//1、判断是否存在计划明细中
			if(elePlanMap.containsKey(bizElement.getElementId())){
				// An element is coarser than the plan's when its level is higher, or when its
				// level is -1 and the plan's is not. Plan 2 with pay 3 throws, and plan 2 with pay
				// -1 throws. Plan 2 with pay 1 passes, but because the levels differ it skips both
				// the plan link and the budget check.
				BizTypeElement planEle = elePlanMap.get(bizElement.getElementId());
				//2、判断计划要素级次(存在级次低于计划明细)
				if((bizElement.getElementLevel() > planEle.getElementLevel()) || (planEle.getElementLevel()!=-1 && bizElement.getElementLevel() ==-1))throw new RuntimeException("支付明细要素口径比计划额度要粗，不符合数据顺向细化原则，请检查配置！");
				//级次不同时跳过该要素
				if(bizElement.getElementLevel() != planEle.getElementLevel())continue;
				//3、设置支出明细的计划要素=计划明细的业务要素(计划与支出平级在返写)
				Map<Object,ObjectAttrDTO> attrPlanMap = getObjectAttrDTO(planbalanceId);
				// Plan attributes are keyed by attr code with "_id" removed, so element code FUND
				// finds attribute fund_id. Every attribute in attrList with that code then
				// references the plan attribute's object and code.
				ObjectAttrDTO planAttr = attrPlanMap.get(planEle.getElement().getEle_code().toLowerCase());
				if(planAttr == null)continue;
				for(ObjectAttrDTO attrDTO : attrList){
					if(attrDTO.getAttr_code().equals(planAttr.getAttr_code())){
						attrDTO.setRef_obj_id(planAttr.getObj_id());
						attrDTO.setRef_attr_code(planAttr.getAttr_code());
					}
				}
			}
			//4、设置指标引用 
			doBudgetQuoted(bizElement, attrList, eleBudgetMap);	
		}
	}
	
	//要素存在于可执行指标中时校验口径，级次相同时引用可执行指标的属性
	private void doBudgetQuoted(BizTypeElement bizElement,List<ObjectAttrDTO> attrList,Map<Object,BizTypeElement> eleBudgetMap){		
		// Elements that are absent from the budget-executable set are neither checked nor linked,
		// so the containsKey test that follows is always true.
		if(!eleBudgetMap.containsKey(bizElement.getElementId()))return;
		//要素存在可执行指标中
		//2、也可以判断要素级次(存在级次高于等于预算明细)
		if(eleBudgetMap.containsKey(bizElement.getElementId())){
			BizTypeElement budgetEle = eleBudgetMap.get(bizElement.getElementId());
			if((bizElement.getElementLevel() > budgetEle.getElementLevel())|| (budgetEle.getElementLevel()!=-1 && bizElement.getElementLevel() ==-1))throw new RuntimeException("计划明细要素口径比指标额度要粗，不符合数据顺向细化原则，请检查配置！");
			//3、设置计划明细的预算要素=预算明细的业务要素
			if(bizElement.getElementLevel() == budgetEle.getElementLevel() && (bizElement.getElementLevel() == 0 || budgetEle.getElementLevel() >= 0)){
				Map<Object,ObjectAttrDTO> attrBudgetMap = getObjectAttrDTO(budgetexecutableId);
				ObjectAttrDTO budgetAttr = attrBudgetMap.get(budgetEle.getElement().getEle_code().toLowerCase());
				if(budgetAttr == null)return;
				for(ObjectAttrDTO attrDTO : attrList){
					if(attrDTO.getAttr_code().equals(budgetAttr.getAttr_code())){
						attrDTO.setRef_obj_id(budgetAttr.getObj_id());
						attrDTO.setRef_attr_code(budgetAttr.getAttr_code());
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the map from the bill type's attributes on every call. replace removes every "_id"
	 * in the code, not only a trailing one, and a later attribute with the same key overwrites an
	 * earlier one.
	 */
	private Map<Object,ObjectAttrDTO> getObjectAttrDTO(long id){
		List<ObjectAttrDTO> attrList = getBillTypes(SessionUtil.getSession(), id).getObjDto().getObjectAttrs();
		Map<Object,ObjectAttrDTO> attrMap = new HashMap<Object, ObjectAttrDTO>();
		for(ObjectAttrDTO attr : attrList){
			attrMap.put(attr.getAttr_code().replace("_id", ""), attr);
		}
		return attrMap;
	}
	
	/**
	 * Uses only the first biz type of the given bill type, keyed by element id; when ids repeat,
	 * the last element is kept.
	 */
	private Map<Object,BizTypeElement> getElementLevels(long id){
		Map<Object,BizTypeElement> eleMap = new HashMap<Object, BizTypeElement>();
		BillType bill = getBillTypes(SessionUtil.getSession(), id);
		List<BizTypeElement> ele =bill.getBizTypes().get(0).getElements();
		for(BizTypeElement bizElement : ele){
			eleMap.put(bizElement.getElementId(), bizElement);
		}
		return eleMap;
	}

	/**
	 * Returns null when no loaded bill type has the id.
	 */
	private BillType getBillTypes(Session sc,long Id){
		if(billList==null)billList = btManager.loadAllBillType(sc);
		for(BillType billType: billList){
			if(billType.getBillTypeId()==Id)return billType;
		}
		return null;
	}
	
	/**
	 * All six bill type ids are read from parameters when the listener is constructed, so later
	 * parameter changes do not reach it.
	 */
	long budgetId = Parameters.getLongParameter("pay.billtype.budgetdetail");
	long planId = Parameters.getLongParameter("pay.billtype.plandetail");
	long payId = Parameters.getLongParameter("pay.billtype.payrequest");
	long realpayId = Parameters.getLongParameter("pay.billtype.realpayrequest");
	
	long budgetexecutableId = Parameters.getLongParameter("pay.billtype.budgetexecutable");
	long planbalanceId = Parameters.getLongParameter("pay.billtype.planbalance");
	
	/**
	 * Falls back to the borm.objectDao bean when no DAO was injected.
	 */
	public ObjectDAO getObjectDao() {
		if(objectDao == null){
			objectDao = (ObjectDAO)BeanContextFactory.getInstance().getBean("borm.objectDao");
		}	
		return objectDao;
	}

	public void setObjectDao(ObjectDAO objectDao) {
		this.objectDao = objectDao;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// btManager must already be set by its setter, because Spring calls this method after
		// property injection.
		btManager.addBizTypeElementListener(this);		
	}

	public void setBtManager(BillTypeManager btManager) {
		this.btManager = btManager;
	}

}
