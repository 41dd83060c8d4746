/*
 * Declares the master data operations: element definitions and their values looked up by short
 * name and admdivCode, system links, accounts, batch table writes and cache clearing. Most calls
 * take a Session first, but the code and id lookups do not.
 */
package grp.pt.common;

import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.FileDTO;
import grp.pt.common.model.GapSystem;
import grp.pt.common.model.MasterSystemRelation;
import grp.pt.common.model.PbPayUpperLimitDTO;
import grp.pt.common.model.User;
import grp.pt.util.WhereObject;
import grp.pt.util.model.Session;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.MasterDbService.
 */
public interface IMasterDataService {

	/**
	 * Add and update both return an ElementDTO, and each value call names its element through
	 * eleInShort.
	 */
	public ElementDTO addEleValue(Session session, String eleInShort, ElementDTO dto);

	public ElementDTO updateEleValue(Session session, String eleInShort, ElementDTO dto);

	public void deleteEleValue(Session session, String eleInShort, ElementDTO dto);

	/**
	 * Takes the same parameter types in the same order as the deleteEleValue overload further
	 * down, so the two are told apart only by name.
	 */
	public void deleteEleValueById(Session session, String eleInShort, long id, String admdivCode);

	public Element addElement(Session session, Element element);

	public void editElement(Session session, Element element);

	public void removeElement(Session session, Element element);

	public List<Element> loadAllElements(Session session);

	public Element loadElementByCode(String eleInShort);

	/**
	 * Unlike loadEleValues, this takes no Session or filter, only the short name and admdivCode.
	 */
	public List<ElementDTO> loadAllEleValues(String eleInShort, String admdivCode);

	public List<ElementDTO> loadEleValues(Session session, String eleInShort, WhereObject where);

	public List<ElementDTO> loadAllEleValuesByColumns(Session session, String eleInShort, String[] columns);

	/**
	 * Both batch methods take a raw table name, return an int and declare Exception; the delete
	 * also takes deleteStr as a plain string.
	 */
	public int batchDeleteElement(List<ElementDTO> elementList, String tableName, String deleteStr) throws Exception;

	public int batchInsertElement(List<ElementDTO> elementList, String tableName) throws Exception;

	public ElementDTO loadEleValueByCode(String eleInShort, String eleCode, String admdivCode);

	public ElementDTO loadEleValueById(String eleInShort, long eleId, String admdivCode);

	public void importEleValues(Session session, String ele_code, FileDTO fileDto);

	public void saveSystemElementRelation(Session session, long[] systemId, long elementId);

	public Element loadElementById(long Id);

	public List<Element> loadElemntsBySystemId(Session session, long systemId);

	public List<Account> loadAllAccountValues(Session session, String admdivCode);

	/**
	 * Needs no Session, and maps a list of ElementDTO values to Account objects.
	 */
	public List<Account> covertAccountList(List<ElementDTO> edtoList);

	public List<ElementDTO> loadallLedger(Session session, String eleInShort);

	public User getUser(Session session);

	public List<GapSystem> loadSystemsByElementId(Session session, long elementId);

	public void saveSystemElementList(Session session, List<MasterSystemRelation> msrList);

	public List<ElementDTO> loadEnumEleValues(Session session, String eleInShort);

	public List<ElementDTO> loadEleValueBySet(Session session, long setId, String eleInShort, String admdivCode);

	public List<ElementDTO> loadEleValueByObject(String ele_code, Object whereObject);

	public List<User> loadBookSetOwner(long setId);

	/**
	 * Takes a table name and returns a long, with sc as the Session.
	 */
	public long loadMaxLastVer(Session sc, String tableName);

	public void syncMasterData(Session session, String eleSn) throws Exception;

	public List<ElementDTO> loadEleValueAllBySet(Session session, long setId, String eleInShort, String admdivCode) throws Exception;

	/**
	 * The two clear methods share one parameter list and differ only by name.
	 */
	public void clearEleValueCache(Session session, String eleInShort, String admdivCode);

	public void clearEleValue(Session session, String eleInShort, String admdivCode);

	/**
	 * Overloads deleteEleValue with an id; see deleteEleValueById, which has the same parameters.
	 */
	public void deleteEleValue(Session session, String eleInShort, long eleValueId, String admdivCode);

	public ElementDTO loadEleByValue(String eleInShort, String admdivCode, String fieldValue);

	/**
	 * Takes no arguments, unlike the clear methods, which name one element and admdivCode.
	 */
	public void refreshCache();

	/**
	 * This method is one of five here that declare a checked exception, along with the two batch
	 * methods, syncMasterData and loadEleValueAllBySet.
	 */
	public List<PbPayUpperLimitDTO> loadayUpperLimitConfig(Session sc) throws Exception;
}
