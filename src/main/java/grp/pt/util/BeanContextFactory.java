/*
 * Gives static access to a Spring BeanFactory: Spring hands the factory in through setBeanFactory,
 * and getBean and containsBean delegate to it by bean name.
 */
package grp.pt.util;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * 从spring中根据bean名称获得bean的生成器
 * 
 */
public class BeanContextFactory implements BeanFactoryAware {

	private static BeanContextFactory factory;

	private BeanFactory beanFactory;

	/**
	 * 获得BeanContextFactory的实例
	 * 
	 * @return 单例的BeanContextFactory的实例
	 */
	public static BeanContextFactory getInstance() {
		// Created lazily on the first call; later calls return the same instance.
		if (factory == null) {
			factory = new BeanContextFactory();
		}
		return factory;
	}

	/**
	 * 根据bean名称获得bean
	 * 
	 * @param beanName
	 * @return 获得的bean
	 */
	public Object getBean(String beanName) {
		// Requires setBeanFactory to have been called on this instance first.
		return beanFactory.getBean(beanName);
	}

	/**
	 * 判断spring中是否包含某个bean的定义
	 * 
	 * @param beanName
	 * @return 是否包含定义
	 */
	public boolean containsBean(String beanName) {
		return beanFactory.containsBean(beanName);
	}

	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

}
