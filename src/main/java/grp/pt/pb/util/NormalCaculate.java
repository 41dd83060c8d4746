/*
 * Argument guards: each throws a RuntimeException whose message includes the given name when its
 * input is null or, for arrays and lists, empty, and otherwise returns without effect.
 */
package grp.pt.pb.util;

import java.util.List;

public class NormalCaculate {
    public static void longArrayCaculate(long[] ids, String exceptionName){
            if(null == ids || ids.length < 1 ){
            	throw new RuntimeException("异常 "+exceptionName);
            }
            
    }

    public static void listCaculate(List list, String exceptionName){
    	if(null == list || list.isEmpty() ){
        	throw new RuntimeException("异常 "+exceptionName);
        }
    }

    public static void objCaculate(Object data, String exceptionName){
    	if(data==null){
    		throw new RuntimeException("异常："+exceptionName);
    	}
    }
}
