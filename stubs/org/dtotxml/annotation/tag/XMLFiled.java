/*
 * STAND-IN for the dtotxml library (not part of the product): marks a public field that is
 * written as an XML element named fildName.
 */
package org.dtotxml.annotation.tag;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XMLFiled {
	String fildName();
}
