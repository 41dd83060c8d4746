/*
 * Pushes master-data element values and element relations to configured sync servers. Each public
 * method loads the server list through MDSyncSetDAO and keeps only servers that are enabled and
 * list the element or relation key in their semicolon-delimited elements string. It then resolves
 * the server's IMasterDataSyncService bean by name, calls it, and sends returned error logs to the
 * error log service. After a successful push it records the last synced version per server, top
 * org and key. syncElementValues does an incremental pass using those stored versions, so later
 * runs send only newer values.
 */
package grp.pt.common.factory;

import grp.pt.common.IEleRelationService;
import grp.pt.common.IErrorLogService;
import grp.pt.common.IMasterDataService;
import grp.pt.common.IMasterDataSyncService;
import grp.pt.common.dao.MDSyncSetDAO;
import grp.pt.common.model.EleRelation;
import grp.pt.common.model.EleRelationDetail;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.ErrorLogDTO;
import grp.pt.common.model.MDSyncServer;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.WhereObject;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MDSyncFactory {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static MDSyncFactory factory;

	private final static Logger log = Logger.getLogger(MDSyncFactory.class
			.getName());
	
	/**
	 * Filled on first use by getSyncSetDao; the other methods always reach the DAO through that
	 * getter.
	 */
	private MDSyncSetDAO syncSetDao;

	public static MDSyncFactory getInstance() {
		if (factory == null) {
			factory = new MDSyncFactory();
		}
		return factory;
	}

	/**
	 * 添加要素维值
	 * 
	 * @param userSession
	 *            当前用户对象
	 * @param ele
	 *            要添加维值的维对象
	 * @param elevalue
	 *            要添加的维值对象
	 */
	public void addElementValue(Session userSession, Element ele,
			ElementDTO elevalue) throws CommonException {
		// The sync service takes a list, so the single value is wrapped in a one-element list.
		List<ElementDTO> eleValues = new ArrayList<ElementDTO>();
		eleValues.add(elevalue);

		List<MDSyncServer> syncServers = getSyncSetDao().findSyncSevers();
		// A null or empty server list means nothing is pushed and no version is saved.
		if (syncServers != null && syncServers.size() > 0) {
			IMasterDataSyncService mdSyncService = null;
			MDSyncServer syncServer = null;

			for (int i = 0; i < syncServers.size(); i++) {
				syncServer = syncServers.get(i);
				// The code must appear between semicolons. For example, ";AB;CD;" matches "CD" but
				// not "C", so the first and last codes only match when the string starts and ends
				// with ';'.
				if (syncServer.getIs_sync() == 1
						&& syncServer.getElements().indexOf(";" + ele.getCode() + ";") > -1) {
					mdSyncService = getSyncService(syncServer);
					// getSyncService returns null when the bean lookup fails, so such a server is
					// skipped without error.
					if (mdSyncService != null) {
						try {
							List<ErrorLogDTO> logs = mdSyncService
									.addElementValue(userSession, ele,
											eleValues);
							// The version is saved only after the error logs are checked, so a
							// failure does not advance the sync version for this server.
							if (logs != null && logs.size() > 0) {
								getErrorLogService().addLog(logs);
								throw new RuntimeException(ele.getEle_name()
										+ " 同步失败" + logs.size() + "个。");
							}
							saveSyncVersion(syncServer.getId(), userSession.getTop_org(), ele.getCode(), elevalue.getLast_ver());
						} catch (Exception ex) {
							ex.printStackTrace();
							throw new CommonException("200", ex.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * 修改要素维值
	 * 
	 * @param userSession
	 *            当前用户对象
	 * @param ele
	 *            要修改维值的维对象
	 * @param elevalue
	 *            要修改的维值对象
	 */
	public void updateElementValue(Session userSession, Element ele,
			ElementDTO elevalue) throws CommonException {
		List<ElementDTO> eleValues = new ArrayList<ElementDTO>();
		eleValues.add(elevalue);

		List<MDSyncServer> syncServers = getSyncSetDao().findSyncSevers();
		if (syncServers != null && syncServers.size() > 0) {
			IMasterDataSyncService mdSyncService = null;
			MDSyncServer syncServer = null;

			for (int i = 0; i < syncServers.size(); i++) {
				syncServer = syncServers.get(i);
				if (syncServer.getIs_sync() == 1
						&& syncServer.getElements().indexOf(";" + ele.getCode() + ";") > -1) {
					mdSyncService = getSyncService(syncServer);
					if (mdSyncService != null) {
						try {
							List<ErrorLogDTO> logs = mdSyncService
									.updateElementValue(userSession, ele,
											eleValues);
							// Same order as add: the version is saved only when the target
							// reported no errors.
							if (logs != null && logs.size() > 0) {
								getErrorLogService().addLog(logs);
								throw new RuntimeException(ele.getEle_name()
										+ " 同步失败" + logs.size() + "个。");
							}
							// The version comes from the value's own last_ver, so the next
							// syncElementValues run skips this value for this server.
							saveSyncVersion(syncServer.getId(), userSession.getTop_org(), ele.getCode(), elevalue.getLast_ver());
						} catch (Exception ex) {
							throw new CommonException("200", ex.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * 删除要素维值
	 * 
	 * @param userSession
	 *            当前用户对象
	 * @param ele
	 *            要删除维值的维对象
	 * @param elevalue
	 *            要删除的维值对象
	 */
	public void removeElementValue(Session userSession, Element ele,
			ElementDTO elevalue) throws CommonException {
		List<ElementDTO> eleValues = new ArrayList<ElementDTO>();
		eleValues.add(elevalue);

		List<MDSyncServer> syncServers = getSyncSetDao().findSyncSevers();
		if (syncServers != null && syncServers.size() > 0) {
			IMasterDataSyncService mdSyncService = null;
			MDSyncServer syncServer = null;

			for (int i = 0; i < syncServers.size(); i++) {
				syncServer = syncServers.get(i);
				if (syncServer.getIs_sync() == 1
						&& syncServer.getElements().indexOf(";" + ele.getCode() + ";") > -1) {
					mdSyncService = getSyncService(syncServer);
					if (mdSyncService != null) {
						try {
							List<ErrorLogDTO> logs = mdSyncService
									.removeElementValue(userSession, ele,
											eleValues);
							// Removal saves no sync version; failures are logged and then rethrown
							// the same way as in add.
							if (logs != null && logs.size() > 0) {
								getErrorLogService().addLog(logs);
								throw new RuntimeException(ele.getEle_name()
										+ " 同步失败" + logs.size() + "个。");
							}
						} catch (Exception ex) {
							throw new CommonException("200", ex.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * 要素关联关系的保存
	 * @param sc
	 * @param relation 要保存的值用的对象
	 * @throws CommonException
	 */
	public void addElementRelationValue(Session sc, EleRelation relation) throws CommonException {
		List<MDSyncServer> syncServers = getSyncSetDao().findSyncSevers();
		if (syncServers != null && syncServers.size() > 0) {
			// Relations are keyed as "related|primary". The same key is used in the server's
			// elements string and in the sync version table.
			String relationName =  relation.getRelated_ele_code() + "|" + relation.getPrimary_ele_code();
			IMasterDataSyncService mdSyncService = null;
			MDSyncServer syncServer = null;

			for (int i = 0; i < syncServers.size(); i++) {
				syncServer = syncServers.get(i);
				if (syncServer.getIs_sync() == 1
						&& syncServer.getElements().indexOf(";" + relationName + ";") > -1) {
					mdSyncService = getSyncService(syncServer);
					if (mdSyncService != null) {
						try {
							List<ErrorLogDTO> logs = mdSyncService.addElementRelation(sc, relation);
							// Unlike the value methods, the version is saved before the logs are
							// checked, and any errors are only logged, not thrown.
							saveSyncVersion(syncServer.getId(), sc.getTop_org(), relationName, relation.getLast_ver());
							if (logs != null && logs.size() > 0) {
								getErrorLogService().addLog(logs);
							}
						} catch (Exception ex) {
							throw new CommonException("200", ex.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * 要素关联值的删除
	 * @param sc 用户上下文
	 * @param relation 要删除值用的对象
	 * @throws CommonException
	 */
	public void delElementRelationValue(Session sc, EleRelation relation) throws CommonException {
		List<MDSyncServer> syncServers = getSyncSetDao().findSyncSevers();
		if (syncServers != null && syncServers.size() > 0) {
			String relationName =  relation.getRelated_ele_code() + "|" + relation.getPrimary_ele_code();
			IMasterDataSyncService mdSyncService = null;
			MDSyncServer syncServer = null;

			for (int i = 0; i < syncServers.size(); i++) {
				syncServer = syncServers.get(i);
				if (syncServer.getIs_sync() == 1
						&& syncServer.getElements().indexOf(";" + relationName + ";") > -1) {
					mdSyncService = getSyncService(syncServer);
					if (mdSyncService != null) {
						try {
							// Relation removal saves no version, and errors are only logged.
							List<ErrorLogDTO> logs = mdSyncService.removeElementRelation(sc, relation);
							if (logs != null && logs.size() > 0) {
								getErrorLogService().addLog(logs);
							}
						} catch (Exception ex) {
							throw new CommonException("200", ex.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * 使用指定的同步服务器同步维值
	 * 
	 * @param userSession
	 *            当前用户对象
	 * @param syncServer
	 *            实现同步接口的服务器对象
	 */
	public void syncElementValues(Session userSession, MDSyncServer syncServer)
			throws CommonException {
		// If the server's bean cannot be resolved, the whole pass does nothing.
		IMasterDataSyncService mdSyncService = getSyncService(syncServer);
		if (mdSyncService != null) {

			List<ErrorLogDTO> logs;
			List<EleRelation> relations = new ArrayList<EleRelation>();
			String elements = syncServer.getElements();
			// A leading ';' gives an empty first entry, which the check below skips.
			String[] eleCodes = elements.split(";");
			String oldCode = "";
			Element ele=null;
			long sync_ver=0;
			List<ElementDTO> eleValues =null;
			//把所有要素关联都取出来
			List<EleRelation> eleRelations =  getEleRelationService().loadAllRelation(userSession, userSession.getBusiYear());
			for(int i=0;i<eleCodes.length;i++){
				if(!"".equals(eleCodes[i])){
					EleRelation relation;
					String Ele_Code = "";
					// For "R|P", codes[0] is the related code and codes[1] the primary. The
					// relation is kept only if its last_ver exceeds the version stored under the
					// full "R|P" key, and the primary code P is then synced as an element.
					if(eleCodes[i].indexOf("|")>0){
						String [] codes = eleCodes[i].split("\\|");
						//也要判断关联关系是否有已经同步过了
						//同步一种关系同步表中保存对应关联要素的code 如河北行政区代码|省代码
						sync_ver = getSyncSetDao().getSyncVer(eleCodes[i], syncServer.getId(),userSession.getTop_org());						
						relation = getRelation(eleRelations, codes[1], codes[0],sync_ver);
						if(relation != null){
							//把详细关联关系也加载出来
							relation.setDetail(getEleRelationService().loadDetailByRelation(userSession ,relation.getRelation_id()));
							relations.add(relation);
						}
						Ele_Code = codes[1];
					}else{
						Ele_Code = eleCodes[i];
					}
					
					// Consecutive entries that resolve to the same element are synced once. For
					// example, ";X|B;B;" pushes B's values only for the first entry.
					if(!oldCode.equals(Ele_Code)){
						oldCode = Ele_Code;
						ele = getMasterDataService().loadElementByCode(Ele_Code);
						if (log.isInfoEnabled()) {
							log.info("要素对象: " + Ele_Code);
						}
						if(ele != null){
							// sync_ver is overwritten here with the element's own stored version,
							// after the relation check has already used the previous value.
							sync_ver = getSyncSetDao().getSyncVer(ele.getCode(), syncServer.getId(),userSession.getTop_org());
							//上次更新值版本标识后面的维才会查
							WhereObject where = new WhereObject();
							where.and("last_ver", ">" , sync_ver);
							eleValues = getMasterDataService().loadEleValues(userSession, ele.getCode()
										, where);
							// When no values are newer than the stored version, nothing is sent
							// and the stored version stays the same.
							if(eleValues !=null && eleValues.size()>0){
								try {
									logs = null;
									if (eleValues != null) {
										logs = mdSyncService.addElementValue(
												userSession, ele, eleValues);
									}
									// The highest last_ver is saved only when no errors came back,
									// so a failed batch is sent again on the next run.
									sync_ver = GetMaxLastVer(eleValues);
									if (logs != null && logs.size() > 0) {
										getErrorLogService().addLog(logs);
									} else {
										//此维最大的版本标识置到sync_ver表中，下次查找将在此基础上响应+1
										saveSyncVersion(syncServer.getId(), userSession.getTop_org(), ele.getCode(), sync_ver);
									}
								} catch (Exception e) {
									e.printStackTrace();
									throw new CommonException("200", e.getMessage());
								}
							}
						}else{
							if (log.isInfoEnabled()) {
								log.info("同步要素不存在: " + Ele_Code);
							}
						}
					}
					
				}
			}
			// Relations are pushed after every element entry has been processed, so the values
			// they refer to have already been sent.
			if(relations.size()>0){
				List<ErrorLogDTO> relationLogs = new ArrayList<ErrorLogDTO>();
				for(int j=0; j<relations.size(); j++){
					try {
						if (log.isInfoEnabled()) {
							log.info("要素关联对象: " + relations.get(j).getRelated_ele_code());
						}
						// The current details are reloaded and sent as a removal before the add,
						// so the target gets the relation replaced rather than merged.
						List<EleRelationDetail> old_Detail = getEleRelationService().loadDetailByRelation(userSession ,relations.get(j).getRelation_id());
						//先把原有的数据删除了 在添加
						EleRelation oldEleRelation = new EleRelation();
						oldEleRelation.setPrimary_ele_code(relations.get(j).getPrimary_ele_code());
						oldEleRelation.setRelated_ele_code(relations.get(j).getRelated_ele_code());
						oldEleRelation.setDetail(old_Detail);
						relationLogs.addAll(mdSyncService.removeElementRelation(userSession, oldEleRelation));
						relationLogs.addAll(mdSyncService.addElementRelation(userSession, relations.get(j)));
						//以"关联要素|主要素"为标识保存同步版本
						saveSyncVersion(syncServer.getId(), userSession.getTop_org(), relations.get(j).getRelated_ele_code() + "|" + relations.get(j).getPrimary_ele_code(), relations.get(j).getLast_ver());						
						if (relationLogs != null && relationLogs.size() > 0) {
							getErrorLogService().addLog(relationLogs);
						}
					} catch (Exception ex) {
						// A failure on any relation stops the remaining relations from being
						// processed.
						throw new CommonException("200.", ex.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * 从集合内部获取要素关联关系
	 * @param eleRelations 要素关联关系集合
	 * @param primaryEleCode 主要素code
	 * @param refEleCode 参照要素Code
	 * @param sync_ver 已同步的版本号
	 * @return EleRelation
	 */
	private EleRelation getRelation(List<EleRelation> eleRelations,String primaryEleCode, String refEleCode,long sync_ver){
		// Returns the first relation with matching primary and related codes whose last_ver is
		// above sync_ver. It returns null when the list is null or nothing matches.
		EleRelation TmpRelation;
		EleRelation relation = null;
		if(eleRelations!=null){
			for(int i = 0;i < eleRelations.size(); i ++){
				TmpRelation = eleRelations.get(i);
				//判断主要素和参考要素是否符合,同时判断更新的版本号是否大于记录表中的记录
				if(	TmpRelation.getPrimary_ele_code().equals(primaryEleCode) && 
					TmpRelation.getRelated_ele_code().equals(refEleCode) &&
					TmpRelation.getLast_ver() > sync_ver){
					return TmpRelation;
				}
			}
		}
		return relation;
	}
	
	/**
	 * Returns the largest last_ver, or 0 for an empty list; for example, versions 3, 7, 5 give 7.
	 */
	private long GetMaxLastVer(List<ElementDTO> eleValues){
		long max_ver = 0;
		for(int i=0;i<eleValues.size();i++){
			if(max_ver<eleValues.get(i).getLast_ver()){
				max_ver = eleValues.get(i).getLast_ver();
			}
		}
		return max_ver;
	}

	/**
	 * The delete followed by create leaves one version row per key, server and top org, with
	 * lastVer replacing any earlier value.
	 */
	private void saveSyncVersion(long syncServerId, long topOrgId, String eleInShort,
			long lastVer) {
		getSyncSetDao().deleteSyncVer(eleInShort, syncServerId,topOrgId);
		getSyncSetDao().createSyncVer(eleInShort, syncServerId, topOrgId,lastVer);
	}

	/**
	 * The bean is looked up on every call, and any lookup exception gives null.
	 */
	private IMasterDataService getMasterDataService() {
		try {

			IMasterDataService syncService = (IMasterDataService) BeanContextFactory
					.getInstance().getBean("gap.masterDbService");
			return syncService;
		} catch (Exception ex) {
			return null;
		}
	}
	
	private IEleRelationService getEleRelationService() {
		try {

			IEleRelationService eleRelationService = (IEleRelationService) BeanContextFactory
					.getInstance().getBean("gap.eleRelationService");
			return eleRelationService;
		} catch (Exception ex) {
			return null;
		}
	}

	private IErrorLogService getErrorLogService() {
		try {

			IErrorLogService errorLogService = (IErrorLogService) BeanContextFactory
					.getInstance().getBean("gap.errorLogService");
			return errorLogService;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * bean_name is trimmed before the lookup. A null name or a missing bean throws inside the try,
	 * which gives null and makes callers skip the server.
	 */
	private IMasterDataSyncService getSyncService(MDSyncServer syncServer) {
		try {
			IMasterDataSyncService syncService = (IMasterDataSyncService) BeanContextFactory
					.getInstance().getBean(syncServer.getBean_name().trim());
			return syncService;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The DAO bean is fetched on the first call and then reused from the field.
	 */
	public MDSyncSetDAO getSyncSetDao() {
		if(syncSetDao == null){
			syncSetDao = (MDSyncSetDAO) BeanContextFactory.getInstance().getBean("gap.mdSyncSetDao");
		}
		return syncSetDao;
	}
}
