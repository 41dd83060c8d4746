/*
 * Builds the condition tail of a SQL where clause, an optional order-by clause and the bind values
 * that go with them. Each and, or and in call stores a WhereBean in whereList and pushes its value
 * onto paraList, so the condition holds a "?" placeholder rather than the value. toString renders
 * the beans in insertion order, prefixing keys with alias, then appends the specialList fragments
 * and finally specialSql. getParaList returns the template values followed by specialParaList, the
 * same order in which their placeholders appear in toString. clone copies every list so that a
 * copy can be extended without touching the original.
 */
package grp.pt.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 描述:where语句拼装类，应用场景：查询面板的条件拼装 在list之前根据条件拼装查询，上层action等获取什么参数，本类拼装什么查询出来 这里考虑了括号（）可以使查询条件更加灵活，当然特殊的情况可以直接用SpecialSql来拼装最简捷
 * <p>
 * 使用方法：WhereObject whereObj=new WhereObject(); <br>
 * and 例如result=11 ==>> whereObj.and("result","=",11); <br>
 * and 例如(code='GB' and balance=bal) ==>> <br> WhereObject whereObj=new WhereObject(); <br> whereObj.andPlusBracket("code","=","GB").and("balance","=","bal").addBracketBack(); <br> 注意：如果在嵌套使用(bala=1 or umm=2) and (result=3 or ums=4) <br> ==>> WhereObject whereObj=new WhereObject(); <br> whereObj. <br> andPlusBracket("bala","=","1").or("umm","=","2").addBracketBack().andPlusBracket("result","=","3").or("ums","=","4").addBracketBack(); <br>
 * or 例如 (tag1=1 or mk=2) or (tag1=3 or mk=4) <br> ==>> WhereObject whereObj=new WhereObject(); <br> whereObj. <br> andPlusBracket("tag1","=","1").or("mk","=","2").addBracketBack().orPlusBracket("tag1","=","3").or("mk","=","4").addBracketBack(); <br>
 * 排序语句:WhereObject.addOrderBy() <br>
 * alias,在g_user as b where b.user_id=? b是别名,如果是单表产生的sql,其它不设置,若是多表，视情况而定 <br>
 * 特殊情况处理，请使用specialSql处理，如果你的sql比较复杂， <br>
 * 中间有<,>等语句与模板不兼容情况下推荐使用 <br>
 * bo尽量方法链
 *
 */
public class WhereObject implements java.io.Serializable, Cloneable {

  private static final long serialVersionUID = -1556853982065483221L;
  private static final Log logger = LogFactory.getLog(WhereObject.class);
  // operation operator
  public static final String NOT_EQUAL = "<>";
  public static final String EQUAL = "=";
  public static final String LIKE = "like";
  public static final String NOT_LIKE = "not like";
  public static final String GREATER = ">";
  public static final String LESS = "<";
  public static final String IN = "in";
  public static final String BETWEEN = "between";
  public static final String QUESTIONMARK = " ? ";
  public static final String GREATEREQUAL = ">=";
  public static final String LESSQUAL = "<=";
  public static final String AND = "and";
  public static final String COMMA = ",";

  /**
   * One entry per "?" in the template conditions, in call order; in() adds one entry per element
   * and bracket-only beans add none.
   */
  private List paraList = new ArrayList();
  private List<String> specialList = new ArrayList<String>();
  private List specialParaList = new ArrayList();
  /**
   * Stays null until the first condition is added; toString treats null as an empty list.
   */
  private List whereList; // sql的各条件模板封装列表
  private List orderByList = new ArrayList();
  private String specialSql = "";
  private String queryPanelSql = "";
  /**
   * Prefixes each condition key in toString and each column in getOrderBy; a null or empty alias
   * makes toString print keys bare.
   */
  private String alias = "display"; // alias sql 别名
  /**
   * detailAlias, relatingAlias, queryPanelSql and object are only stored and returned by this
   * class.
   */
  private String detailAlias = "detail"; // 详细别名
  private String relatingAlias = " ";
  private Object object; // 上下文参数

  public Object getObject() {
    return object;
  }

  public void setObject(Object object) {
    this.object = object;
  }

