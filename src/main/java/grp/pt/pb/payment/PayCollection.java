/*
 * Holds a collection record on top of AccountSupport: id, code, collection type code and name, and
 * amount. It implements Confirmable with minimal behaviour. Only the id, code and amount are wired
 * to the interface methods. Details, confirmation date, audit remark and field access by name are
 * not supported, and those methods return null or 0, or do nothing.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.model.AccountSupport;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

public class PayCollection extends AccountSupport implements Serializable,
        Confirmable {

    private static final long serialVersionUID = 1L;

    private long pay_collection_id;

    private String pay_collection_code;

    private String coll_type_code;

    private String coll_type_name;

    /**
     * Starts at zero rather than null, so getAmount returns a number before any amount is set.
     */
    private BigDecimal pay_amount = BigDecimal.ZERO;

    /**
     * @return the pay_collection_id
     */
    public long getPay_collection_id() {
        return pay_collection_id;
    }

    /**
     * @param payCollectionId
     *            the pay_collection_id to set
     */
    public void setPay_collection_id(long payCollectionId) {
        pay_collection_id = payCollectionId;
    }

    /**
     * @return the pay_collection_code
     */
    public String getPay_collection_code() {
        return pay_collection_code;
    }

    /**
     * @param payCollectionCode
     *            the pay_collection_code to set
     */
    public void setPay_collection_code(String payCollectionCode) {
        pay_collection_code = payCollectionCode;
    }

    /**
     * @return the pay_amount
     */
    public BigDecimal getPay_amount() {
        return pay_amount;
    }

    /**
     * @param payAmount
     *            the pay_amount to set
     */
    public void setPay_amount(BigDecimal payAmount) {
        pay_amount = payAmount;
    }

    /**
     * @return the coll_type_code
     */
    public String getColl_type_code() {
        return coll_type_code;
    }

    /**
     * @param collTypeCode
     *            the coll_type_code to set
     */
    public void setColl_type_code(String collTypeCode) {
        coll_type_code = collTypeCode;
    }

    /**
     * @return the coll_type_name
     */
    public String getColl_type_name() {
        return coll_type_name;
    }

    /**
     * @param collTypeName
     *            the coll_type_name to set
     */
    public void setColl_type_name(String collTypeName) {
        coll_type_name = collTypeName;
    }

    
    public long getPlanId() {
        return 0;
    }

    
    public long getBudgetId() {
        return 0;
    }

    
    /**
     * The interface id is pay_collection_id, which setId also writes.
     */
    public long getId() {
        return this.getPay_collection_id();
    }

    
    public void setConfirm_date(Timestamp date) {
    }

    
    /**
     * Details are not kept: addDetail ignores its argument, detailSize is 0 and getDetails returns
     * null, so callers must check for null before iterating.
     */
    public <T extends Billable> void addDetail(T detail) {
    }

    
    public int detailSize() {
        return 0;
    }

    
    public List<? extends Billable> getDetails() {
        return null;
    }

    
    public BigDecimal getAmount() {
        return this.pay_amount;
    }

    
    public String getCode() {
        return this.getPay_collection_code();
    }

    
    /**
     * Lookup by field name is not supported here. getProperty and getPropertyType return null for
     * every name, and setProperty ignores the value, unlike the PropertyUtil-backed versions in
     * the other voucher classes.
     */
    public Object getProperty(String fieldName) throws Exception {
        return null;
    }

    
    public Class<?> getPropertyType(String fieldName) throws Exception {
        return null;
    }

    
    /**
     * The amount is written to pay_amount, the field the pay_amount accessors also use, and null
     * is stored as is.
     */
    public void setAmount(BigDecimal amount) {
        this.pay_amount = amount;
    }

    
    /**
     * The audit remark is discarded, and so is the confirmation date in setConfirm_date.
     */
    public void setAuditRemark(String auditRemark) {
    }

    
    public void setCode(String billCode) {
        this.pay_collection_code = billCode;
    }

    
    public void setId(long billid) {
        this.pay_collection_id = billid;
    }

    
    public void setProperty(String fieldName, Object value) throws Exception {
    }

}
