/*
 * Unchecked exception for failures while saving a bill, carrying a string error code along with
 * the message.
 */
package grp.pt.bill;

/**
 * 单据保存时抛出的异常.<br>
 * 
 * 
 * 使用说明：<br>
 * 1、这个异常可以进行编码扩展，如果需要对异常有分类，可以考虑编码处理：例如101代表消息，202 MQ消息， 303 业务出错，开发人员可以自行进行定义<br>
 * 2、在接口中不允许显式定义（其他的非RuntimeException类需要显式定义）<br>
 * 
 */
public class BillUpdateException extends RuntimeException
{
   /**
    * Stays "0" unless the two-argument constructor or setErrorCode sets it.
    */
   private String errorCode = "0";
   
   private static final long serialVersionUID = -883257762296702988L;
   
   public BillUpdateException(String errorCode, String errorMsg)
   {
      super(errorMsg);
      this.errorCode = errorCode;
   }
   
   public BillUpdateException(String errorMsg)
   {
      super(errorMsg);
   }

   /**
    * Wraps a cause; the error code keeps its default "0".
    */
   public BillUpdateException(Exception ex)
   {
      super(ex);
   }

   public String getErrorCode()
   {
      return errorCode;
   }

   public void setErrorCode(String errorCode)
   {
      this.errorCode = errorCode;
   }
}
