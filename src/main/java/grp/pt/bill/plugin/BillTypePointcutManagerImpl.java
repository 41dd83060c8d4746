/*
 * Manages pointcuts attached to bill types. Saving, deleting and listing act on the BillType that
 * BillTypes holds for the pointcut's bill type ID, and that BillType keeps the pointcut list
 * itself. Lookups of a single pointcut, by ID or by interface and method, query BillTypeDAO
 * instead of the BillType.
 */
package grp.pt.bill.plugin;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BillTypePointcut;
import grp.pt.bill.BillTypePointcutManager;
import grp.pt.bill.BillTypes;
import grp.pt.bill.dao.BillTypeDAO;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 不支持Cache，插件的挂接情况存放在BillType中
 * 
 * 
 */
public class BillTypePointcutManagerImpl implements BillTypePointcutManager {
	private static final Log logger = LogFactory
			.getLog(BillTypePointcutManagerImpl.class);

	private BillTypeManager btManager;

	private ObjectRepository accessor;

	public BillTypePointcutManagerImpl() {
		super();
	}

	public void setBtManager(BillTypeManager billTypeManager) {
		this.btManager = billTypeManager;
	}

	public void setAccessor(ObjectRepository objectRepository) {
		this.accessor = objectRepository;
	}

	@Override
	public BillTypePointcut saveOrUpdate(Session sc, BillTypePointcut plugin) {
		long billTypeId = plugin.getBillTypeId();
		// The bill type ID must resolve in BillTypes, because the result is used without a null
		// check.
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		// The BillType stores the pointcut itself; this method only hands it over and returns the
		// same object.
		billType.savePlugIn(plugin);

		return plugin;
	}

	@Override
	public void delete(Session sc, BillTypePointcut plugin) {
       long billTypeId = plugin.getBillTypeId();
       BillType billType =  BillTypes.getInstance().getBillTypeById(billTypeId);
       billType.removePlugIn(plugin);
	}
	
	@Override
	public void deleteByBillType(Session sc, long billTypeId) {
		BillType billType =  BillTypes.getInstance().getBillTypeById(billTypeId);
		// Removes every pointcut of the bill type in one call through the BillType.
		billType.clearPlugin();
	}
	
	@Override
	public BillTypePointcut loadById(Session sc, long extendId) {
        Where where = new Where();
        where.add(new Eq("pointcut_id", extendId));
        // Only the first matching row is returned; an empty or null result gives null.
        List<BillTypePointcut> pointcuts = BillTypeDAO.getInstance().getBillTypePointcuts(where, null);
        if (pointcuts != null && pointcuts.size() > 0) {
        	return pointcuts.get(0);
        } else {
        	return null;
        }
	}

	@Override
	public BillTypePointcut loadByMethod(Session sc, String method,
			String intfClass, long billTypeId) {
		Where where = new Where();
		where.add(new Eq("bill_type_id",billTypeId));
		// Loads every pointcut of the bill type, then filters them in memory by method name and
		// interface class.
		List<BillTypePointcut> allBapiPoints = BillTypeDAO.getInstance().getBillTypePointcuts(where, null);
		
		BillTypePointcut returnPoint = null;
		if (allBapiPoints != null) {
			for (BillTypePointcut point : allBapiPoints) {
				if (StringUtil.equals(point.getMethodName(), method)
						&& StringUtil.equals(point.getIntfClass(), intfClass)) {
					// When several pointcuts match, the first in DAO order is kept and later ones
					// only produce a debug log line.
					if(returnPoint != null){
						if(logger.isDebugEnabled()){
							logger.debug("根据接口["+intfClass+"]、方法["+method+"]找到不止一个单据插件BillTypePoint，仅使用第一个");
						}
					}else{
						returnPoint = point;
					}
				}
			}
		}
		// Null when no pointcut matches both names.
		return returnPoint;
	}



	@Override
	public List<BillTypePointcut> loadByBillType(Session sc, long billTypeId) {
		BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
		// An unknown bill type yields null rather than an empty list, so callers must check for
		// null.
		if (billType == null) {
			return null;
		} else {
			return billType.getBillTypePointcuts();
		}
	}

}
