/*
 * Stores and reads system parameters in gap_parameter and their per-organization values in
 * gap_parameter_value, running all SQL through the inherited BaseDAO helpers execute,
 * queryForList, queryForOne and getCount. A parameter's ID is built from its system ID and a
 * sequence value, and its key is written in upper case. Values are saved with an update-or-insert
 * check. They are read either for one exact organization or for the organization whose in_code is
 * the longest prefix of a given code.
 */
package grp.pt.common.dao;

import grp.pt.common.bs.ParameterService;
import grp.pt.common.dao.mapper.ParameterMapper;
import grp.pt.common.dao.mapper.ParameterValueMapper;
import grp.pt.common.model.Parameter;
import grp.pt.common.model.ParameterValue;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ParameterDAO extends BaseDAO {

    /** 参数表  */
    public static final String TABLE_PARAMTER = "gap_parameter";

    /** logger */
    private Logger log = Logger.getLogger(ParameterService.class.getName());

    /**
     * 得到当前序列值
     * @return ID
     * @throws Exception exception
     */
    public long getNextVal() throws Exception {
        // Draws one number from the SEQ_GAP_PARAMETER_ID sequence through IdGen, and the cast
        // expects that number as a Long.
        List idList = IdGen.getInstance().genNumIds("SEQ_GAP_PARAMETER_ID", 1);
        return ((Long) idList.get(0)).longValue();

    }

    /**
     * 增加参数
     * @param para
     * @return Parameter
     * @throws Exception
     */
    public Parameter insertParamter(Parameter para) throws Exception {
        String sql = "insert into gap_parameter(para_id,para_key,para_name,default_value,para_type,sys_id,para_remark)"
                + " values(?,?,?,?,?,?,?)";
        // The system ID is multiplied by a million, so IDs of different systems fall in separate
        // ranges while the sequence stays below 1000000. For sys_id 3 and sequence value 42 the ID
        // is 3000042. The ID is set on the passed object, so the returned instance is the caller's
        // own object, now carrying its key.
        para.setPara_id(para.getSys_id() * 1000000L + getNextVal()); //生成ID
        // para_key is stored upper-cased, so keys that differ only in case end up as the same
        // stored key.
        execute(sql, new Object[] { new Long(para.getPara_id()),
                para.getPara_key().toUpperCase(), para.getPara_name(),
                para.getDefault_value(), para.getPara_type(),
                para.getSys_id(), para.getPara_remark() });

        return para;
    }

    /**
     * 更新参数
     * @param para
     */
    public void updateParameter(Parameter para) throws Exception {
        String sql = "update " +TABLE_PARAMTER + " set para_key=?,para_name=?"
                + ",default_value=?,para_type=?,sys_id=?,para_remark=? where para_id=?";
        // Rewrites every column except para_id, sys_id included, and upper-cases the key as
        // insertParamter does.
        execute(sql, new Object[] { para.getPara_key().toUpperCase(),
                para.getPara_name(), para.getDefault_value(),
                para.getPara_type(), para.getSys_id(),
                para.getPara_remark(), new Long(para.getPara_id()) });
    }

    /**
     * 删除参数
     * @param para
     */
    public void deleteParameter(Parameter para) throws Exception {
        String sql = "delete from " +TABLE_PARAMTER + " where para_id=?";
        execute(sql, new Object[] { new Long(para.getPara_id()) });
    }

    /**
     * 取得所有参数
     * @return List
     */
    public List<Parameter> getAllParameter() throws Exception {
        String sql = "select * from " +TABLE_PARAMTER + " order by para_key";
        // Upper-casing changes only the SQL text, since this query binds no values.
        sql = sql.toUpperCase();
        return queryForList(sql, new ParameterMapper());
    }

    /**
     * 根据系统ID取得
     * @param sysId sysId
     * @return List
     */
    public List<Parameter> getParamtersBySys(long sysId) throws Exception {
        String sql = "select * from " +TABLE_PARAMTER + " where sys_id=? order by para_key";
        return queryForList(sql, new Object[] {new Long(sysId)},
                new ParameterMapper());
    }

    /**
     * 取得参数
     * @param paraKey paraKey
     * @return Parameter
     */
    public Parameter getParameterByKey(String paraKey) throws Exception {
        // The key is bound exactly as passed, while insertParamter and updateParameter store keys
        // in upper case.
        String sql = "select * from " +TABLE_PARAMTER + " where para_key=?";
        sql = sql.toUpperCase();
        return (Parameter) queryForOne(sql, new Object[] { paraKey },
                new ParameterMapper());
    }

    /**
     * 设置参数值
     * @param pv
     */
    public void setParameterValue(ParameterValue pv) {
        String sql = "select * from gap_parameter_value where org_id=? and parameter_id=?";

        // Update-or-insert: an existing row for the same org_id and parameter_id gets its value
        // replaced, otherwise a new row is added. Repeated calls for the same pair therefore
        // rewrite that row instead of adding more.
        if (getCount(sql,
                new Object[] { new Long(pv.getOrg_id()),
                        new Long(pv.getPara_id()) }) > 0) {
            sql = "update gap_parameter_value pv set pv.parameter_value=? where org_id=?  and parameter_id=?";
            this.execute(sql, new Object[] { pv.getPara_value(),
                    new Long(pv.getOrg_id()), new Long(pv.getPara_id()) });
        } else {
            // insert
            sql = "insert into gap_parameter_value(parameter_id,org_id,parameter_value) values (?,?,?)";
            this.execute(sql, new Object[] { new Long(pv.getPara_id()),
                    new Long(pv.getOrg_id()), pv.getPara_value() });
        }
    }

    /**
     * 获得参数值
     * @param orgInCode
     * @param parameterId
     * @return String
     */
    public String getParaValue(String orgInCode, long parameterId) {
        String strResult = "";
        // Joins values to organizations and keeps those whose in_code is a prefix of orgInCode.
        // Sorting in_code descending puts the longest matching prefix first. For orgInCode 0102,
        // with values stored for in_codes 01 and 0102, the row for 0102 comes first and its value
        // is returned.
        String sql = "select p.* from gap_parameter_value p,gap_organize o where p.parameter_id="
                + parameterId
                + "  and p.org_id=o.id and ? like o.in_code ||'%' order by o.in_code desc";

        List<ParameterValue> rs = this
                .queryForList(sql, new Object[] { orgInCode }, new ParameterValueMapper());
        // When no organization matches, the method returns the empty string, not null.
        if (rs != null && rs.size() > 0) {
            ParameterValue obj = rs.get(0);
            strResult = obj.getPara_value();
        }
        return strResult;
    }

    /**
     * 获得参数值
     * @param org_id
     * @param parameterId
     * @return String
     */
    public String getParaValue(long org_id, long parameterId) {
        String strResult = "";
        // Exact lookup for one organization. Both IDs are longs, so they are joined into the SQL
        // text as numbers. If several rows match, the first row returned is used.
        String sql = "select p.* from gap_parameter_value p where p.parameter_id="
                + parameterId
                + "  and p.org_id="
                + org_id;

        List<ParameterValue> rs = this
                .queryForList(sql, new ParameterValueMapper());
        if (rs != null && rs.size() > 0) {
            ParameterValue obj = rs.get(0);
            strResult = obj.getPara_value();
        }
        return strResult;
    }
    private String getValue(long org_id,long parameter_id,int year){
        String sql = "select parameter_value from GAP_PARAMETER_VALUE where org_id=? and parameter_id=? and year=?";
        try {
            Map map = (Map)queryForOne(sql,new Object[]{new Long(org_id),new Long(parameter_id),new Integer(year)});
            String value = (String)map.get("parameter_value");
            if (!StringUtils.isEmpty(value)) return value;
            else return null;
        }catch (Exception e) {
            return null;
        }
    }
    /**
     * check code is exist.
     */
    public boolean isCodeExist(String paraKey){
        boolean bResult = false;
        // Matches the key exactly as given, and stored keys are in upper case.
        String sql = "select 1 from gap_parameter where para_key=?";

        if (this.getCount(sql, new Object[] { paraKey })>0){
            bResult =true;
        }
        return bResult;


    }

}
