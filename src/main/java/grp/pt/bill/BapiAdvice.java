package grp.pt.bill;

import org.aopalliance.aop.Advice;

/**
 * BillManager、BillQuery相关Plug-In的代理增强接口（即所有要使用代理增强实现AOP功能的接口均继承此接口）
 */
public interface BapiAdvice extends Advice{
}
