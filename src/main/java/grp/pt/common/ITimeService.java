/*
 * Declares time sources: account, business and current datetimes as Timestamps, business and
 * system time as TimeDTO, an Oracle SCN as a BigDecimal, and a database time as a string.
 */
package grp.pt.common;

import grp.pt.common.model.TimeDTO;
import grp.pt.util.model.Session;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Service interface implemented by grp.pt.common.bs.TimeService.
 */
public interface ITimeService {

	public Timestamp getAccountDatetime(Session sessoion);

	public Timestamp getBusinessDatetime(Session session);

	public Timestamp getCurrentDatetime();

	public TimeDTO getBusinesstime(Session session);

	public TimeDTO getSystemtime(Session session);

	public BigDecimal getOracleScn();

	public String getDateBaseTime(String dateBase);
}
