package grp.pt.pb.common;

import grp.pt.pb.common.model.BanknetzDTO;

import java.util.List;

/**
 * 下载银行网点号
 * 
 */
public interface IBanknetzManageService {

	/**
	 * 保存对象
	 * 
	 * @param banknetz
	 */
	public void saveBanknetz(BanknetzDTO banknetz);

	/**
	 * 修改对象
	 * 
	 * @param banknetz
	 */
	public void editBanknetz(BanknetzDTO banknetz);

	/**
	 * 根据id查找删除的对象
	 * 
	 * @param id
	 */
	public void delBanknetz(final long id);

	/**
	 * 查询所有的，不分页
	 * 
	 * @return
	 */
	public List<BanknetzDTO> loadAllBanknetzs();

	/**
	 * 查询本行所拥有的所有的银行网点，不分页
	 * 
	 * @param bankCode
	 * @return
	 */
	public List<BanknetzDTO> loadBanknetzsByBankcode(String bankCode);

	/**
	 * Imports bank branch records from a file at the given path.
	 */
	public void importBanknetz(String filePath);
}
