package grp.pt.util.error;

import grp.pt.util.error.bo.ErrorCodeBO;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * ErrorCode Manager接口
 */
public interface IErrorCodeService {
    /**
     * 向后台添加错误码
     * 
     * @param userSession
     * @param errorCodeBo
     * @throws CommonException
     */
    public void addError(Session userSession, ErrorCodeBO errorCodeBo) throws CommonException;

    /**
     * 更新错误码
     * 
     * @param userSession
     * @param errorCodeBo
     * @throws CommonException
     */
    public void editError(Session userSession, ErrorCodeBO errorCodeBo) throws CommonException;

    /**
     * 删除错误码
     * 
     * @param userSession
     * @param errorCodeBo
     * @throws CommonException
     */
    public void deleteError(Session userSession, ErrorCodeBO errorCodeBo) throws CommonException;

    /**
     * 得到所有错误码列表
     * 
     * @param userSession
     */
    public List<ErrorCodeBO> getAllErrors(Session userSession);

    /**
     * 得到某一系统的错误码
     * 
     * @param userSession
     * @param sysId
     */
    public List<ErrorCodeBO> getSysErrors(Session userSession, long sysId);

    /**
     * 通过错误码得到关于该错误码的详尽信息
     * 
     * @param userSession
     * @param errorCode
     */
    public ErrorCodeBO getErrorByCode(Session userSession, String errorCode);
}
