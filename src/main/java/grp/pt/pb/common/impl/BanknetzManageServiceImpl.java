/*
 * Implements the bank network management interface with empty method bodies: the save, edit,
 * delete and import calls change nothing, and both load methods return null rather than a list.
 */
package grp.pt.pb.common.impl;

import grp.pt.pb.common.IBanknetzManageService;
import grp.pt.pb.common.model.BanknetzDTO;

import java.util.List;

public class BanknetzManageServiceImpl implements IBanknetzManageService {

	@Override
	public void delBanknetz(long bankId) {
		
	}

	@Override
	public void editBanknetz(BanknetzDTO banknetzDTO) {
		
	}

	@Override
	public void importBanknetz(String bankconfigInfo) {
		
	}

	@Override
	public List<BanknetzDTO> loadAllBanknetzs() {
		
		return null;
	}

	@Override
	public void saveBanknetz(BanknetzDTO banknetzDTO) {
		
	}

	@Override
	public List<BanknetzDTO> loadBanknetzsByBankcode(String bankCode) {
		
		return null;
	}

}
