/*
 * Logs elapsed milliseconds: start sets the clock, each middle logs the time since the previous
 * checkpoint with a label, and stop logs the total since start.
 */
package grp.pt.pb.util;

import org.apache.log4j.Logger;

public class TimeCalculator {
  Logger logger = null;

  public TimeCalculator(Logger logger) {
    this.logger = logger;
  }

  long start, current, end;

  public void start() {
    start = System.currentTimeMillis();
    current = start;
  }

  public void stop() {
    end = System.currentTimeMillis();
    logger.info("共耗时------" + (end - start) + "毫秒");
  }

  public void middle(String s) {
    end = System.currentTimeMillis();
    logger.info((end - current) + "----" + s);
    current = end;
  }
}
