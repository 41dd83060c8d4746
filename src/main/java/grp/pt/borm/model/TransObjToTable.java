/*
 * Converts a business object definition into a table definition: getTableFromObj copies the
 * object's source name, display name and system id onto a TableDTO, then turns each ObjectAttrDTO
 * into a FieldDTO. For each attribute the two private helpers decide the column type code, the
 * length and the decimal places from the attribute's type string. All three methods are static and
 * the class holds no state.
 */
package grp.pt.borm.model;

import grp.pt.common.model.FieldDTO;
import grp.pt.common.model.TableDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务实体对象定义和表的对应关系
 */
public class TransObjToTable implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Table type is TABLE only when getIs_table() is exactly 1; every other value gives VIEW.
     * Fields are added in the order of getObjectAttrs(), which must not be null.
     */
    public static TableDTO getTableFromObj(ObjectDTO objDto){
        TableDTO tableDto = new TableDTO();
        tableDto.setTable_name(objDto.getObj_source());
        tableDto.setTable_cname(objDto.getObj_name());
        tableDto.setSys_id(objDto.getSys_id());
        if(objDto.getIs_table() == 1){
            tableDto.setTable_type("TABLE");
        }else{
            tableDto.setTable_type("VIEW");
        }

        List<ObjectAttrDTO> attrList = objDto.getObjectAttrs();

        List<FieldDTO> fieldList = new ArrayList<FieldDTO>();
        FieldDTO field = null;
        ObjectAttrDTO objAtt = null;
        for(int i=0;i<attrList.size();i++){
            objAtt = attrList.get(i);
            field = new FieldDTO();
            field.setField_type(getFieldTypeFromAttrCode(objAtt.getAttr_type()));

            // A primary key is also marked mandatory. The later call copying is_pk into is_primary
            // overwrites the value set here, so is_primary ends up equal to is_pk, for example 0
            // or 2; it still reaches the list because the list holds the same object.
            if(objAtt.getIs_pk() == 1){
                field.setIs_primary(1);
                field.setIs_must(1);
            }
            setLength(objAtt,field);
            field.setField_name(objAtt.getField_name());
            fieldList.add(field);
            field.setIs_primary(objAtt.getIs_pk());
        }
        tableDto.setFieldList(fieldList);
        return tableDto;
    }

    // 属性类型到字段类型：数值为0，字符串为1，日期为2，BLOB为4
    private static int getFieldTypeFromAttrCode(String attrCode){
        // Starts at 0, so a null or unrecognised type string falls through to the numeric code 0,
        // the same as INT.
        int result = 0;
        if("INT".equals(attrCode)
            || "LONG".equals(attrCode)
            || "FLOAT".equals(attrCode)
            || "CURRENCY".equals(attrCode)){
            result = 0;

        }else if("STRING".equals(attrCode)){
            result = 1;
        }else if("DATE".equals(attrCode)){
            result = 2;
        }else if("BLOB".equals(attrCode)){
            result = 4;
        }
        return result;
    }

    /**
     * Picks a default length per type, for example FLOAT gives 10 with 2 decimal places and STRING
     * gives 40; a non-zero attr_length then replaces the length but never the decimal places, so a
     * CURRENCY attribute with length 18 becomes 18 with 2 decimals.
     */
    private static void setLength(ObjectAttrDTO objAttr,FieldDTO field){
        String attrType = objAttr.getAttr_type();
        int length = 0;
        int dotLen = 0;
        if("INT".equals(attrType)){
            length = 10;
        }else if("LONG".equals(attrType)){
            length = 20;
        }else if("FLOAT".equals(attrType)){
            length = 10;
            dotLen = 2;
        }else if("CURRENCY".equals(attrType)){
            length = 10;
            dotLen = 2;
        }else if("STRING".equals(attrType)){
            length = 40;
        }else if("DATE".equals(attrType)){
            length = 7;
        }else if("BLOB".equals(attrType)){
            length = 4000;
        }
        if(objAttr.getAttr_length() != 0){
            length = objAttr.getAttr_length();
        }
        field.setField_length(length);
        field.setDot_length(dotLen);
    }
}
