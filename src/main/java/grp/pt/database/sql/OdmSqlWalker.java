package grp.pt.database.sql;

import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ObjectUtil;

/**
 * 仅仅用于odm访问模式的sql语句解析器 由于ODM的存在，sql语句中的字段未必需要直接匹配到真实表中去
 * 例如：user和小区之间是未关联的，但是如果要查询某个用户所对应居住小区的地址，我们可能需要写出如下sql语句：
 * select address from user
 * left join house on house.user_id = user.id
 * left join plot on house.plot_id = plot.id
 * where user.id = 100000
 * 而用户直接认为只是从一张表中查询地址
 *
 */
public class OdmSqlWalker extends SqlWalker {

    private ObjectDTO table = null;

    public OdmSqlWalker(ObjectDTO table) {
        this.table = table;
    }

    public ObjectDTO getObjectDTO() {
        return this.table;
    }

    /**
     * An explicit alias on the field wins. Otherwise the field name is looked up on the object: a
     * match gives "objsrc_" plus the object id and a dot, and an unknown name gives no prefix.
     */
    public String getFieldTableAlias(Field field) {
        if (field.getTableAlias() != null) {
            return super.getFieldTableAlias(field);
        }

        ObjectDTO table = this.getObjectDTO();
        ObjectAttrDTO attr = table.getObjAttribute(field.getFieldName());
        if (attr != null) {
            return "objsrc_" + ObjectUtil.getObjectId(attr) + ".";
        } else {
            return "";
        }
    }
}
