/*
 * Finds a reflective Field by name in the class, then recursively in superclasses below Object,
 * then in its interfaces; returns null for a null or empty name or when no match exists.
 */
package grp.pt.pb.util;

import java.lang.reflect.Field;

public class ClassUtils {
	
	/**
	 * 在类、其父类及接口中查找字段，找不到返回null
	 */
	public static Field getField(Class<?> clazz,String fieldName){
	
		if(fieldName==null||fieldName.equals("")){
			return null;
		}
		Field f=null;
		try{
			f=clazz.getDeclaredField(fieldName);
		}catch (Exception e) {
			Class<?> father = clazz.getSuperclass();
			if(father!=null&&!father.equals(Object.class)){
				f = getField(father,fieldName);
			}				
		}
		
		if(f==null){
			Class<?>[] clazzes = clazz.getInterfaces();			
			for(int i=0;i<clazzes.length&&f==null;i++){
				f = getField(clazzes[i],fieldName);				
			}			
		}		

		return f;
	}
}
