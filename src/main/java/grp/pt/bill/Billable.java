/*
 * Contract for a bill record: identity, organisation, year, code, bill and business type, amount,
 * creator, audit, task and division fields, plus access to properties by name. BillTypeInterceptor
 * reads getBill_type_id from the first element of a Billable list argument to choose the plugin
 * for a call.
 */
package grp.pt.bill;

import java.math.BigDecimal;
import java.sql.Timestamp;

public interface Billable extends BaseDatable, Validatable
{
   final static String STR_ADMIV_IGNORE = "-1";
   long getId();
   void setId(long id);
   long getTop_org_id();
   void setTop_org_id(long value);
   
   int getYear();
   void setYear(int value);
   void setCode(String code);
   String getCode();
   long getBill_type_id();
   void setBill_type_id(long value);
   long getBiz_type_id();
   /**
    * The type object is only readable here; it is set only through setBiz_type_id.
    */
   BizType getBizType();
   void setBiz_type_id(long value);
   /**
    * Access by property name declares a checked Exception, so every caller must catch or declare
    * it.
    */
   Object getProperty(String propName)throws java.lang.Exception;
   void setProperty(String propName, Object value) throws java.lang.Exception;
   Class<?> getPropertyType(String propName) throws java.lang.Exception;
   
   long getAdjust_type_id();
   void setAdjust_type_id(long value);
   long getCreate_user_id();
   void setCreate_user_id(long value);
   String getCreate_user_name();
   void setCreate_user_name(String value);
   Timestamp getCreate_date();
   void setCreate_date(Timestamp value);
   BigDecimal getAmount();
   void setAmount(BigDecimal value);
   void setLast_ver(long value);
   public void setTask_id(long value);

   public void setRcid(long value);
   public long getRcid();
   public void setAuditRemark(String value);
   
   public long getTask_id();
   
   public String getAdmdiv_code();

   public void setAdmdiv_code(String admdiv_code);
   
   public void setVt_code(String vtCode);
}
