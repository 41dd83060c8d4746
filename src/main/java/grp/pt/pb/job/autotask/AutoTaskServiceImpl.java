/*
 * Reads and writes rows of the PB_AUTO_TASK table. loadTasks builds a select query with the
 * caller's conditions and paging and maps the rows to AutoJobDTO. getTaskById looks up one row by
 * job_id. The two update methods write different column sets of the row matched by job_id. Both
 * DAO fields must be injected through the setters before any method runs.
 */
package grp.pt.pb.job.autotask;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.DaoSupport;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.model.AutoJobDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.model.Session;

import java.util.List;

public class AutoTaskServiceImpl implements AutoTaskService {

    private final static String TABLE_NAME = "PB_AUTO_TASK";
    private BaseDAO baseDAO;
    private DaoSupport daoSupport;

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

    @Override
    public ReturnPage loadTasks(Session session, ConditionObj oCondObj, Paging paging, String admdiv_code) {
        Select select = new Select();
        Table table = new Table("PB_AUTO_TASK");
        select.from(table);
        Where where = new Where();
        select.where(where);

        // The conditions are attached to the Where that is already part of the select, so they
        // apply to both the count and the paged query.
        SQLUtil.addCondition(where, oCondObj);
        //add paging
        Expression exp = SQLUtil.createPageSelect(select, paging);
        // The total count is computed from the unpaged select, so paging reports every matching
        // row and not just the current page.
        SQLUtil.setPageTotleCount(paging, select, this.daoSupport);

        List<AutoJobDTO> dtoList = null;
        // On a Sybase database with non-null paging, the page number and page values are passed to
        // query itself; otherwise only the paged expression is run.
        if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB() && paging != null) {
            dtoList = this.daoSupport.query(SqlGenerator.generateSql(exp), AutoJobDTO.class, paging.getNowPageNo(), paging.getNowPage());
        } else {
            dtoList = this.daoSupport.query(SqlGenerator.generateSql(exp), AutoJobDTO.class);
        }
        return new ReturnPage(dtoList, paging);
    }

    @Override
    public void updateAutoTask(AutoJobDTO autoJobDTO) {
        // The columns listed before '#' are the ones written, and job_id after it is the key
        // getTaskById also uses; other columns, such as last_op_date, are left as they are.
        this.baseDAO.updateData(TABLE_NAME, "remark+job_enable+job_time+job_interval+max_exe_time#job_id", autoJobDTO);
    }

    @Override
    public AutoJobDTO getTaskById(String job_id) {
        return (AutoJobDTO) this.baseDAO.queryForOne("select * from PB_AUTO_TASK where job_id = ?", new Object[]{job_id},
                new ComplexMapper(AutoJobDTO.class));
    }

    @Override
    public void updateAutoTaskStatus(AutoJobDTO autoJobDTO) {
        // Only the enable flag and last_op_date are written, so a status change leaves the
        // schedule fields set by updateAutoTask untouched.
        this.baseDAO.updateData(TABLE_NAME, "job_enable+last_op_date#job_id", autoJobDTO);
    }
}
