package grp.pt.borm;

import grp.pt.borm.model.Dictionary;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Dictionary entries are identified by dict code; the session parameter is part of every call.
 */
public interface IDictionaryService {
	
	/**
	 * 保存字典信息
	 * @param userSession
	 * @param dictInfo
	 * @throws CommonException
	 */
	public void saveDictionary(Session userSession,Dictionary dictInfo) throws CommonException;
	
	/**
	 * 删除字典信息
	 * @param userSession
	 * @param dictInfo
	 * @throws CommonException
	 */
	public void removeDictionary(Session userSession,Dictionary dictInfo) throws CommonException;
	
	/**
	 * 获取字典信息
	 * @param userSession
	 * @param dictCode
	 * @return
	 * @throws CommonException
	 */
	public Dictionary getDictionary(Session userSession,String dictCode) throws CommonException;
	
	/**
	 * Unlike the other methods, this one declares no CommonException.
	 */
	public List<Dictionary> getDictionaryList(Session userSession);
}
