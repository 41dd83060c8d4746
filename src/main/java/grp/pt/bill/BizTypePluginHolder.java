/*
 * Lets advice objects receive the BizTypePlugin descriptor that configures them.
 */
package grp.pt.bill;

/**
 * 为插件类提供描述性类
 */
public interface BizTypePluginHolder {
	public BizTypePlugin getPluginDescriptor();

	public void setPluginDescriptor(BizTypePlugin plugin);
}
