/*
 * Sends one request to a CICS program through the CICS Transaction Gateway and returns its reply.
 * The static initializer reads the gateway address, server, program, user and charset from the
 * trans bundle once, when the class is first used. communicateWithCicsParam then puts the request
 * into a 12000-byte COMMAREA, opens a new JavaGateway for that call, flows a synchronous ECI
 * request and returns the COMMAREA as it comes back. The gateway is closed in the finally block
 * whether the call succeeds or fails.
 */
package grp.pt.pb.trans.util;

import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;

import grp.pt.pb.trans.ex.PbTransCicsException;
import grp.pt.util.StringUtils;

import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;

public class CTGTool 
{
	private static  Logger log = Logger.getLogger(CTGTool.class);
     private static String protocalIP=null;
     private static int port;
     private static String cicsServerName=null;
     private static String cicsUserName=null;
     private static String cicsUserPasswd=null;
     private static String cicsTransactionID="";
     private static String charsetName=null;
     private static String programName=null;
     
     /**
      * Every field starts null or 0, so each guard is true and all values are read here. A missing
      * key or a non-numeric port throws, and because this is a static initializer, the class then
      * fails to load and later uses of it fail as well.
      */
     static
     {
    	log.info("读取CICS相关参数....");
    	String parFileName="trans";
        PropertyResourceBundle rb=null;
        try
        {
          rb=(PropertyResourceBundle)PropertyResourceBundle.getBundle(parFileName);
          if(StringUtils.isEmpty(protocalIP))
          { 
        	  protocalIP=rb.getString("ctgClient.protocalIP"); 
          }
          
          if(port==0)
          {
        	  port=Integer.parseInt(rb.getString("ctgClient.port")); 
          }
          
          if(StringUtils.isEmpty(cicsServerName))
          { 
        	  cicsServerName=rb.getString("cics.serverName"); 
          }
          
          if(StringUtils.isEmpty(programName))
          {
        	  programName=rb.getString("cics.programName"); 
          }
          
          if(StringUtils.isEmpty(cicsUserName))
          { 
        	  cicsUserName=rb.getString("cics.userName"); 
          }
          
          if(StringUtils.isEmpty(cicsUserPasswd))
          { 
        	  cicsUserPasswd=rb.getString("cics.userPasswd"); 
          }
          
          if(StringUtils.isEmpty(charsetName))
          { 
        	  charsetName=rb.getString("cics.charsetName"); 
          }
        } catch(Exception e)
        {
        	log.error("读取CICS相关参数出错！");
        	throw new PbTransCicsException("读取CICS相关参数出错！");
        }
    }
	
    public static byte[] communicateWithCicsParam(byte[] dataBytes)
    { 
        log.info("开始定义JavaGateway和ECIRequest....");
    	
        JavaGateway javaGatewayObject=null;
        ECIRequest eciRequest=null;
        try
        {
        	 byte[] sendRecvBuffer = new byte[12000];
        	 // The request is decoded with the platform default charset and re-encoded with
        	 // charsetName, so callers must pass bytes in the default encoding.
        	 String data = new String(dataBytes);
        	 byte[] encodedData=data.getBytes(charsetName);
        	 
                // Copies into the start of the buffer and leaves the rest zero; a request over
                // 12000 bytes after encoding overflows the array and ends in the catch below.
                for (int i = 0; i < encodedData.length; i++)
                	sendRecvBuffer[i] = encodedData[i];
    		
        	 
         	//初始化javaGatewayObject
         	 log.info("初始化JavaGateway.....");
             javaGatewayObject=new JavaGateway(protocalIP,port);
             log.info("JavaGateway初始化成功！");
              
          	//初始化ECIRequest
             log.info("初始化ECIRequest.....");
             // One buffer serves as both request and reply area, with its full 12000 bytes as the
             // COMMAREA length; ECI_SYNC makes flow block until the reply is in it.
             eciRequest=new ECIRequest(ECIRequest.ECI_SYNC,cicsServerName,cicsUserName,cicsUserPasswd,programName,cicsTransactionID,sendRecvBuffer,sendRecvBuffer.length,0,0); 
  		  log.info("ECIRequest初始化成功！");
  		  
  		  log.info("Commarea值："+new String(eciRequest.Commarea,charsetName));
  		  
  		  log.info("发送ECIRequest中数据开始....");
  		  javaGatewayObject.flow(eciRequest);
  		  log.info("发送ECIRequest中数据完成！");
  		  
         	  // The exception thrown on a nonzero return code is inside the try, so the catch
         	  // below logs it and replaces it with the generic communication error.
         	  if(eciRequest.getRc()!=0)
    		  {
        		  String err_info=eciRequest.getRc()+"------"+eciRequest.getRcString();
        	     	log.error("ECIRequest返回值异常："+err_info);
        	     	 
        	    String commarea=new String(eciRequest.Commarea,charsetName);
        	    log.error("Commarea值为："+commarea); 
        	     	 
            throw new PbTransCicsException("CICS返回异常："+err_info);
            }else
            {
                log.info("成功调用程序："+programName);
                //返回eciRequest.Commarea
                String commarea=new String(eciRequest.Commarea,charsetName);
            
                log.info(commarea.getBytes(charsetName).length);
                log.info("返回的Commarea值为："+commarea);
                
                log.info("返回字符串为："+eciRequest.getRcString());
                
                // The whole buffer is decoded with charsetName and then re-encoded with the
                // platform default charset, so callers get default-encoded bytes that include the
                // trailing zero bytes.
                return commarea.getBytes();
  	     	}
         } 
          catch(Exception e)
          {
           	  log.error("调用CICS异常,请检查CICS通讯环境，原因："+e.getMessage(),e);
        	  throw new PbTransCicsException("调用CICS异常,请检查CICS通讯环境！");
          }finally
          {
          	  if(javaGatewayObject!=null)
          	  {
          		  try 
              	  {
          			  javaGatewayObject.close();
          		  } 
              	  catch (Exception ee)
              	  {
              		log.error("JavaGatewayObject关闭异常！",ee);
              	  }
              	}
          }
      }
}
