package grp.pt.report.model;

import grp.pt.common.model.DTO;

/**
 * Pairs one report_id with one template_id and holds the template content as text.
 */
public class ExcelTemplateDTO extends DTO{

    /**
     * This class does not implement Serializable itself, so this value only matters if DTO makes
     * it serializable.
     */
    private static final long serialVersionUID = 1L;
    private long report_id; //报表主标识
    private long template_id; //模板主标识
    private String content; //内容
    
    /**
     * @param report_id the report_id to set
     */
    public void setReport_id(long report_id) {
        this.report_id = report_id;
    }
    /**
     * @return the report_id
     */
    public long getReport_id() {
        return report_id;
    }

    /**
     * @param template_id the template_id to set
     */
    public void setTemplate_id(long template_id) {
        this.template_id = template_id;
    }
    /**
     * @return the template_id
     */
    public long getTemplate_id() {
        return template_id;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }
    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

}
