/*
 * Writes user security records to GAP_USER_SECURITY in batches through an injected BaseDAO, and a
 * flag chooses between update and insert.
 */
package grp.pt.common.dao;

import grp.pt.common.model.SecurityDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

public class SecurityDAO {
    private BaseDAO dao;

    public BaseDAO getDao() {
        return dao;
    }

    public void setDao(BaseDAO dao) {
        this.dao = dao;
    }

    public List<SecurityDTO> querySecurity(Session session) {
        session.getTop_org();
        return new ArrayList<SecurityDTO>();
    }

    public void saveSecurity(List<SecurityDTO> securities, boolean isEdit) throws Exception {
        if(isEdit){
            // Edits go through batchUpdate with the column spec string passed as is. New records
            // go through batchInsert.
            getDao().batchUpdate("GAP_USER_SECURITY","security_value+enabled#id+org_id",securities);
        }
        else {
            getDao().batchInsert("GAP_USER_SECURITY",securities);
        }
    }
}
