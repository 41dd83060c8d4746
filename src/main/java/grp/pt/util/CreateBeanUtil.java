/*
 * Resolves a name to an object, first as a Spring bean through BeanContextFactory and, failing
 * that, as a fully qualified class name instantiated through its no-argument constructor.
 */
package grp.pt.util;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/**
 * 创建bean的通用类
 * 
 */
public class CreateBeanUtil {

	private static CreateBeanUtil beanUtil;

	/**
	 * 获得CreateBeanUtil的实例
	 * 
	 * @return
	 */
	public static CreateBeanUtil getInstance() {
		if (beanUtil == null) {
			beanUtil = new CreateBeanUtil();
		}
		return beanUtil;
	}

	/**
	 * 获得Bean，如果beanName是在spring的定义，则直接返回bean；如果beanName是类名，则创建bean并返回。
	 * 
	 * @param beanName
	 * @return
	 */
	public Object getBean(String beanName) {
		try{
			return BeanContextFactory.getInstance().getBean(beanName);
		} catch (NoSuchBeanDefinitionException ex){
			// Only a missing bean definition triggers the fallback; other Spring errors propagate.
			return getBeanForClassName(beanName);
		}
	}

	/**
	 * 如果是spring定义的beanName，则创建bean并返回。
	 * 
	 * @param beanName
	 * @return
	 */
	public Object getBeanFromSpring(String beanName) {
		// There is no class-name fallback here, so an unknown name surfaces Spring's exception.
		return BeanContextFactory.getInstance().getBean(beanName);
	}

	/**
	 * 根据类名创建bean
	 * 
	 * @param beanName
	 * @return
	 */
	public Object getBeanForClassName(String beanName) {
		try {
			Class bean = Class.forName(beanName);
			return bean.newInstance();
		} catch (Exception ex) {
			// Any load or instantiation failure is wrapped with the class name in the message.
			throw new RuntimeException("类" + beanName + "反射失败！", ex);
		}
	}
}
