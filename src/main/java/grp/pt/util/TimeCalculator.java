/*
 * Logs elapsed milliseconds since construction: middle logs the time since the previous checkpoint
 * with a label, and stop logs the total.
 */
package grp.pt.util;

import org.apache.log4j.Logger;

public class TimeCalculator {
	Logger logger = null;
	
	long start;
	long current;
	long end;
	
	public TimeCalculator(Logger logger){
		this.logger = logger;
		start = System.currentTimeMillis();
		current = start;
	}
	public void stop(){
		// This local shadows the field, so stop does not move the checkpoint used by middle.
		long end = System.currentTimeMillis();
		logger.info("共耗时------"+(end-start)+"毫秒");
	}
	public void middle(String s){
		end = System.currentTimeMillis();
		logger.error((end-current)+"----"+s);
		current = end;
	}
}