  public static void main(String[] args) {
    WhereObject o = new WhereObject();
    o.and("en_code", "=", "'001001'").andPlusBracket("mk_code", "like", "'001%'").or("mk_code", WhereObject.LIKE, "'002%'").addBracketBack();
    o.and("mk", "not like", "'004%'").and("mk", ">=", "'002002'");
    o.and("en", "between", "('001','002')");
    o.and("en", "in", "('001','002','003')");
    o.addOrderBy("en_code");
    o.addOrderBy("mk_code");
    o.setSpecialSql("and exists(select 1 from bb where ....)");
    o.toString();
    o.getSpecialSql();
    logger.info(o.toString() + o.getOrderBy());
    for (int i = 0; i < o.getParaList().size(); i++) {
      logger.info("param:" + o.getParaList().get(i));
    }
    o.setAlias("tim");
    logger.info(o.toString() + o.getOrderBy());

    // test in
    PlatformUtils.addWhereLongCondtion("abc", o, new long[] { 1, 2, 3 });

    logger.info(o.toString());
  }

  public WhereObject() {
  }

  public WhereObject(String sql) {
    this.specialSql = sql;
  }

  /**
   * Creates whereList lazily, so a WhereObject with no conditions keeps it null.
   */
  private void addWhereList(WhereBean bean) {
    if (this.whereList == null)
      this.whereList = new ArrayList();
    this.whereList.add(bean);
  }

  public String getRelatingAlias() {
    return relatingAlias;
  }

  public void setRelatingAlias(String relatingAlias) {
    this.relatingAlias = relatingAlias;
  }

  /**
   * The value never enters the SQL text: the bean holds QUESTIONMARK and the value goes to
   * paraList, keeping the placeholder count equal to the number of template values.
   */
  public WhereObject and(String key, String operation, Object value) {
    WhereBean bean = new WhereBean();
    bean.setRelation(AND);
    bean.setBracketFront(false);
    bean.setKey(key);
    bean.setOperation(operation);
    bean.setValue(QUESTIONMARK);
    paraList.add(value);
    bean.setBracketBack(false);
    this.addWhereList(bean);
    return this;
  }

  /**
   * Opens a bracket before the key; nothing here balances brackets, so each one needs a later
   * addBracketBack().
   */
  public WhereObject andPlusBracket(String key, String operation, Object value) {
    WhereBean bean = new WhereBean();
    bean.setRelation(AND);
    bean.setBracketFront(true);
    bean.setKey(key);
    bean.setOperation(operation);
    bean.setValue(QUESTIONMARK);
    paraList.add(value);
    bean.setBracketBack(false);
    this.addWhereList(bean);
    return this;
  }

  /**
   * Same as and() but joins with "or"; within a bracket this gives e.g. "( a = ? or b = ? )".
   */
  public WhereObject or(String key, String operation, Object value) {
    WhereBean bean = new WhereBean();
    bean.setRelation("or");
    bean.setBracketFront(false);
    bean.setKey(key);
    bean.setOperation(operation);
    bean.setValue(QUESTIONMARK);
    paraList.add(value);
    bean.setBracketBack(false);
    this.addWhereList(bean);
    return this;
  }

  public WhereObject orPlusBracket(String key, String operation, Object value) {
    WhereBean bean = new WhereBean();
    bean.setRelation("or");
    bean.setBracketFront(true);
    bean.setKey(key);
    bean.setOperation(operation);
    bean.setValue(QUESTIONMARK);
    paraList.add(value);
    bean.setBracketBack(false);
    this.addWhereList(bean);
    return this;
  }

  /**
   * A bracket-only bean has no relation, key or value and adds no parameter; toString prints just
   * " ( ".
   */
  public WhereObject addBracketFront() {
    WhereBean bean = new WhereBean();
    bean.setBracketFront(true);
    bean.setOnlyBracket(true);
    this.addWhereList(bean);
    return this;
  }

  /**
   * Closes a bracket opened by andPlusBracket, orPlusBracket or addBracketFront; toString prints "
   * ) ".
   */
  public WhereObject addBracketBack() {
    WhereBean bean = new WhereBean();
    bean.setBracketBack(true);
    bean.setOnlyBracket(true);
    this.addWhereList(bean);
    return this;
  }

