/*
 * Formats a daily report's pay_daily_id as eight digits with leading zeros, so 1234 becomes
 * 00001234; an id of eight or more digits throws RuntimeException.
 */
package grp.pt.pb.payment.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.payment.PayClearDaily;
import grp.pt.util.model.Session;

/**
 * Title: PayClearDailyNoGenerator
 * Description：授权支出日报单号生成，ID左补零至8位
 */
public class PayClearDailyNoGenerator implements NoGenerator {
	/** {@inheritDoc} */
	@Override
	public String createNewNo(Session sc, Object obj) {
		PayClearDaily p = (PayClearDaily)obj;
		long id = p.getPay_daily_id();
		String idStr = String.valueOf(id);
		if (idStr.length() < 8) {
			return String.format("%1$08d", id);
		} else {
			throw new RuntimeException("授权支出日报单号生成异常！");
		}
	}
}
