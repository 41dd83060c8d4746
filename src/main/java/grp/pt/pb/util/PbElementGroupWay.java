/*
 * Builds a grouping key for each bill detail from the configured group elements, then copies the
 * grouped values onto the group bill. getGroupStr must run before setBillValue on the same thread.
 * It stores a fresh element list and fallback list in thread-local fields and turns each element
 * that ElementUtil cannot fill into a PbNormalElementGroupWay fallback. The key joins each
 * remaining element's level id with each fallback's text. setBillValue reads those lists to set
 * base-data ids, run the fallbacks and fill codes and names.
 */
package grp.pt.pb.util;

import grp.pt.bill.Billable;
import grp.pt.bill.BizTypeElement;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.GroupBill;
import grp.pt.bill.engine.ElementGroupWay;
import grp.pt.common.model.Element;
import grp.pt.util.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PbElementGroupWay extends ElementGroupWay {
    Log log = LogFactory.getLog(PbElementGroupWay.class);

    /**
     * Carries state from getGroupStr to setBillValue per thread, so threads sharing this instance
     * keep separate lists. Each getGroupStr call replaces both values.
     */
    private ThreadLocal<List<BizTypeGroupWay>> groupWays = new ThreadLocal<List<BizTypeGroupWay>>();
    private ThreadLocal<List<BizTypeElement>> elements = new ThreadLocal<List<BizTypeElement>>();

    public String getGroupStr(Billable detail) {
        List<BizTypeElement> eleList = getElementList();
        List<BizTypeGroupWay> ways = new ArrayList<BizTypeGroupWay>();
        elements.set(eleList);
        groupWays.set(ways);
        fillElementId(detail);
        StringBuffer sb = new StringBuffer();
        // Example: remaining elements with level ids 12 and 7, plus one fallback for code
        // PAY_ACCOUNT with id 5, code 001 and name X, give "12-7-PAY_ACCOUNT id:5code:001name:X".
        for (BizTypeElement mapping : elements.get()) {
            long id = findLevelId(mapping, detail);
            sb.append(id).append("-");
        }

        for (BizTypeGroupWay way : groupWays.get()) {
            sb.append(way.getGroupStr(detail));
        }

        return sb.toString();
    }

    /**
     * Uses the lists left by the latest getGroupStr call on this thread. If none ran here,
     * elements.get() returns null and the loop throws NullPointerException.
     */
    public void setBillValue(GroupBill bill, Billable detail) {
        for (BizTypeElement element : elements.get()) {
            long id = findLevelId(element, detail);
            bill.setBaseDataId(element.getElement(), id);
        }
        // 普通要素分组设置值
        for (BizTypeGroupWay way : groupWays.get()) {
            way.setBillValue(bill, detail);
        }
        // 设置必要的要素编码和名称
        fillElementCodeName(bill, detail.getAdmdiv_code());
    }

    /**<p>
     *  这个方法要求填充的元素的 注入和单据的注入必须是映射关系
     *  并没有实现一个接口，仅仅是依靠反射完成的这样一个过程。
     * </p>
     * @param bill
     */
    private void fillElementId(Billable bill){
        List<BizTypeElement> bizTypeElements = elements.get();
        List<BizTypeElement> forRemove = new ArrayList<BizTypeElement>();
        List<BizTypeGroupWay> ways = groupWays.get();
        for(BizTypeElement bizTypeElement:bizTypeElements){
            Element element = bizTypeElement.getElement();
            try {
                ElementUtil.fillElementId(element, bill);
            } catch (Exception e) {
                // 通用填充元素方式报错，混杂到普通元素分组，设定普通元素的处理。
                PbNormalElementGroupWay normalEleGroupWay = new PbNormalElementGroupWay(element,bill);
                // Removal waits until after the loop, because removing from bizTypeElements while
                // iterating over it would throw ConcurrentModificationException.
                forRemove.add(bizTypeElement);
                ways.add(normalEleGroupWay);
            }
        }

        // 清理掉非常规处理的元素列表
        bizTypeElements.removeAll(forRemove);
    }

    /**
     * 填充要素的code 与 name
     * @param bill
     * @param admdiv
     */
    private void fillElementCodeName (Billable bill,String admdiv){
        // Runs after the fallbacks have set their values and covers only elements not moved to
        // fallbacks. A failure for one element is logged and the loop moves on.
        List<BizTypeElement> bizTypeElements = elements.get();
        for(BizTypeElement bizTypeElement:bizTypeElements){
            Element element = bizTypeElement.getElement();
            try {
                ElementUtil.fillElementCodeAndName(element, bill,admdiv);
            } catch (Exception e) {
                log.warn("要素 ["+element.getCode()+"] 补充CODE和NAME异常！");
            }
        }
    }

    /**
     * Returns a new copy on each call. Elements moved to fallbacks for one detail are therefore
     * back for the next, and removals never touch the list getGroupElement returns.
     */
    private List<BizTypeElement> getElementList() {
        List<BizTypeElement> desList = new ArrayList<BizTypeElement>();
        List<BizTypeElement> oriList = getGroupElement();
        for (BizTypeElement element : oriList) {
            desList.add(element);
        }
        return desList;
    }

    public class PbNormalElementGroupWay extends BizTypeGroupWay {
        private static final long serialVersionUID = 1L;

        private Element element;
        private Long idValue;
        private String codeValue;
        private String nameValue;

        /**
         * Snapshots the detail's values for this element at grouping time. Properties are read in
         * id, code, name order, so a failed read leaves that field and every later one null and
         * only logs a warning.
         */
        public PbNormalElementGroupWay(Element ele,Billable bill){
            this.element = ele;
            try{
                // Property names are the lower-cased element code plus a suffix; for example, code
                // PAY_ACCOUNT reads pay_account_id. A non-Long value fails the cast and lands in
                // the same catch.
                idValue = (Long)PropertyUtils.getProperty(bill,ele.getCode().toLowerCase()+"_id");
                codeValue = (String)PropertyUtils.getProperty(bill,ele.getCode().toLowerCase()+"_code");
                nameValue = (String)PropertyUtils.getProperty(bill,ele.getCode().toLowerCase()+"_name");
            }catch (Exception e){
                log.warn("获取要素"+ele.getCode()+"值失败,原因"+e.getMessage());
            }

        }

        public long getIdValue() {
            return idValue;
        }
        public void setIdValue(long idValue) {
            this.idValue = idValue;
        }
        public String getCodeValue() {
            return codeValue;
        }
        public void setCodeValue(String codeValue) {
            this.codeValue = codeValue;
        }
        public String getNameValue() {
            return nameValue;
        }
        public void setNameValue(String nameValue) {
            this.nameValue = nameValue;
        }

        @Override
        public void setBillValue(GroupBill bill, Billable detail) {
            // Writes the snapshot back under the same property names. The first failing set stops
            // the rest, so a failure on the _code property leaves _name and any _no unset.
            String code = element.getCode().toLowerCase();
            String fId = code + "_id";
            String fCode = code + "_code";
            String fName = code + "_name";
            try {
                PropertyUtils.setProperty(bill, fId, idValue);
                PropertyUtils.setProperty(bill, fCode, codeValue);
                PropertyUtils.setProperty(bill, fName, nameValue);
                // Account elements also carry a "<code>_no" field. Here it is read from the
                // detail and set on the group bill.
                if (code.endsWith("_account")) {
                    // 账户要素额外设置账号字段
                    String codeNo = code + "_no";
                    String account_no = (String) PlatformUtils.getProperty(detail, codeNo);
                    PropertyUtils.setProperty(bill, codeNo, account_no);
                }
            } catch (Exception e) {
                log.warn("设置要素" + code + "的值失败,原因:" + e.getMessage());
            }
        }

        @Override
        public String getGroupStr(Billable detail) {
            // Uses the element code as given, not lower-cased, and prints null fields as "null".
            // Details whose id, code and name all match therefore yield the same text.
            return element.getCode() + " id:" + this.idValue + "code:" + this.codeValue
                    + "name:" + this.nameValue;
        }
    }
}