  /**
   * A null or empty column is ignored, so it never produces a stray comma in getOrderBy.
   */
  public WhereObject addOrderBy(String sOrderBy) {
    if (null != sOrderBy && sOrderBy.length() > 0)
      this.orderByList.add(sOrderBy);
    return this;
  }

  /**
   * Output starts with a relation word, e.g. " and  display.en_code = ? ", so callers prepend it
   * after a condition such as "where 1=1". With no template conditions only specialList and
   * specialSql are given.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    Iterator it = whereList == null ? Collections.EMPTY_LIST.iterator() : whereList.iterator();
    WhereBean bean = null;
    while (it.hasNext()) {// 不要修改！
      bean = (WhereBean) it.next();
      // Bracket-only beans skip the relation and key, printing only the parenthesis between
      // spaces.
      if (bean.isOnlyBracket()) {
        sb.append(" ").append(bean.isBracketFront() ? "(" : "").append(bean.isBracketBack() ? ")" : "").append(" ");
      } else {
        // With alias "display", and("en_code","=",v) renders " and  display.en_code =  ?  ".
        if (null != alias && !(alias.equals("")))
        {
          sb.append(" ").append(bean.getRelation()).append(" ").append(bean.isBracketFront() ? "(" : "").append(" ")
            .append(this.getAlias() + "." + bean.getKey()).append(" ").append(bean.getOperation()).append(" ").append(bean.getValue())
            .append(bean.isBracketBack() ? ")" : "").append(" ");
        } else
          sb.append(" ").append(bean.getRelation()).append(" ").append(bean.isBracketFront() ? "(" : "").append(" ").append(bean.getKey())
            .append(" ").append(bean.getOperation()).append(" ").append(bean.getValue()).append(bean.isBracketBack() ? ")" : "")
            .append(" ");
      }
    }

    // Special fragments come after every template condition, matching getParaList, which puts
    // specialParaList after paraList.
    for (String sql : specialList)
      sb.append(sql + " ");
    sb.append(specialSql);

    return sb.toString();
  }

  public String getOrderBy() {
    StringBuffer sb = new StringBuffer();
    // For columns en_code and mk_code with alias "display" this gives " order by
    // display.en_code,display.mk_code".
    if (this.orderByList.size() > 0) {
      sb.append(" order by ");
      int n = orderByList.size();
      for (int i = 0; i < n; i++) {
        sb.append(getAlias()).append(".").append((String) orderByList.get(i)).append(",");
      }
      // Drops the comma left after the last column.
      sb.deleteCharAt(sb.length() - 1);
    }
    return sb.toString();
  }

  public void setWhereList(List whereList) {
    if (this.whereList == null)
      this.whereList = new ArrayList();
    this.whereList = whereList;
  }

  public List getWhereList() {
    return this.whereList;
  }

  public void setSpecialSql(String specialSql) {
    if (this.specialSql == null)
      this.specialSql = new String();
    this.specialSql = specialSql;
  }

  public String getSpecialSql() {
    if (specialSql == null) {
      specialSql = "";
    }
    return specialSql;
  }

  public WhereObject setAlias(String alias) {
    this.alias = alias;
    return this;
  }

  public String getAlias() {
    return alias;
  }

  public String getQueryPanelSql() {
    return queryPanelSql;
  }

  public void setQueryPanelSql(String queryPanelSql) {
    this.queryPanelSql = queryPanelSql;
  }

  /**
   * Replaces the whole order-by list rather than appending, and keeps the caller's list itself, so
   * later addOrderBy calls add to that list; null leaves the current list in place.
   */
  public void addOraderByList(List orderByList) {
    if (orderByList != null)
      setOrderByList(orderByList);
  }

  private void setOrderByList(List orderByList) {
    this.orderByList = orderByList;
  }

  public String getDetailAlias() {
    return detailAlias;
  }

  public void setDetailAlias(String billAlias) {
    this.detailAlias = billAlias;
  }

