/*
 * One dimension element configured for a balance type, with its level, nullable flag, org, year
 * and version. getElement resolves element_id through the master data service on first use and
 * caches the result on the instance.
 */
package grp.pt.balance.bo;

import grp.pt.StaticApplicationContext;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.Element;

import java.io.Serializable;

public class BalanceTypeElement implements Serializable{

    private static final long serialVersionUID = 2305724508945607523L;
    private long id;

    private long balance_type_id;

    private long element_id;

    /**
     * -1 is the value of an element whose level was never set.
     */
    private int element_level = -1;

    private int is_null;

    private long top_org_id;

    private long year;

    private long last_ver;

    private Element element = null;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getBalance_type_id()
    {
        return balance_type_id;
    }

    public void setBalance_type_id(long balanceTypeId)
    {
        balance_type_id = balanceTypeId;
    }

    public long getElement_id()
    {
        return element_id;
    }

    public void setElement_id(long elementId)
    {
        element_id = elementId;
    }

    public int getElement_level()
    {
        return element_level;
    }

    public void setElement_level(int elementLevel)
    {
        element_level = elementLevel;
    }

    /**
     * Returns the int field widened to long.
     */
    public long getIs_null()
    {
        return is_null;
    }

    public void setIs_null(int isNull)
    {
        is_null = isNull;
    }

    public long getTop_org_id()
    {
        return top_org_id;
    }

    public void setTop_org_id(long topOrgId)
    {
        top_org_id = topOrgId;
    }

    public long getYear()
    {
        return year;
    }

    public void setYear(long year)
    {
        this.year = year;
    }

    public long getLast_ver()
    {
        return last_ver;
    }

    public void setLast_ver(long lastVer)
    {
        last_ver = lastVer;
    }

    public Element getElement()
    {
        // element_id is not checked, so even an id of 0 is looked up. A missing element throws
        // instead of returning null.
        if (element == null)
        {
            IMasterDataService mdService = StaticApplicationContext.getMdService();
            element = mdService.loadElementById(element_id);
            if (element == null)
            {
                throw new RuntimeException("不存在ID为" + element_id + "的基础数据");
            }
        }
        return element;
    }

}
