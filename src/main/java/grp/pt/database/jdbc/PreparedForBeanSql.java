/*
 * Rewrites SQL that contains #name# placeholders into JDBC form. Each #…# span becomes ?, and the
 * names are recorded in order of appearance. The constructor parses at once, so the getters only
 * read the stored results.
 */
package grp.pt.database.jdbc;

import java.util.ArrayList;
import java.util.List;

/**
 * 对#property1#替换成?号，同时生产按照顺序对象关系 
 *  
 */
public class PreparedForBeanSql {
    
    String [] propertyNames = null;
    String preparedSql =null;
    public PreparedForBeanSql(String sql){
        
        parseSql(sql);
    }

    /**
     * Scans for # starting at index+1 and flips propertyEnd on each hit. An opening # sets index;
     * a closing # takes the text between the two as a name and replaces the whole span with ?,
     * leaving index on that ?. Example: "a=#p1# and b=#p2#" becomes "a=? and b=?" with names [p1,
     * p2], and "##" yields an empty name.
     */
    private void parseSql(String sql) {
        List<String> propertyList = new ArrayList<String>();
        StringBuffer sb =new StringBuffer(sql);
        int index=-1;
        int nextIndex=0;
        boolean propertyEnd=true;
        while(index<sb.length()){
            nextIndex=sb.indexOf("#", index+1);
            if(nextIndex<=-1){
                break;
            }
            propertyEnd=!propertyEnd;
            if(!propertyEnd){
                index=nextIndex;
            }else{
                // 将#property#整体替换为?，index停在?所在位置
                propertyList.add(sb.substring(index+1, nextIndex));
                sb.replace(index, nextIndex+1, "?");
            }
        }
        
        // An odd number of # leaves an opening marker unmatched.
        if(!propertyEnd){
            throw new RuntimeException("\"#\" illegal!in sql :"+sql);
        }
        
        preparedSql=sb.toString();
        propertyNames=propertyList.toArray(new String[propertyList.size()]);
        
    }
    /**
     * @return the preparedSql
     */
    public String getPreparedSql() {
        return preparedSql;
    }
    
    
    public String[] getPropertyNames() {
        return propertyNames;
    }
    public int propertyCount() {
        return propertyNames.length;
    }
    public static void main(String []args){
        new PreparedForBeanSql("select * from gl_bus_voucher_detail where vou_id=#property1# and ds_id=#property2#");
        try{
            new PreparedForBeanSql("select * from gl_bus_voucher_detail where vou_id=#property1# and ds_id=#");
        }catch(Exception e){
            e.printStackTrace();
        }
        new PreparedForBeanSql("#select * from gl_bus_voucher_detail where vou_id=#property1# and ds_id=#fdsalkfasdf ##");
       
    }
    
}
