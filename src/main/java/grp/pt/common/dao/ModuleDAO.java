/*
 * Reads and writes module definitions and the data attached to them, all through the injected
 * BaseDAO, which must be set before any other method runs. Module rows live in gap_module, but
 * buttons and statuses in pb_sys_button and pb_sys_status are linked to a module by its class_name
 * matching their jsp_name column, not by id. Statuses in turn own conditions and a UI record keyed
 * by status_id, and each UI owns detail rows keyed by view_id. Child data is replaced by deleting
 * a module's rows and then inserting the new list, as editButtonList does.
 */
package grp.pt.common.dao;

import grp.pt.common.model.Button;
import grp.pt.common.model.ConditionPage;
import grp.pt.common.model.Module;
import grp.pt.common.model.ModuleParameter;
import grp.pt.common.model.ModuleStatusButton;
import grp.pt.common.model.ModuleStatusUI;
import grp.pt.common.model.Status;
import grp.pt.common.model.UIDetail;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleDAO {
	/**
	 * Every query and update goes through this field; until setBaseDAO is called it is null and
	 * every data method fails with a NullPointerException.
	 */
	private BaseDAO baseDAO;
	
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	public Module addModule(Module module) throws Exception {	
		// The creation time comes from the database clock rather than the JVM, and is stored on
		// the passed module so the returned object carries it.
		module.setCreate_date(getBaseDAO().getCurrentDateTime());
		String sql="insert into gap_module(id,code,name,class_name,system_id,dll_path,remark,create_date,last_ver,is_account,para_config_class,backlog_class_name,parent_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";	
		// The id is not generated here, so the caller must set it first, for example from
		// getNextModuleId; last_ver always starts at 0 whatever the module holds, and ref_js is
		// not written until editModule.
		baseDAO.execute(sql,
				             new Object[] { module.getId(), module.getCode(),module.getName(),module.getClass_name(),
				                            module.getSystem_id(), module.getDll_path(),module.getRemark(),module.getCreate_date(),
				                            0,module.getIs_account(),module.getPara_config_class(),module.getBacklog_class_name(),module.getParent_id()});	
		return module;		
	}
	
	public void editModule(Module module) throws Exception {	
		// create_date is left as first inserted; every other listed column, including last_ver and
		// ref_js, is overwritten from the module's current fields.
		String sql="update gap_module set code=?,name=?,class_name=?,system_id=?,dll_path=?,remark=?,last_ver=?,is_account=?,para_config_class=? ,backlog_class_name = ?,parent_id=?, ref_js = ? where id=?";	
		baseDAO.execute(sql,
				              new Object[] {module.getCode(), module.getName(),module.getClass_name(),
				                            module.getSystem_id(), module.getDll_path(),module.getRemark(),module.getLast_ver(),
				                            module.getIs_account(),module.getPara_config_class(),module.getBacklog_class_name(),module.getParent_id() ,module.getRef_js(), module.getId()});	
	}
	
	public void removeModule(Module module) throws Exception {	
		// Parameters and status-button links have their own delete methods in this class.
		baseDAO.deleteData("GAP_MODULE", "id", module);
	}

	public Module loadModuleByMenuid(long menu_id)
	{
		// The join finds the module referenced by the menu's module_id, so a menu with no matching
		// module gives null.
		String sql="select module.* from gap_menu menu, gap_module module  where menu.module_id=module.id and menu.id=? ";
		Module module = null;
		try
		{
		 module = (Module)baseDAO.queryForOne(sql, new Object[]{menu_id}, new ComplexMapper(Module.class));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		if(module == null){
			return null;
		}
		return module;
	}
	
	public List<Module> loadAllModule() {
		String sql="select * from gap_module order by code ";
		List<Module> moduleList=baseDAO.queryForList(sql, new ComplexMapper(Module.class));	
		
		// Buttons and statuses are attached in bulk here; findModuleById and loadModuleByMenuid
		// return modules without them.
		addStatusAndButton(moduleList);		
		return moduleList;
	}
	
	public Module findModuleById(long moduleId) {
		Module module = null;
		String sql = "select * from gap_module where id=?";
		List<Module> moduleList = baseDAO.queryForList(sql, new Object[]{new Long(moduleId)}, new ComplexMapper(Module.class));
		// Only the first row is used; no row gives null.
		if(moduleList != null && moduleList.size()>0){
			module = moduleList.get(0);
		}
		return module;
	}
	
	public long getNextModuleId() {	
		// The next id is one past the largest current id, e.g. ids 1, 7 and 41 give 42; the value
		// is read, not reserved, so it is only known to be free until the next insert.
		String sql="select max(id)+1 from gap_module";
 		return getBaseDAO().getLong(sql) ;
	}
	
	/**
	 * Loads every button, condition, UI detail, UI and status in five queries and joins them in
	 * memory instead of querying per status as loadStatusByModule does. Each table is grouped into
	 * a map by its link key, and rows are appended in the order read, so each group keeps its
	 * query's order by.
	 */
	private void addStatusAndButton(List<Module> moduleList){
		
		List<Button> buttonList = baseDAO.queryForList("select * from pb_sys_button order by disp_order asc", new ComplexMapper(Button.class));
		Map<String, List<Button>> buttonMap = new HashMap<String, List<Button>>();
		// Buttons are grouped by jsp_name, which later matches a module's class_name.
		for(Button button : buttonList){
			if(buttonMap.containsKey(button.getJsp_name())){
				buttonMap.get(button.getJsp_name()).add(button);
			}else{
				List<Button> tempList = new ArrayList<Button>();
				tempList.add(button);
				buttonMap.put(button.getJsp_name(), tempList);
			}
		}

		List<ConditionPage> conditionList = baseDAO.queryForList("select * from pb_status_condition", new ComplexMapper(ConditionPage.class));
		Map<String, List<ConditionPage>> conditionMap = new HashMap<String, List<ConditionPage>>();
		for(ConditionPage condition : conditionList){
			if(conditionMap.containsKey(condition.getStatus_id())){
				conditionMap.get(condition.getStatus_id()).add(condition);
			}else{
				List<ConditionPage> tempList = new ArrayList<ConditionPage>();
				tempList.add(condition);
				conditionMap.put(condition.getStatus_id(), tempList);
			}
		}
		
		// Details are grouped before the UIs are read so each UI can take its list as soon as it
		// is loaded.
		List<UIDetail> uidetailList = baseDAO.queryForList("select * from pb_module_ui_detail order by ui_order", new ComplexMapper(UIDetail.class));
		Map<String, List<UIDetail>> uidetailMap = new HashMap<String, List<UIDetail>>();
		for(UIDetail uidetail : uidetailList){
			if(uidetailMap.containsKey(uidetail.getView_id())){
				uidetailMap.get(uidetail.getView_id()).add(uidetail);
			}else{
				List<UIDetail> tempList = new ArrayList<UIDetail>();
				tempList.add(uidetail);
				uidetailMap.put(uidetail.getView_id(), tempList);
			}
		}
		
		List<ModuleStatusUI> uiList = baseDAO.queryForList("select * from pb_module_status_ui", new ComplexMapper(ModuleStatusUI.class));
		Map<String, ModuleStatusUI> uiMap = new HashMap<String, ModuleStatusUI>();
		// Each status keeps one UI: if two UI rows share a status_id the later one replaces the
		// earlier in the map. A UI whose view_id has no details gets null rather than an empty
		// list.
		for(ModuleStatusUI ui : uiList){
			ui.setDetails(uidetailMap.get(ui.getView_id()));
			uiMap.put(ui.getStatus_id(), ui);
		}
		
		// Statuses are read last because they need the finished condition and UI maps.
		List<Status> statusList = baseDAO.queryForList("select * from pb_sys_status order by status_order", new ComplexMapper(Status.class));
		Map<String, List<Status>> statusMap = new HashMap<String, List<Status>>();
		for(Status status : statusList){
			status.setConditions(conditionMap.get(status.getStatus_id()));
			status.setUi(uiMap.get(status.getStatus_id()));
			if(statusMap.containsKey(status.getJsp_name())){
				statusMap.get(status.getJsp_name()).add(status);
			}else{
				List<Status> tempList = new ArrayList<Status>();
				tempList.add(status);
				statusMap.put(status.getJsp_name(), tempList);
			}
		}
		
		// A module whose class_name matches no jsp_name gets null buttons and a null status list,
		// not empty lists.
		for(Module module : moduleList){
			module.setButtons(buttonMap.get(module.getClass_name()));
			module.setStatusList(statusMap.get(module.getClass_name()));
		}
	}
	
	
	/**
	 * A zero module_id or status_id drops that filter, so (5, 0) returns buttons linked to module
	 * 5 in any status and (0, 0) returns every linked button; the parameter list grows in step
	 * with each placeholder appended.
	 */
	public List<Button> loadAllButton( long module_id,long status_id ) {
	
			StringBuffer sqlsb=new StringBuffer("select b.* from gap_button b, gap_module_status_button gmsb where b.id=gmsb.button_id") ;
			List<Object> list = new ArrayList<Object>();
	 						
			if (module_id != 0) {
				sqlsb.append(" and gmsb.module_id=? ");
				list.add(new Long(module_id));
			}
	
			if (status_id != 0) {
				sqlsb.append(" and gmsb.status_id=?");
				list.add(new Long(status_id));
	
			}
	
	
			return (List<Button>) baseDAO.queryForList(sqlsb.toString(), list.toArray(), new ComplexMapper(Button.class));

	}
	
	/**
	 * Pass the module's class_name; results come in display order.
	 */
	public List<Button> loadButtonsByModule(String jspName){
		String sql = "select * from pb_sys_button where jsp_name = ? order by disp_order asc";
		ComplexMapper cm = new ComplexMapper(Button.class);
		return (List<Button>) baseDAO.queryForList(sql, new Object[]{jspName}, cm);
	}
	
	public List<Status> loadStatusByModule(String jspName){
		String sql = "select * from pb_sys_status where jsp_name = ? order by status_order";
		ComplexMapper cm = new ComplexMapper(Status.class);
		List<Status> statusList = (List<Status>) baseDAO.queryForList(sql, new Object[]{jspName}, cm);
		// Unlike addStatusAndButton, this issues up to three extra queries per status: its
		// conditions, its UI and that UI's details. A status with no UI row is left without a UI
		// set.
		if(statusList != null && statusList.size() >0)
		{
		   for(Status s:statusList)
		   {
			  s.setConditions((List<ConditionPage>)baseDAO.queryForList("select * from pb_status_condition where status_id=?", new Object[]{s.getStatus_id()}, new ComplexMapper(ConditionPage.class)));
			  ModuleStatusUI ui = (ModuleStatusUI)baseDAO.queryForOne("select * from pb_module_status_ui where status_id=?", new Object[]{s.getStatus_id()}, new ComplexMapper(ModuleStatusUI.class));
			  if(ui != null)
			  {
				  ui.setDetails((List<UIDetail>)baseDAO.queryForList("select * from pb_module_ui_detail where view_id=? order by ui_order", new Object[]{ui.getView_id()}, new ComplexMapper(UIDetail.class)));
				  s.setUi(ui);
			  }
		   }
		}
		return statusList;
	}
	
	public List<Status> findAllStatus() {
		// This reads gap_sys_status, a different table from the pb_sys_status used by the other
		// status methods.
		String sql="select * from gap_sys_status";
		return baseDAO.queryForList(sql, new ComplexMapper(Status.class));
	}
	
	public void addButtonList(List<Button> buttonList) {
		baseDAO.batchInsert("PB_SYS_BUTTON", buttonList);
	
	}
	
	public void editButtonList(long moduleId, List<Button> buttonList){
		// Old buttons are found through the module's stored class_name, so the new list needs that
		// same jsp_name to be found by later loads.
		this.deleteButtonByModule(moduleId);
		this.addButtonList(buttonList);
	}
	
	public void deleteButtonByModule(long moduleId){
		// Buttons hold no module id; the subquery maps the id to the module's class_name, and an
		// id with no module row deletes nothing.
		String sql = "delete from pb_sys_button where jsp_name in(select class_name from gap_module where id=?)";
		baseDAO.execute(sql, new Object[]{new Long(moduleId)});
	}
	
	
	/**
	 * Conditions are inserted only for statuses that have at least one. The UI and its details are
	 * written for every status that has a UI, whether or not it has conditions. Every
	 * status row is still inserted at the end.
	 */
	public void addModuleStatus(List<Status> moduleStatusList) throws Exception{
		for(Status s : moduleStatusList){
			if(s.getConditions() != null && s.getConditions().size()!=0){
				baseDAO.batchInsert("pb_status_condition", s.getConditions());
			}
			if(s.getUi() != null){
				baseDAO.batchInsert("pb_module_ui_detail", s.getUi().getDetails());
				baseDAO.insertData("pb_module_status_ui", s.getUi());
			}
		}
		baseDAO.batchInsert("pb_sys_status", moduleStatusList);
	}
	
	public void deleteMoudleStatus(String jspName){
		String conditionSQL = "delete from pb_status_condition where status_id in (select status_id from pb_sys_status where jsp_name=?)";
		String uidetailSQL = "delete from pb_module_ui_detail where view_id in (select u.view_id from pb_module_status_ui u, pb_sys_status s  where u.status_id = s.status_id  and s.jsp_name=?)";
		String uiSQL = "delete from pb_module_status_ui  where status_id in ( select status_id from pb_sys_status where jsp_name=?)";
		String statusSQL = "delete from pb_sys_status where jsp_name=?";
		// Children go first because each subquery finds its rows through pb_sys_status, and the
		// detail subquery also joins pb_module_status_ui; removing statuses or UIs earlier would
		// leave those rows unreachable by these statements.
		baseDAO.execute(conditionSQL, new Object[]{jspName});
		baseDAO.execute(uidetailSQL, new Object[]{jspName});
		baseDAO.execute(uiSQL, new Object[]{jspName});
		baseDAO.execute(statusSQL, new Object[]{jspName});
	}

	public void addModulePara(List<ModuleParameter> moduleParaList){
		String sql="insert into GAP_MODULE_PARAMETER (id,code,name,default_value,module_id,remark) values(?,?,?,?,?,?)";
		ModuleParameter paraObj;		
		for(int i=0; i<moduleParaList.size();i++){
			paraObj = moduleParaList.get(i);
			// Each parameter takes a fresh id from the sequence, replacing any id it held, and the
			// id stays on the object for the caller.
			paraObj.setId(IdGen.getInstance().genNumIds("seq_gap_module_parameter_id", 1).get(0));
			baseDAO.execute(sql,
               new Object[] { paraObj.getId(), paraObj.getName(),paraObj.getName(),
                              paraObj.getDefault_value(), paraObj.getModule_id(),paraObj.getRemark()});
		}
	}
	
	public void deleteModulePara(long moduleId){
		String sql = "delete from gap_module_parameter where module_id=?";
		baseDAO.execute(sql, new Object[]{new Long(moduleId)});
	}
	
	
	public void addModuleStatusButton(List<ModuleStatusButton> msbList){
		String sql="insert into GAP_MODULE_STATUS_BUTTON(module_id,button_id,status_id) values(?,?,?)";
		// One insert per entry, in list order; an empty list writes nothing.
		for(int i=0; i<msbList.size();i++){
			baseDAO.execute(sql,
               new Object[] { msbList.get(i).getModule_id(), msbList.get(i).getButton_id() ,msbList.get(i).getStatus_id()});
		}
	}
	
	public void deleteModuleStatusButton(long moduleId){
		String sql = "delete from gap_module_status_button where module_id=?";
		baseDAO.execute(sql, new Object[]{new Long(moduleId)});
	}
	
	/**
	 * The list holds ModuleParameter objects but is returned untyped.
	 */
	public List findModuleParameters(long moduleId) {
		String sql = "select * from gap_module_parameter where module_id=?";
		return baseDAO.queryForList(sql, new Object[]{moduleId}, new ComplexMapper(ModuleParameter.class));
				
	}
}
