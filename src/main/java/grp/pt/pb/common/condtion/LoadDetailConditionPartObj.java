/*
 * Turns a master bill object into a condition that selects its detail rows. The condition value
 * must be a BizObjectSupport. With no key, details are found through pay_bill_detail_relation by
 * bill type id and bill id, using the detail type's primary key field. With a key naming a field,
 * details are compared on that field. For a new bill whose id is 0, the comparison uses the bill's
 * own value for that property; otherwise it uses the bill id. An unknown bill type yields a
 * condition that matches nothing.
 */
package grp.pt.pb.common.condtion;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BillType;
import grp.pt.bill.BizObjectSupport;
import grp.pt.bill.ConditionPartObj;
import grp.pt.database.ObjectUtil;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.NotEq;
import grp.pt.database.sql.Walker;
import grp.pt.util.SessionUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

/**
 * <p>Description: 主单明细查询条件处理</p>
 *
 */
public class LoadDetailConditionPartObj extends ConditionPartObj {

    private static final long serialVersionUID = -7318730651957151691L;

    private Session session = null;

    public Session getSession() {
        return session;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        // Null or a value of any other type is rejected with a RuntimeException before any SQL is
        // written.
        Object billObject = this.getValue();
        if (billObject == null) {
            throw new RuntimeException("主单对象为空，查询主单相关明细失败！");
        }

        if (!BizObjectSupport.class.isAssignableFrom(billObject.getClass())) {
            throw new RuntimeException("主单明细查询条件只支持类型为"
                    + "grp.pt.bill.BizObjectSupport及其子类的查询！");
        }

        BizObjectSupport bizBill = (BizObjectSupport) billObject;
        /**
         * 对于主单明细之间采用简单字段关联的需要将Key设置为关联字段名称
         * 对于通过 bill_type_id bill_id 进行关联的请不要设置key
         */
        String billIdFieldInDetail = this.getKey();
        if (StringUtil.isEmpty(billIdFieldInDetail)) {
            long billTypeId = bizBill.getBill_type_id();
            BillType bill = StaticApplicationContext.getBtManager()
                    .loadBillType(SessionUtil.getSession(), billTypeId);
            // The bill type is loaded with the thread's session from SessionUtil, not the session
            // field of this class.
            if (bill == null) {
                //单据类型不存在时，查询结果为空
                return new NotEq("and", null, "1", 1).acceptWalke(walker);
            }

            bill.getDetailType();
            // The detail type's id primary field is the column compared against the relation
            // table's detail_id values.
            String pkName = ObjectUtil.getIdPrimaryField(bill.getDetailType().getObjDto())
                    .getField_name();
            String alias = "objsrc_" + bill.getObjId();
            // For bill type 5, bill id 100 and primary field id, this appends "and id in (select
            // detail_id from pay_bill_detail_relation where bill_type_id = 5 and bill_id = 100)".
            return walker.appendSql("and " + pkName + " in (select detail_id from pay_bill_detail_relation where bill_type_id = "
                    + billTypeId + " and bill_id = " + bizBill.getId() + ")");
        } else {
            Object ojb = 0;
            try {
                /**
                 * 通过getter读取关联字段的值
                 */
                String firstLetter = billIdFieldInDetail.substring(0, 1)
                        .toUpperCase();
                String getter = "get" + firstLetter
                        + billIdFieldInDetail.substring(1);
                // Any failure here, whether a missing method or an exception thrown by the getter,
                // is reported as the property not existing.
                ojb = bizBill.getClass().getMethod(getter).invoke(bizBill);
            } catch (Exception e) {
                throw new RuntimeException("属性：" + billIdFieldInDetail
                        + "在明细单中不存在！");
            }

            //主单ID为0时（新建对象），直接用关联属性的值关联查询
            if (bizBill.getId() == 0l) {
                // The getter runs, and can throw, even for saved bills, although its value is only
                // compared when the master id is 0.
                return new Eq("and", null, billIdFieldInDetail, ojb)
                        .acceptWalke(walker);
            } else {
                //否则用主单ID查询
                return new Eq("and", null, billIdFieldInDetail, bizBill.getId())
                        .acceptWalke(walker);
            }
        }
    }
}
