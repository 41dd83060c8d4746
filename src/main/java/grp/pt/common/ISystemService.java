/*
 * Declares operations on GapSystem records: create, delete, update, list all, fetch one by code,
 * and check whether a code is taken. Four methods declare CommonException and two do not.
 */
package grp.pt.common;

import grp.pt.common.model.GapSystem;
import grp.pt.util.exception.CommonException;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.SystemService.
 */
public interface ISystemService {

	public GapSystem createSystem(GapSystem obj) throws CommonException;

	public void deleteSystem(GapSystem obj) throws CommonException;

	public List<GapSystem> getAllSystem() throws CommonException;

	public GapSystem getSystemByCode(String sysCode);

	public void updateSystem(GapSystem obj) throws CommonException;

	public boolean isCodeExists(String code);
}
