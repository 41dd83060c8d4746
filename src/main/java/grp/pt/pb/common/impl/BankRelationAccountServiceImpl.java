/*
 * Handles relation accounts by passing each request to BankRelationAccountDao: it saves one
 * account, deletes several given as a comma-separated id string, and loads the accounts of one
 * type for the session's owning organisation. Spring injects the DAO through @Autowired or through
 * the setter.
 */
package grp.pt.pb.common.impl;

import grp.pt.pb.common.IRelationAccountService;
import grp.pt.pb.common.dao.BankRelationAccountDao;
import grp.pt.pb.trans.model.RelationAccountDTO;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 
 * @类描述: 根据账号分类获取账号
 */
public class BankRelationAccountServiceImpl implements IRelationAccountService {
	
	@Autowired
	private BankRelationAccountDao bankRelationAccountDao;

	/* (non-Javadoc)
	 * @see grp.pt.pb.common.IRelationAccountService#saveRelationAccount(grp.pt.pb.trans.model.RelationAccountDTO)
	 */
	@Override
	public int saveRelationAccount(RelationAccountDTO account) {
		return this.bankRelationAccountDao.insert(account);
	}

	@Override
	public int deleteRelationByIds(String Ids) {
		// Ids are split on commas without trimming, so "1, 2" yields "1" and " 2"; each id goes
		// into a DTO that holds only that id, and all of them are sent in one deleteByList call.
		String []accountIdArr = Ids.split(",");
		List<RelationAccountDTO> list = new ArrayList<RelationAccountDTO>();
		for(String accountId : accountIdArr){
			RelationAccountDTO account = new RelationAccountDTO();
			account.setId(accountId);
			list.add(account);
		}
		return this.bankRelationAccountDao.deleteByList(list);
	}

	@Override
	public List<RelationAccountDTO> loadRelationAccounts(String account_type,
			Session session) {
		// The session's organisation id is a long and is passed to the DAO as its decimal string.
		return this.bankRelationAccountDao.getByAssociated(account_type, Long.toString(session.getBelongOrgId()));
	}

	public BankRelationAccountDao getBankRelationAccountDao() {
		return bankRelationAccountDao;
	}

	public void setBankRelationAccountDao(
			BankRelationAccountDao bankRelationAccountDao) {
		this.bankRelationAccountDao = bankRelationAccountDao;
	}

}