  /**
   * whereList, orderByList, paraList, specialList and specialParaList are copied into new lists,
   * so adding conditions to the clone leaves the original as it was.
   */
  public Object clone() {
    WhereObject whereObj = null;
    try {
      // super.clone copies only the field references, so each list is replaced below; the
      // WhereBean elements themselves stay shared with the original.
      whereObj = (WhereObject) super.clone();
      if (this.whereList != null) {
        List whereCopy = new ArrayList(this.whereList.size());
        whereCopy.addAll(whereList);
        whereObj.setWhereList(whereCopy);
      }
      if (this.orderByList != null) {
        List orderByCopy = new ArrayList(this.orderByList.size());
        orderByCopy.addAll(this.orderByList);
        whereObj.setOrderByList(orderByCopy);
      }
      whereObj.paraList = new ArrayList(this.paraList);
      whereObj.specialList = new ArrayList<String>(this.specialList);
      whereObj.specialParaList = new ArrayList(this.specialParaList);
    } catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }

    return whereObj;
  }

  /**
   * <b>功能：</b><br>
   * 参数为List<br>
   * <br>
   *
   * @param key
   * @param relation
   * @param keyValues
   * @return
   */
  public WhereObject in(String key, String relation, List keyValues) {
    // Converts the list to an array, so both overloads produce the same placeholders.
    return in(key, relation, keyValues.toArray());
  }

  /**
   * <b>功能：</b><br>
   * 参数为数组<br>
   * <br>
   *
   * @param key
   * @param relation
   * @param keyValues
   * @return
   */
  public WhereObject in(String key, String relation, Object[] keyValues) {
    // The caller supplies the relation ("and" or "or"); for elements a and b the value becomes "(
    // ? , ? )" and paraList gains a then b.
    WhereBean bean = new WhereBean();
    bean.setRelation(relation);
    bean.setKey(key);
    bean.setOperation(IN);
    StringBuffer sqlBuffer = new StringBuffer("(");
    for (Object obj : keyValues) {
      sqlBuffer.append(QUESTIONMARK).append(",");
      paraList.add(obj);
    }
    sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
    sqlBuffer.append(")");
    bean.setValue(sqlBuffer.toString());
    this.addWhereList(bean);
    return this;
  }

  /**
   * 例<br>
   * String sql =
   * WhereObject.inSql("client.var.dim_b.row_tag",values)<br>
   * 说明：<br>
   * 在SQL 中，In 中的参数最多是1000 条记录，所以在做大量数据查询的时候，需要每1000条记录做一次“or in” 的查询
   *
   * @param keyField
   * @param keyValues
   * @return
   */
  public static String inSql(String keyField, List keyValues) {
    // Inlines the values as quoted literals instead of binding them, doubling single quotes, so
    // "a'b" becomes 'a''b'; values 1 and 2 give "(  k in ( '1','2') )".
    StringBuffer sb = new StringBuffer();
    sb.append("(  ").append(keyField).append(" in ( ");
    for (int i = 0; i < keyValues.size(); i++) {
      // At indexes 1000, 2000 and so on, the current list is closed and a new "or key in (" is
      // opened, so 2500 values form three in-lists.
      if (i % 1000 == 0 && i != 0) {// 在SQL 中，In 中的参数最多是1000 条记录
        sb.deleteCharAt(sb.length() - 1); // 删除最后一个多余的“,”
        sb.append(") or ").append(keyField).append(" in ( ");
      }
      sb.append("\'").append(String.valueOf(keyValues.get(i)).replace("\'", "\'\'")).append("\',");
    }
    sb.deleteCharAt(sb.length() - 1);
    sb.append(") )");
    return sb.toString();
  }

  /**
   * Builds a new list on each call, so changing the result does not affect this object.
   */
  public List getParaList() {
    List list = new ArrayList();
    list.addAll(paraList);
    list.addAll(specialParaList);
    return list;
  }

  /**
   * The fragment is printed after the template conditions, and its parameters go to
   * specialParaList, which getParaList appends after the template values.
   */
  public void addSepecialSql(String specialSql, Object[] para) {
    specialList.add(specialSql);
    ListUtils.addArray(specialParaList, para);
  }

}
