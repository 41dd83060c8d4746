/*
 * One control rule that links a control type to a balance type, with a control level, a direction
 * (CTRL_SIDE_TO or CTRL_SIDE_FROM), a field, and a condition type and script. The linked
 * BalanceType and BalanceCtrlType are loaded lazily from the table accessor with the current
 * session and cached on the instance. init forces the balance-type load, which also runs
 * BalanceType.init. A detail initialised by BalanceCtrlType with a positive balance_type_id
 * therefore arrives with its balance type's object, elements and fields already loaded.
 */
package grp.pt.balance.bo;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.ObjectSupport;
import grp.pt.database.Cacheable;
import grp.pt.database.ObjectRepository;
import grp.pt.util.SessionUtil;

public class BalanceCtrlDetail extends ObjectSupport implements Cacheable{

    private BalanceType balanceType = null;

    private static final long serialVersionUID = 1L;

    /** 控制类型：控制主额度 */
    public static final int CTRL_SIDE_TO = 0;

    /** 控制类型：风控额度 */
    public static final int CTRL_SIDE_FROM = 1;

    private long id;

    private long ctrl_type_id;

    /**
     * Transient, so it is null after deserialization and getCtrlType loads it again; balanceType
     * is not marked transient.
     */
    private transient BalanceCtrlType ctrlType = null;

    private long balance_type_id;

    private int ctrl_level;

    /** 0:to(控制主额度), 1:from(风控额度) */
    private int ctrl_side;

    private String ctrl_field;

    private int condition_type;

    private String condition_script;

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public void init(){
        getBalanceType();
    }

    public long getCtrl_type_id()
    {
        return ctrl_type_id;
    }

    public void setCtrl_type_id(long ctrlTypeId)
    {
        ctrl_type_id = ctrlTypeId;
    }

    public long getBalance_type_id()
    {
        return balance_type_id;
    }

    public void setBalance_type_id(long balanceTypeId)
    {
        balance_type_id = balanceTypeId;
    }

    public int getCtrl_level()
    {
        return ctrl_level;
    }

    public void setCtrl_level(int ctrlLevel)
    {
        ctrl_level = ctrlLevel;
    }

    /**
     * 获取控制方向
     * 
     * @return 0:to(控制主额度),1:from(风控额度)
     */
    public int getCtrl_side()
    {
        return ctrl_side;
    }

    public void setCtrl_side(int ctrlSide)
    {
        ctrl_side = ctrlSide;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * Loads only when nothing is cached and balance_type_id is positive; with an id of 0 and
     * nothing set, it returns null. A missing row throws, and a type that is found is initialised
     * before it is cached.
     */
    public BalanceType getBalanceType()
    {
        if (balanceType == null && balance_type_id > 0)
        {
            ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
            balanceType = accessor.selectByKey(SessionUtil.getSession(), BalanceType.class, balance_type_id);
            if (balanceType == null) { throw new RuntimeException("根据对象Id ： " + this.getBalance_type_id()
                    + " 无法找到对应对象，此对象不存在"); }
            balanceType.init();
        }
        return balanceType;
    }

    public void setBalanceType(BalanceType balanceType)
    {
        this.balanceType = balanceType;
    }

    public String getCtrl_field()
    {
        return ctrl_field;
    }

    public void setCtrl_field(String ctrl_field)
    {
        this.ctrl_field = ctrl_field;
    }

    /**
     * Unlike getBalanceType, there is no id check and no error here. A missing row leaves ctrlType
     * null, so the next call queries again.
     */
    public BalanceCtrlType getCtrlType()
    {
        if (ctrlType == null)
        {
            ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
            ctrlType = accessor.selectByKey(SessionUtil.getSession(), BalanceCtrlType.class, ctrl_type_id);
        }
        return ctrlType;
    }

    /**
     * Returns the int field widened to long.
     */
    public long getCondition_type()
    {
        return condition_type;
    }

    public void setCondition_type(int condition_type)
    {
        this.condition_type = condition_type;
    }

    public String getCondition_script()
    {
        return condition_script;
    }

    public void setCondition_script(String condition_script)
    {
        this.condition_script = condition_script;
    }

}
