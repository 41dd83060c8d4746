/*
 * Returns the bean with the given name from BeanContextFactory, or throws a checked Exception when
 * the container has no such bean.
 */
package grp.pt.util;

/**
 * 根据bean名称从容器中获取服务对象
 */
public class PubServiceFactory {
	public static Object bind(String beanName) throws Exception{
		if (BeanContextFactory.getInstance().containsBean(beanName)) {
			return BeanContextFactory.getInstance().getBean(beanName);
		} else {
			throw new Exception("未找到[" + beanName + "]对应的BEAN");
		}
	}
}
