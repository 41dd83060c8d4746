package grp.pt.pb.plan;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

/**
 * Service operations on plan detail bills; most take an array of plan detail primary keys and act
 * on each bill in it.
 */
public interface PlanDetailService {
    /**
     * 手工录入计划信息（调减）
     * @Method:saveMinusPlanDetail
     * @param sc
     * @param planDetails
     */
    public void saveMinusPlanDetail(Session sc,  List<PlanDetail> planDetails);

    /**
     * 复制计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     * @param copy
     */
    public void copyPlanDetails(Session sc,  long[] planDetailIds,  int copy) throws CloneNotSupportedException;

    /**
     * 修改计划明细
     * @Method:modifyPlanDetail
     * @param sc
     * @param planDetails 计划明细列表
     * @param modifyList
     */
    public void modifyPlanDetail(Session sc,  List<PlanDetail> planDetails,  List<String> modifyList);
    /**
     * 作废计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void invalidatePlanDetail(Session sc, long[] planDetailIds);

    /**
     * 删除(撤回)计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void deletePlanDetails(Session sc, long[] planDetailIds);

    /**
     * 发送计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void sendPlanDetail(Session sc, long[] planDetailIds);
    /**
     * 审核计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     * @param auditRemark 审核备注
     */
    public void auditPlanDetail(Session sc, long[] planDetailIds, String auditRemark);

    /**
     * 反审核计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void unauditPlanDetail(Session sc, long[] planDetailIds);

    /**
     * 打回计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     * @param backRemark 打回备注
     */
    public void backPlanDetail(Session sc, long[] planDetailIds, String backRemark);

    /**
     * 反打回计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void unbackPlanDetail(Session sc, long[] planDetailIds);
    /**
     * 冻结计划明细
     * @param sc
     * @param planDetails 计划明细
     */
    public void freezePlanDetail(Session sc, List<PlanDetail> planDetails);
    /**
     * 解冻计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void unfreezePlanDetail(Session sc, long[] planDetailIds);

    /**
     * 分解计划明细
     * @param sc
     * @param planDetailId 计划明细主键
     * @param splitNew 计划拆分明细
     */
    public void splitPlanDetail(Session sc, long planDetailId, SplitNew splitNew);

    /**
     * 挂起计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void suspendPlanDetails(Session sc, long[] planDetailIds);

    /**
     * 反挂起计划明细
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void unsuspendPlanDetails(Session sc, long[] planDetailIds);

    /**
     * 查询计划
     * @param sc
     * @param planDetailIds 计划明细主键
     * @param paging
     * @return
     */
    public ReturnPage loadPlanDetailByIds(Session sc, long[] planDetailIds,  Paging paging);

    /**
     * 查询计划
     * @param loadList
     * @param conditionObj
     * @param paging
     * @return
     */
    public ReturnPage loadPlanDetails(Session sc, List<String> loadList, ConditionObj conditionObj, Paging paging);
    /**
     * 通知
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void reportPlanDetails(Session sc, long[] planDetailIds);

    /**
     * 生效
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void effectPlanDetails(Session sc, long[] planDetailIds);

    /**
     * 查询已批复单据
     * @param sc
     * @param loadList
     * @param conditionObj
     * @param paging
     * @return
     */
    public ReturnPage loadReplied(Session sc, List<String> loadList, ConditionObj conditionObj, Paging paging);

    /**
     * 查询已通知单据
     * @param sc
     * @param loadList
     * @param conditionObj
     * @param paging
     * @return
     */
    public ReturnPage loadReport(Session sc, List<String> loadList, ConditionObj conditionObj, Paging paging);
    /**
     * 打印批复
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void printReplied(Session sc, long[] planDetailIds);

    /**
     * 打印通知
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void printReport(Session sc, long[] planDetailIds);

    /**
     * 查询已通知单据对应明细
     * @param sc
     * @param loadList
     * @param reportId
     * @param conditionObj
     * @param paging
     * @return
     */
    public ReturnPage loadPlanDetailByReport(Session sc, List<String> loadList, long reportId, ConditionObj conditionObj, Paging paging);

    /**
     * 查询已批复单据对应明细
     * @param sc
     * @param loadList
     * @param repliedId
     * @param conditionObj
     * @param paging
     * @return
     */
    public ReturnPage loadPlanDetailByReplied(Session sc, List<String> loadList, long repliedId, ConditionObj conditionObj, Paging paging);

    /**
     * 查询计划信息
     * @param sc
     * @param loadList
     * @param planDetailId 计划明细主键
     */
    public PlanDetail loadPlanDetailOne(Session sc, List<String> loadList, long planDetailId);

    /**
     * 单据退回
     * @param sc
     * @param planDetailIds 计划明细主键
     */
    public void unReport(Session sc, long[] planDetailIds);

    /**
     * 查询预算余额
     * @param sc
     * @param loadFiledList
     * @param conditionObj
     * @param paging
     * @return
     */
    public ReturnPage loadPlanBalances(Session sc, List<String> loadFiledList, ConditionObj conditionObj,Paging paging);

    /**
     * 查询计划余额
     * @param sc
     * @param loadList
     * @param budgetId
     * @return
     */
    public PlanBalance loadPlanBalanceOne(Session sc, List<String> loadList, long budgetId);

        /**
         * 通知生效
         * @param sc
         * @param planDetailIds
         */
        public void effectPlanDetailsWithBudgetNote(Session sc, long[] planDetailIds);

    /**
     * 查询可执行数
     * @param sc
     * @param fields
     * @param budgetId
     * @param conditionObj
     * @param paging
     * @return
     */
    public ReturnPage loadBudgetDetailByExecutable(Session sc, List<String> fields, long budgetId, ConditionObj conditionObj, Paging paging);
    /**
     *
     * @param sc
     * @param planDetailIds
     * @param backRemark
     */
    public void backPlanDetailOriginal(Session sc, long[] planDetailIds, String backRemark);

    /**
     *
     * @param sc
     * @param planDetailIds
     */
    public void unbackPlanDetailOriginal(Session sc, long[] planDetailIds);

    /**
     * 查询所有主管部收款单位 ,支持关键字
     * @param agencyType
     * @param agencyAll
     * @return
     */
    public List<Map<String,String>> loadAllAgency(int agencyType, String agencyAll);

    /**
     * 查询所有报账凭证明细
     *点击部门，录入凭证的默认凭证
     * @param agencyId  部门id
     * @param period  账期
     * @return  预算明细集合
     */
    public List<PlanDetail> loadPlanDetailsByAgency(Session session,String agencyId,String period);

    /**
     * 工资调整保存
     * @param sc
     * @param planDetails
     */
    public void wagesSavePlanDetail(Session sc,List<PlanDetail> planDetails);

    /**
     * 工资调整保存
     * @param sc
     * @param planDetails
     */
    public void wagesSaveMinusPlanDetail(Session sc, List<PlanDetail> planDetails);
}
