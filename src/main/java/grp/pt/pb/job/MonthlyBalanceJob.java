/*
 * Scheduled job for the monthly quota balance: executeJob calls recalculateService.monthlyBalance
 * inside a new small transaction and logs the start and end times around it.
 */
package grp.pt.pb.job;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.RecalculateService;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import org.apache.log4j.Logger;

public class MonthlyBalanceJob extends AutoJobAdapter {
    private static Logger logger = Logger.getLogger(MonthlyBalanceJob.class);

    /**
     * Both services are looked up once when the class loads and shared by all instances.
     */
    private static ISmalTrans smalTrans = (ISmalTrans)StaticApplication
            .getBean("smallTranService");

    private static RecalculateService recalculateService = (RecalculateService) StaticApplication.getBean("recalculateService");

    public void executeJob() {
        logger.info("额度月结定时任务开始！时间："+ PbUtil.getCurrLocalDateTime());
        try{
            smalTrans.newTransExecute(new ISmallTransService() {
                public void doExecute() throws Exception {
                    recalculateService.monthlyBalance();
                }});
        }catch(Exception e){
            logger.error("额度月结异常：" + e.getMessage(),e);
        }
        logger.info("额度月结定时任务结束！时间："+ PbUtil.getCurrLocalDateTime());
    }
}
