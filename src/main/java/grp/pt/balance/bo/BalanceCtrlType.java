/*
 * A balance control type with a code, a name and a system id, owning the list of BalanceCtrlDetail
 * rows that share its ctrl_type_id. init loads that list and initialises each detail in turn,
 * which loads the detail's BalanceType. One init call therefore pulls the whole chain of control
 * details and balance types into memory.
 */
package grp.pt.balance.bo;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BizObjectSupport;
import grp.pt.database.Cacheable;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class BalanceCtrlType extends BizObjectSupport implements Cacheable{

    private static final long serialVersionUID = 194505536087899676L;

    /**
     * Static, so list loads for all BalanceCtrlType instances are serialised against one another,
     * not just within one instance.
     */
    private static final Object BalanceCtrlTypeLock = new Object();

    private long ctrl_type_id;

    private String ctrl_type_code;

    private String ctrl_type_name;

    private long sys_id;

    /**
     * Starts empty, which getBalanceCtrlDetailList treats as not yet loaded.
     */
    private List<BalanceCtrlDetail> balanceCtrlDetailList = new ArrayList<BalanceCtrlDetail>();

    @Override
    public long getId(){
        return ctrl_type_id;
    }

    @Override
    public void init(){
        getBalanceCtrlDetailList();
    }

    public long getCtrl_type_id()
    {
        return ctrl_type_id;
    }

    public void setCtrl_type_id(long ctrlTypeId)
    {
        ctrl_type_id = ctrlTypeId;
    }

    public String getCtrl_type_code()
    {
        return ctrl_type_code;
    }

    public void setCtrl_type_code(String ctrlTypeCode)
    {
        ctrl_type_code = ctrlTypeCode;
    }

    public String getCtrl_type_name()
    {
        return ctrl_type_name;
    }

    public void setCtrl_type_name(String ctrlTypeName)
    {
        ctrl_type_name = ctrlTypeName;
    }

    /**
     * 控制明细，为空时按控制类型从库中加载并初始化
     */
    public List<BalanceCtrlDetail> getBalanceCtrlDetailList()
    {
        synchronized (BalanceCtrlTypeLock)
        {
            // A null or empty list is treated as not loaded, so a type with no details queries the
            // repository on every call.
            if (balanceCtrlDetailList == null || balanceCtrlDetailList.isEmpty())
            {
                ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
                Where where = new Where();
                where.add(new Eq("ctrl_type_id", ctrl_type_id));
                balanceCtrlDetailList = accessor.select(SessionUtil.getSession(), BalanceCtrlDetail.class, where, null);
                // The select may return null. After that, the next call queries the repository
                // again.
                if (balanceCtrlDetailList != null)
                {
                    for (BalanceCtrlDetail t : balanceCtrlDetailList)
                    {
                        t.init();
                    }
                }
            }
        }
        // Read after the lock is released; callers receive the cached list object itself.
        return balanceCtrlDetailList;
    }

    /**
     * The getter returns a non-empty list set here as it is, without loading it or initialising
     * its details.
     */
    public void setBalanceCtrlDetailList(List<BalanceCtrlDetail> balanceCtrlDetailList)
    {
        this.balanceCtrlDetailList = balanceCtrlDetailList;
    }

    public long getSys_id()
    {
        return sys_id;
    }

    public void setSys_id(long sysId)
    {
        sys_id = sysId;
    }

}
