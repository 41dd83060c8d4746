/*
 * Base bean that gives subclasses a creation time, a version number and an owning org id. last_ver
 * is stored as a String but exposed only as a BigDecimal: the setter converts through
 * PlatformUtils.bigDecimal2String, the getter converts back with string2BigDecimal, and no String
 * accessor exists.
 */
package grp.pt.common.model;

import grp.pt.util.PlatformUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * <p>
 * Title: 数据传输Bean基类
 * </p>
 * <p>
 * Description: 所有其它Bean都基于此基类
 * </p>
 */
public class DTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Timestamp create_date; // 建立时间

    private String last_ver; // 版本号

    private long org_id; // 单位内码

    public void setLast_ver(BigDecimal last_ver) {
        this.last_ver = PlatformUtils.bigDecimal2String(last_ver);
    }

    public BigDecimal getLast_ver() {
        return PlatformUtils.string2BigDecimal(last_ver);
    }

    public Timestamp getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Timestamp create_date) {
        this.create_date = create_date;
    }

    public long getOrg_id() {
        return org_id;
    }

    public void setOrg_id(long org_id) {
        this.org_id = org_id;
    }
}
