package grp.pt.util;

/**
 * 按名称取运行中 Spring 上下文的 bean：经由 Spring 注入了 BeanFactory 的 BeanContextFactory 单例。
 */
public class BeanFactoryUtil {

	/**
	 * This works only after Spring has injected the BeanFactory into BeanContextFactory.
	 */
	public static Object getBean(String beanName) {
		return BeanContextFactory.getInstance().getBean(beanName);
	}

	public static boolean containsBean(String beanName) {
		return BeanContextFactory.getInstance().containsBean(beanName);
	}
}
