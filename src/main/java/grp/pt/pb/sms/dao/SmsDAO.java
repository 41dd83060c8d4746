/*
 * Logs outgoing SMS records: saveSMS stamps the DTO with the current time, then inserts it into
 * the log table through the injected BaseDAO, which must be set first.
 */
package grp.pt.pb.sms.dao;

import grp.pt.pb.sms.SmsDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.DateUtil;

import java.util.Date;

public class SmsDAO {
    private BaseDAO baseDAO;
    private static final String LOG_TABLE = "PB_SMS_LOG";

    public void saveSMS(SmsDTO dto) {
        // Overwrites any send date already set on the DTO.
        dto.setSend_date(DateUtil.DateToString(new Date(), "yyyyMMdd HH:mm:ss"));
        baseDAO.insertData(LOG_TABLE, dto);
    }

    public BaseDAO getBaseDAO() {
        return baseDAO;
    }

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }
}
