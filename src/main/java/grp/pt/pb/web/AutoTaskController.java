/*
 * Serves the /autoTask endpoints that list automatic jobs, edit them, and switch them on or off.
 * loadTask pages job records from AutoTaskService and writes them as JSON, with the numeric
 * job_enable value rewritten into a readable label. startNow and stopNow look a job up by id, then
 * register or remove it in the static QuartzManager scheduler, and finally persist the new enabled
 * flag with a timestamp. The edit, start and stop handlers write plain text to the response and
 * signal failure with status 417.
 */
package grp.pt.pb.web;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.impl.QuartzManager;
import grp.pt.pb.common.model.AutoJobDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.autotask.AutoTaskService;
import grp.pt.pb.util.ConditionObjUtils;
import grp.pt.pb.util.JsonUtil;
import grp.pt.util.model.Session;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/** 
* @ClassName: AutoTaskController <br>
* @Description: 自动任务控制类<br>
*/
@RequestMapping("/autoTask")
@Controller
public class AutoTaskController extends RootController {

	private static Logger log = Logger.getLogger(AutoTaskController.class);

	@Autowired
	private AutoTaskService autoTaskService;

	/**
	 * @Description: 加载自动任务<br>
	 * @param req<br>
	 * @param resp<br>
	 */
	@RequestMapping("/loadTask.do")
	public void loadTask(HttpServletRequest req, HttpServletResponse resp) {
		Session sc = copySession(req);
		Paging page = new Paging();
		// start, page and limit must all be numeric request parameters; a missing or non-numeric
		// value makes parseInt throw before the try block, so no error text is written by this
		// handler.
		int start = Integer.parseInt(req.getParameter("start")); // 起始记录索引
		page.setStartIndex(start);
		page.setNowPage(Integer.parseInt(req.getParameter("page"))); // 当前页数
		// The limit parameter (page size) goes into nowPageNo, not into a page number.
		page.setNowPageNo(Integer.parseInt(req.getParameter("limit"))); // 每页记录数
		page.setLoadDataCount(true);
		String[] fileds = JsonUtil.getStringArray4Json(req
				.getParameter("filedNames")); // 要加载到页面的字段
		// Only these field names are serialized by getListViewPaging below.
		List<String> filedNames = Arrays.asList(fileds);
		String jsonMap = req.getParameter("jsonMap");
		String jsonArray = null;
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			// The raw jsonMap string is used twice: once to build the ConditionObj and once passed
			// to loadTasks as is.
			ConditionObj obj = ConditionObjUtils.getConditionObj(sc, jsonMap);
			ReturnPage returnPage = autoTaskService.loadTasks(sc, obj, page,
					jsonMap);
			jsonArray = JsonUtil.getListViewPaging(returnPage, filedNames); // page对应的list转成json字符串
			// The rewrite works on the serialized text, so it matches only the exact form
			// "job_enable":0 or "job_enable":1 with no space after the colon; the contains check
			// just skips the regex pass when the form is absent.
			if (jsonArray.contains("\"job_enable\":0")) {
				jsonArray = jsonArray.replaceAll("\"job_enable\":0",
						"\"job_enable\":\"未启用\"");
			}
			if (jsonArray.contains("\"job_enable\":1")) {
				jsonArray = jsonArray.replaceAll("\"job_enable\":1",
						"\"job_enable\":\"已启用\"");
			}
			String joStr = jsonArray.toString();
			writer.write(joStr);
		} catch (Exception ex) {
			// On failure the message is written as plain text and the response status is left
			// unchanged.
			log.error("查询自动任务失败，原因：" + ex.getMessage(), ex);
			writer.write("查询自动任务失败,原因:" + ex.getMessage());
		}
	}

	/**
	 * @Description: 自动任务修改<br>
	 * @param req<br>
	 * @param resp<br>
	 * @param autoJobDTO<br>
	 */
	@RequestMapping("/editTask.do")
	public void editTask(HttpServletRequest req, HttpServletResponse resp,
			AutoJobDTO autoJobDTO) {
		PrintWriter writer = null;
		try {
			writer = resp.getWriter();
			// The DTO is bound by Spring from request parameters whose names match its properties.
			autoTaskService.updateAutoTask(autoJobDTO);
			writer.write("{'success':'true','mess':'修改成功！'}");
		} catch (Exception e) {
			log.error("任务修改失败", e);
			resp.setStatus(417);
			writer.write("任务修改失败,请重新修改");
		}
	}

	/**
	 * @Description: 立即启动任务<br>
	 * @param req<br>
	 * @param resp<br>
	 * @param job_id<br>
	 * @Return:void<br>
	 */
	@RequestMapping("/startNow.do")
	public void startNow(HttpServletRequest req, HttpServletResponse resp,
			String job_id) {
		PrintWriter writer = null;
		AutoJobDTO ajd = null;
		try {
			writer = resp.getWriter();
			// job_id is bound from the request parameter of the same name, so an absent parameter
			// arrives here as null.
			if (job_id == null) {
				resp.setStatus(417);
				writer.write("启动失败，没有选中数据！");
				return;
			}
			ajd = autoTaskService.getTaskById(job_id);
			if (ajd == null) {
				resp.setStatus(417);
				writer.write("启动失败，没有对应的任务！");
				return;
			}
			// job_type picks the trigger: 2 schedules by job_time through addJob, 1 or 3 use
			// addSimJob with repeat count, interval and delay, and any other value throws
			// PbException, which the catch turns into a 417 response.
			if (ajd.getJob_type() == 2) {// 定时任务
				// The job name fills all four name and group arguments, so stopNow must pass the
				// same four values to removeJob to find this job.
				QuartzManager.addJob(ajd.getJob_name(), ajd.getJob_name(),
						ajd.getJob_name(), ajd.getJob_name(),
						ajd.getClass_name(), ajd.getJob_time());
			} else if (ajd.getJob_type() == 1 || ajd.getJob_type() == 3) {// 间隔任务 || 延迟并间隔任务
				QuartzManager.addSimJob(ajd.getJob_name(), ajd.getJob_name(),
						ajd.getJob_name(), ajd.getJob_name(),
						ajd.getClass_name(), ajd.getRepeatcount(),
						ajd.getJob_interval(), ajd.getDelaytime());
			} else {
				throw new PbException("自动任务【" + ajd.getRemark() + "】任务类型配置有误！");
			}
			log.info("自动任务【" + ajd.getRemark() + "】创建成功！");
			// The enabled flag and timestamp are stored only after registration and startJobs
			// succeed, so a scheduling failure leaves the stored record unchanged.
			QuartzManager.startJobs();
			ajd.setJob_enable(1);
			ajd.setLast_op_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date()));
			autoTaskService.updateAutoTaskStatus(ajd);
			writer.write("自动任务【" + ajd.getRemark() + "】启动成功！");
		} catch (Exception e) {
			log.error("自动任务【" + ajd.getRemark() + "】启动失败！", e);
			resp.setStatus(417);
			writer.write("自动任务【" + ajd.getRemark() + "】启动失败！");
		}
	}

	/**
	 * @Description: 立即停止任务<br>
	 * @param req<br>
	 * @param resp<br>
	 * @param job_id<br>
	 * @Return:void<br>
	 */
	@RequestMapping("/stopNow.do")
	public void stopNow(HttpServletRequest req, HttpServletResponse resp,
			String job_id) {
		PrintWriter writer = null;
		AutoJobDTO ajd = null;
		try {
			writer = resp.getWriter();
			if (job_id == null) {
				resp.setStatus(417);
				writer.write("停止失败，没有选中数据！");
				return;
			}
			ajd = autoTaskService.getTaskById(job_id);
			if (ajd == null) {
				resp.setStatus(417);
				writer.write("停止失败，没有对应的任务！");
				return;
			}
			// The four name and group arguments match those used when startNow registered the job.
			QuartzManager.removeJob(ajd.getJob_name(), ajd.getJob_name(),
					ajd.getJob_name(), ajd.getJob_name());
			ajd.setJob_enable(0);
			ajd.setLast_op_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date()));
			autoTaskService.updateAutoTaskStatus(ajd);
			writer.write("自动任务【" + ajd.getRemark() + "】停止成功！");
		} catch (Exception e) {
			log.error("自动任务【" + ajd.getRemark() + "】停止失败！", e);
			resp.setStatus(417);
			writer.write("自动任务【" + ajd.getRemark() + "】停止失败！");
		}
	}

}
