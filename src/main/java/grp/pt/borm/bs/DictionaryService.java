/*
 * Implements dictionary maintenance as thin calls to an injected DictionaryDAO, with every DAO
 * access going through the getter. Saving deletes by dict_code and then inserts, so a save with an
 * existing code replaces that entry instead of adding a second one.
 */
package grp.pt.borm.bs;

import grp.pt.borm.IDictionaryService;
import grp.pt.borm.dao.DictionaryDAO;
import grp.pt.borm.model.Dictionary;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

public class DictionaryService implements IDictionaryService {
	/**
	 * Must be set through setDictionaryDao; the getter has no fallback lookup.
	 */
	private DictionaryDAO dictionaryDao;

	@Override
	public void saveDictionary(Session userSession, Dictionary dictInfo) throws CommonException {
		this.getDictionaryDao().deleteDictionary(dictInfo.getDict_code());
		this.getDictionaryDao().insertDictionary(dictInfo);
	}

	@Override
	public void removeDictionary(Session userSession, Dictionary dictInfo) throws CommonException {
		this.getDictionaryDao().deleteDictionary(dictInfo.getDict_code());
	}

	@Override
	public Dictionary getDictionary(Session userSession, String dictCode) throws CommonException {
		return this.getDictionaryDao().findDictionaryByCode(dictCode);
	}

	@Override
	public List<Dictionary> getDictionaryList(Session userSession) {
		return this.getDictionaryDao().findDictionaryByCondtion("");
	}

	public DictionaryDAO getDictionaryDao() {
		return dictionaryDao;
	}

	public void setDictionaryDao(DictionaryDAO dictionaryDao) {
		this.dictionaryDao = dictionaryDao;
	}
	
}
