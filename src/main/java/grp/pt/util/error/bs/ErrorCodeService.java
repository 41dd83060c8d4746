/*
 * Carries out the error-code operations by delegating each one to the ErrorCodeDAO set through
 * setErrorCodeDAO, which must be called before any other method. None of the methods reads the
 * Session argument. The add, edit and delete calls return silently without touching the DAO when
 * the BO is null or its error code is null or empty. Reads pass their argument straight through
 * and return whatever the DAO returns.
 */
package grp.pt.util.error.bs;

import grp.pt.util.error.IErrorCodeService;
import grp.pt.util.error.bo.ErrorCodeBO;
import grp.pt.util.error.dao.ErrorCodeDAO;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * ErrorCode服务类
 */
public class ErrorCodeService implements IErrorCodeService {
    /**
     * ErrorCodeDAO
     */
    private ErrorCodeDAO errorCodeDAO;

    /**
     * 返回 ErrorCodeDAO
     * 
     * @return ErrorCodeDAO
     */
    public ErrorCodeDAO getErrorCodeDAO() {
        return errorCodeDAO;
    }

    /**
     * 设置 ErrorCodeDAO
     * 
     * @param errorCodeDAO
     *            需要更新的ErrorCodeDAO
     */
    public void setErrorCodeDAO(ErrorCodeDAO errorCodeDAO) {
        this.errorCodeDAO = errorCodeDAO;
    }

    /**
     * 向后台添加错误码
     * 
     * @param userSession
     * @param errorCodeBo
     * @throws CommonException
     */
    public void addError(Session userSession, ErrorCodeBO errorCodeBo) throws CommonException {
        // A missing or empty code is a silent no-op rather than an error, so callers get no sign
        // that nothing was added.
        if ((errorCodeBo == null) || (errorCodeBo.getError_code() == null) || (errorCodeBo.getError_code().equals(""))) {
            return;
        }
        errorCodeDAO.addError(errorCodeBo);
    }

    /**
     * 更新错误码
     * 
     * @param userSession
     * @param errorCodeBo
     * @throws CommonException
     */
    public void editError(Session userSession, ErrorCodeBO errorCodeBo) throws CommonException {
        // Edits follow the same guard as addError; the whole BO is passed to the DAO.
        if ((errorCodeBo == null) || (errorCodeBo.getError_code() == null) || (errorCodeBo.getError_code().equals(""))) {
            return;
        }
        errorCodeDAO.editError(errorCodeBo);
    }

    /**
     * 删除错误码
     * 
     * @param userSession
     * @param errorCodeBo
     * @throws CommonException
     */
    public void deleteError(Session userSession, ErrorCodeBO errorCodeBo) throws CommonException {
        if ((errorCodeBo == null) || (errorCodeBo.getError_code() == null) || (errorCodeBo.getError_code().equals(""))) {
            return;
        }
        // Only the error code reaches the DAO, so the delete is identified by code alone and other
        // BO fields are ignored.
        errorCodeDAO.deleteError(errorCodeBo.getError_code());
    }

    /**
     * 得到所有错误码列表
     * 
     * @param userSession
     */
    public List<ErrorCodeBO> getAllErrors(Session userSession) {
        return errorCodeDAO.getAllErrors();
    }

    /**
     * 得到某一系统的错误码
     * 
     * @param userSession
     * @param sysId
     */
    public List<ErrorCodeBO> getSysErrors(Session userSession, long sysId) {
        // sysId is passed unchanged; the service applies no filtering of its own.
        return errorCodeDAO.getErrorCodesBySysId(sysId);
    }

    /**
     * 通过错误码得到该错误码的详尽信息
     * 
     * @param userSession
     * @param errorCode
     */
    public ErrorCodeBO getErrorByCode(Session userSession, String errorCode) {
        return errorCodeDAO.getErrorByCode(errorCode);
    }
}
