/*
 * Before plugin that sets payee_account_no to "123" on each bill in the fourth argument when that
 * argument is a list, and otherwise prints why it did nothing.
 */
package grp.pt.bill.plugin;

import grp.pt.bill.BapiBeforePlugin;
import grp.pt.bill.Billable;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.lang.reflect.Method;
import java.util.List;

public class TestBeforePlugin implements BapiBeforePlugin{

	@Override
	public void beforeInvoke(Session sc, Method method, Object[] args) {
		
		System.out.println("测试前置通知，更改实际收款人开始");

		
		if(args.length >= 4){
			if(args[3] instanceof java.util.List ){
				// Unchecked cast: every element is assumed to be a Billable, and a non-Billable
				// element fails in the loop.
				List<Billable> billList = (List<Billable>)args[3];
				for(Billable bill : billList){
					PlatformUtils.setProperty(bill, "payee_account_no", "123");
				}
			}
			else{
				System.out.println("方法参数类型不匹配");
			}
		}
		else{
			System.out.println("方法参数个数不够");
		}
		
	}

}
