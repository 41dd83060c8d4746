/*
 * Base for binary comparisons, rendered as an optional connector, then the field, operator and
 * value; subclasses supply only the operator through getCompareChar.
 */
package grp.pt.database.sql;

import java.util.Date;

public abstract class Compare implements Expression,LogicExpression {

    private String connOpt = null;
    private Field field =null;
    private Object value = null;
    
    public Compare(String field,Object value){
        this(null,field,value);
    }
    public Compare(String fieldTableAlias,String field,Object value){
    	this((String)null,fieldTableAlias,field,value);
    }
    /**
     * A null connOpt means nothing is written before the field; the field's table alias is set
     * afterwards through setTableAlias.
     */
    public Compare(String connOpt, String fieldTableAlias,String field,
            Object value) {
    	this.connOpt=connOpt;
        this.field = new Field(field);
        this.field.setTableAlias(fieldTableAlias);
        this.value = value;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        if(connOpt!=null){
            walker.appendSql(connOpt);
            walker.appendSql(" ");
        }
        
        field.acceptWalke(walker);
        // With a null value, = becomes is null and <> becomes is not null, and nothing further is
        // written.
        if(value==null){
            if("=".equals(getCompareChar())){
            	
                walker.appendSql("is null");
                return walker;
            }else if("<>".equals(getCompareChar())){
                walker.appendSql("is not null");
                return walker;
            }
        }
        walker.appendSql(getCompareChar());
        // Dates go through the dialect's convertTimeToStr, and other values are written with
        // toString, so string literals must already be quoted, as ExpressionFactory.createEq does.
        // Example: Eq("and","t","id",5) writes and, a space, the field, then =5.
        if(value instanceof Date){
            return walker.appendSql(walker.getDbFeature().convertTimeToStr((java.util.Date)value));
        }else{
            return walker.appendSql(value.toString());
        }
        
    }

    /**
     * @return the connOpt
     */
    public String getConnOpt() {
        return connOpt;
    }

    /**
     * @return the field
     */
    public Field getField() {
        return field;
    }

    /**
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    public abstract String getCompareChar();
    
}
