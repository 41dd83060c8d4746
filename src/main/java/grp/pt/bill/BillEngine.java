package grp.pt.bill;

import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.Where;
import grp.pt.database.sql.WhereExpression;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 单据引擎服务方法定义
 */
public interface BillEngine {

    /**
     * 单据按业务类型分组
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param bills 单据列表
     * @param grouper 分组器
     * @param isSave 是否保存分组后的单据
     * @param isCheckImport 是否验收导入数据
     * @return List 分组后单据列表
    */
    public List<? extends GroupBill> createGroupBill(Session sc, long billTypeId, List<? extends Billable> bills, Grouper grouper, boolean isSave, boolean isCheckImport);

    /**
     * 单据按业务类型分组
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param bills 单据列表
     * @param isSave 是否保存分组后的单据
     * @return List 分组后单据列表
    */
    public List<? extends GroupBill> createGroupBill(Session sc, long billTypeId, List<? extends Billable> bills, boolean isSave);

    /**
     * 创建分页返回page对象
     * @param list 返回的所有数据
    * @param paging 分页信息
    * @return ReturnPage 分页后的ReturnPage对象
    */
    public ReturnPage createReturnPage(List<?> list, Paging paging);

    /**
     * 根据会话信息删除单据数据
     * @param sc 当前会话，必须包含场景信息。
     * @param bills 需要删除的单据列表
     * @throws BillTypeNotFoundException 无法找到指定的单据类型
     */
    public void deleteBill(Session sc, List<? extends Billable> bills) throws BillTypeNotFoundException;

    /**
     * 根据会话信息删除指定ID的单据
     * @param sc 当前会话，必须包含场景信息。
     * @param ids 需要删除的单据ID列表
     * @param billTypeId 单据类型ID
     * @throws BillTypeNotFoundException 无法找到指定的单据类型
     */
    public void deleteBill(Session sc, long billTypeId, List<? extends Object> ids) throws BillTypeNotFoundException;

    /**
     * 获取指定业务类型的单据
     * @param sc 当前会话，必须包含场景信息。
     * @param bizTypeId 业务类型ID
     * @param fields 需要返回的字段列表
     * @param where 查询条件
     * @param orderBy 排序
     * @param paging 分页信息
     * @return Billable列表(包含自定义字段)
    */
    public List<?> loadBillByBizType(Session sc,long bizTypeId, List<String> fields, Where where, OrderBy orderBy, Paging paging);

    /**
     * 获取指定类型的单据列表
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param fields 需要返回的字段列表
     * @param where 查询条件
     * @param orderBy 排序
     * @param paging 分页信息
     * @return Billable列表(包含自定义字段)
     */
    public List<?> loadBillByBillType(Session sc, long billTypeId, List<String> fields, WhereExpression where, OrderBy orderBy, Paging paging);

    /**
     * 获取指定单据类型的单据列表（不做权限过滤）
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param fields 需要返回的字段
     * @param where 查询条件
     * @param orderBy 排序
     * @param paging 分页信息
     * @return Billable列表
     */
    public List<?> loadBillByBillTypeWithoutRight(Session sc, long billTypeId,
            List<String> fields, WhereExpression where, OrderBy orderBy, Paging paging);

    /**
     * 根据ID获取单据
     * @param sc 当前会话，必须包含场景信息。
     * @param id 单据ID
     * @param billTypeId 单据类型ID
     * @return Billable 响应的单据对象
     */
    public Billable loadBillById(Session sc, long billTypeId, Object id);

    /**
     * 根据ID列表获取单据
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param ids 单据ID列表
     * @return Billable 响应的单据对象
     */
    public List<? extends Billable> loadBillByIds(Session sc, long billTypeId, List<? extends Object> ids);

    /**
     * 获取指定单据下的明细列表
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param billId 单据ID/主单ID
     * @param paging 分页信息
     * @return Billable 多个单据的明细或者单个上级单据的明细
     */
    public List<?> loadDetailByBill(Session sc, long billTypeId, long billId, Paging paging);

    /**
     * 获取多个单据的明细列表
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param billIds 单据ID/主单ID
     * @param paging 分页信息
     * @return List<List<Billable>> 多个单据的明细
     */
    public List<?> loadDetailsByBill(Session sc, long billTypeId, long[] billIds, Paging paging);

    /**
     * 保存单据
     * @param sc 当前会话，必须包含场景信息。
     * @param bill 需要保存的单据
     * @throws BillTypeNotFoundException 单据类型未找到
     * @throws CheckFailException 校验失败
     * @throws Exception 其他异常
     */
    public void saveBill(Session sc, Billable bill) throws BillTypeNotFoundException, CheckFailException, Exception;

    /**
     * 保存单据（所有单据均属于指定单据类型）
     * @param sc 当前会话，必须包含场景信息。
     * @param bills 需要保存的单据
     * @throws BillTypeNotFoundException 单据类型未找到
     * @throws CheckFailException 校验失败
     * @throws Exception 其他异常
     */
    public void saveBills(Session sc, List<? extends Billable> bills) throws BillTypeNotFoundException, CheckFailException, Exception;

    /**
     * 更新单据
     * @param sc 当前会话，必须包含场景信息。
     * @param bill 需要更新的单据
     */
    public void updateBill(Session sc, Billable bill);

    /**
     * 批量更新指定字段
     * @param sc 当前会话，必须包含场景信息。
     * @param fields 指定需要更新的字段
     * @param bills 更新后的字段值
     * @param isSave 是否免验证
     * @throws CheckFailException 校验失败
     */
    public void updateBill(Session sc, List<String> fields, List<? extends Billable> bills, boolean isSave) throws CheckFailException;

    /**
     * 批量更新指定字段(指定条件)
     * @param sc 当前会话，必须包含场景信息。
     * @param fields 指定需要更新的字段
     * @param where 指定需要更新的条件
     * @param bills 更新后的字段值
     * @param isSave 是否免验证
     * @throws CheckFailException 校验失败
     */
    public void updateBill(Session sc, List<String> fields, Where where, List<? extends Billable> bills, boolean isSave) throws CheckFailException;

    /**
     * 批量操作，具体字段操作方法如Set描述
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param set 更新设置
     * @param where 更新条件
     */
    public void updateBill(Session sc, long billTypeId, Set set, Where where);

    /**
     * 根据条件获取该类型符合条件单据数量
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param where 获取条件
     * @return 符合条件的单据数量
     */
    public int loadBillCountByBillType(Session sc, long billTypeId, WhereExpression where);

    /**
     * 从单据列表中创建分组单(按业务类型分组)
     * @param sc 当前会话，必须包含场景信息。
     * @param billTypeId 单据类型ID
     * @param bills 单据列表(包含自定义字段)
     * @param isMerge 是否保存分组后的单据
     * @return  分组单列表
     */
    public List<? extends GroupBill> createGroupBillByBills(Session sc, long billTypeId, List<? extends Billable> bills, boolean isMerge, boolean isCheckImports);

    /**
     * 保存分组单
     * @param sc 当前会话，必须包含场景信息。
     * @param billType 单据类型
     * @param groupBills 分组单列表
     */
    public void saveGroupBills(Session sc, BillType billType, List<? extends GroupBill> groupBills);

}
