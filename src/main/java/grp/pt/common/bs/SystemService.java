/*
 * Validates and stores module records through the SystemDAO given to the constructor. createSystem
 * and updateSystem both run checkSystem first, which checks each field and then loads every
 * existing module to reject a duplicate code. createSystem, deleteSystem and getAllSystem rethrow
 * failures as CommonException with the cause's message appended. updateSystem lets errors through
 * as they are, and getSystemByCode swallows them and returns null.
 */
package grp.pt.common.bs;

import grp.pt.common.ISystemService;
import grp.pt.common.dao.SystemDAO;
import grp.pt.common.model.GapSystem;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.exception.IllegalPropertyException;

import java.util.List;

public class SystemService implements ISystemService {

	private SystemDAO systemDao;

	public SystemService(SystemDAO systemDao) {
		this.systemDao = systemDao;
	}

	/**
	 * 新增模块
	 */
	@Override
	public GapSystem createSystem(GapSystem obj) throws CommonException {
		try {
			// An IllegalPropertyException from validation is caught below as well, so callers see
			// it as CommonException "001" with the field message appended.
			checkSystem(obj);
			return systemDao.insertSystem(obj);
		} catch (Exception e) {
			throw new CommonException("001", "新增记录错误!" + e.getMessage());
		}
	}

	private void checkSystem(GapSystem obj) {
		// An id of 0 counts as unset, so the caller must assign the id before create or update.
		if (obj.getId() == 0) {
			throw new IllegalPropertyException("id", "模块ID不可为空，请重新输入");
		}
		if (StringUtil.isEmpty(obj.getCode())) {
			throw new IllegalPropertyException("code", "模块编码不可为空，请重新输入");
		}
		// The code must be exactly three digits with a nonzero first digit: "105" passes, while
		// "012" and "10a" fail.
		if (obj.getCode().length() != 3 || !obj.getCode().matches("^[1-9][0-9]*$")) {
			throw new IllegalPropertyException("code", "模块编码只可为3位数字，请重新输入");
		}
		if (StringUtil.isEmpty(obj.getName())) {
			throw new IllegalPropertyException("name", "模块名称不可为空，请重新输入");
		}
		if (obj.getName().length() > 10) {
			throw new IllegalPropertyException("name", "模块名称不可大于10个字符，请重新输入");
		}
		if (!StringUtil.isEmpty(obj.getRemark())) {
			if (obj.getRemark().length() > 100) {
				throw new IllegalPropertyException("remark", "模块说明不可大于100个字符，请重新输入");
			}
		}

		// The check reads every module. A row with the same id is skipped, so updating a module
		// while keeping its own code passes. A lookup failure here leaves checkSystem as
		// CommonException.
		List<GapSystem> allSystems = getAllSystem();
		if (allSystems != null && allSystems.size() > 0) {
			for (GapSystem system : allSystems) {
				if (system.getId() != obj.getId() && StringUtil.equals(system.getCode(), obj.getCode())) {
					throw new IllegalPropertyException("code", "模块编码重复，请重新输入");
				}
			}
		}
	}

	/**
	 * 删除模块
	 */
	@Override
	public void deleteSystem(GapSystem obj) throws CommonException {
		try {
			systemDao.deleteSystem(obj);
		} catch (Exception e) {
			throw new CommonException("003", "删除记录错误!" + e.getMessage());
		}
	}

	/**
	 * 查询所有模块
	 */
	@Override
	public List<GapSystem> getAllSystem() throws CommonException {
		try {
			return systemDao.findAllSystem();
		} catch (Exception e) {
			throw new CommonException("003", "查找记录错误!" + e.getMessage());
		}
	}

	/**
	 * 根据模块编码查询系统对象
	 */
	@Override
	public GapSystem getSystemByCode(String sysCode) {
		GapSystem sysObj = null;
		try {
			// Only the first match is used. Any DAO exception is ignored, so null means either no
			// match or a failed lookup.
			List<GapSystem> sysList = systemDao.findSystemByCode(sysCode);
			if (sysList != null && sysList.size() > 0) {
				sysObj = sysList.get(0);
			}
		} catch (Exception ex) {

		}
		return sysObj;
	}

	/**
	 * 更新模块
	 */
	@Override
	public void updateSystem(GapSystem obj) throws CommonException {
		// Unlike createSystem, neither validation nor DAO errors are wrapped here.
		checkSystem(obj);
		systemDao.updateSystem(obj);
	}

	/**
	 * 判断模块Code是否已存在
	 */
	@Override
	public boolean isCodeExists(String code) {
		return systemDao.checkcodeExists(code);
	}

}
