/*
 * Produces a number segment from a named bean property of the business object, read with
 * commons-beanutils. Script text after the 对象属性 keyword and its separator names the property.
 */
package grp.pt.idgen.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.util.model.Session;

import org.apache.commons.beanutils.PropertyUtils;

public class PropertyNoGenerator implements NoGenerator<Object> {

	private String propertyName = null;

	public PropertyNoGenerator(String expr) {
		// Drops five characters: the four-character 对象属性 keyword plus the separator.
		propertyName = expr.substring(5, expr.length());
	}


	public String createNewNo(Session sc, Object obj) {
		// A null object or null property value gives an empty segment. Lookup failures are
		// rethrown unchecked.
		if(obj == null){
			return "";
		}
		try {
			Object value = PropertyUtils.getProperty(obj,
					propertyName);
			if(value == null){
				return "";
			}else{
				return value.toString();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
