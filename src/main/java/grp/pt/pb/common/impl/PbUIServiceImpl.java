/*
 * Serves UI templates, each a pb_ui_template row plus its pb_ui_template_detail rows ordered by
 * ui_order, and keeps the loaded list in uis for later calls. saveTemplate replaces any template
 * with the same control name: it deletes that template's details and header, inserts the new
 * details and then the new header, and clears uis so the next load reads the tables again.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.DaoSupport;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.pb.common.IPbUIService;
import grp.pt.pb.common.model.UITemplate;
import grp.pt.pb.common.model.UITemplateDetail;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共模版服务实现类
 */
public class PbUIServiceImpl implements IPbUIService {

	// 系统模版
	private List<UITemplate> uis = new ArrayList<UITemplate>();
	
	private DaoSupport daoSupport;
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	
	/**
	 * 查询所有系统模版数据及各模版的明细，结果缓存复用。<br>
	 */
	@Override
	public List<UITemplate> loadUITemplates() {
		// Only a non-empty cache is reused, so an empty table is queried again on every call.
		if(!ListUtils.isEmpty(uis)){
			return uis;
		}
		Select select = new Select().from(new Table("pb_ui_template"));
		uis = daoSupport.query(SqlGenerator.generateSql(select),UITemplate.class);
		// One detail query runs per template, and its rows are attached to the cached template
		// objects.
		for(UITemplate ui:uis){
			Select select1 = new Select().from(new Table("pb_ui_template_detail"));
			// The template id is quoted as a string literal with escaping, as in
			// saveTemplate.
			select1.where().addLogic(new Eq("template_id","'"+escapeSql(ui.getTemplate_id())+"'"));
			select1.orderBy(new Order("ui_order"));
			ui.setDetails(daoSupport.query(SqlGenerator.generateSql(select1),UITemplateDetail.class));
		}
		return uis; 
	}

	/**
	 * 保存系统模版数据(先删后插)<br>
	 */
	@Override
	public void saveTemplate(Session sc, UITemplate template) {
		//先按控件名查询已有模版，查到则删除其主表及明细，再插入
		UITemplate ui = daoSupport.queryForObject("select * from pb_ui_template where control_name='"+escapeSql(template.getControl_name())+"'", UITemplate.class);
		// The old template's details are deleted before its header row. When no template matches
		// the control name, nothing is deleted.
		if(ui!=null){
			daoSupport.executeUpdate("delete from pb_ui_template_detail where template_id='"+escapeSql(ui.getTemplate_id())+"'");
			daoSupport.executeUpdate("delete from pb_ui_template where template_id='"+escapeSql(ui.getTemplate_id())+"'");
		}
		// The #name# markers are filled from properties of each detail object, so the template_id
		// written is the one each detail carries.
		daoSupport.excuteUpdateBatch("insert into pb_ui_template_detail(ui_id,ui_name,ui_xtype,ui_width,ui_order,is_visble,dataindex,locked,format,template_id,align,is_null,store_name,action_name)" +
				"values(#ui_id#,#ui_name#,#ui_xtype#,#ui_width#,#ui_order#,#is_visble#,#dataindex#,#locked#,#format#,#template_id#,#align#,#is_null#,#store_name#,#action_name#)", template.getDetails());
		daoSupport.executeUpdate("insert into pb_ui_template(template_id,template_name,control_name)values(#template_id#,#template_name#,#control_name#)", template);
		// Emptying the cache forces the next loadUITemplates call to reload from the database.
		uis.clear();
	}
	
	// 转义拼接进SQL字符串字面量的单引号
	private static String escapeSql(Object value){
		return String.valueOf(value).replace("'", "''");
	}
	
}
