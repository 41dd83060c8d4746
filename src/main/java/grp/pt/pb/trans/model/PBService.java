/*
 * Marks a method as a message-forward handler; runtime retention lets its transCode be read by
 * reflection.
 */
package grp.pt.pb.trans.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标示该方法为报文转发实现
 */
@Documented
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface PBService {
	
	String transCode() default "";

}
