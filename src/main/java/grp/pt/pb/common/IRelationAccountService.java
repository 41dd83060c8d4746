package grp.pt.pb.common;

import grp.pt.pb.trans.model.RelationAccountDTO;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 三方接口，需要对操作人员账户信息进行维护<br>
 * 操作人员信息维护涉及用户增，删，修改、查询
 * 因此把用户导入和操作人员信息维护单独标准功能<br>
 *
 */
public interface IRelationAccountService {
	/**
	 * 关联账户保存
	 * @session
	 * @param ra
	 * @return
	 * @exception
	 * @see
	 */
	public int saveRelationAccount(RelationAccountDTO ra);
		
	/**
	 * 查询操作人员关联账户
	 * @session
	 * @param userId 用户id
	 * @return 
	 * @exception
	 * @see
	 */
	public List<RelationAccountDTO> loadRelationAccounts(String userId,Session session);
	
	/**
	 * 关联账户删除
	 * @session
	 * @param accountId 账户id
	 * @return 
	 * @exception
	 * @see
	 */
	public int deleteRelationByIds(String accountId);
	

}
