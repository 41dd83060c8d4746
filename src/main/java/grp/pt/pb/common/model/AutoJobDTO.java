/*
 * Describes one automatic job as a mutable bean with no logic of its own: its identity,
 * implementing class name, enable flag, timing settings and execution bookkeeping. Unlike most
 * models here it does not implement Serializable. Timing values such as job_time, job_interval and
 * delaytime are held as strings and passed through unparsed.
 */
package grp.pt.pb.common.model;

public class AutoJobDTO {
    /**
     * Job type codes 1 to 3; the class defines them but never compares job_type against them
     * itself.
     */
    public final static int JOB_INTERNAL = 1;
    public final static int JOB_SCHEDULE = 2;
    public final static int JOB_THREAD = 3;

    private String job_id;
    private String job_name;
    /**
     * Primitive int, so an unset type reads as 0, which matches none of the three constants above.
     */
    private int job_type;
    private String class_name;
    private int job_enable;

    private String job_time;
    private String job_interval;
    private int repeatcount;
    private String delaytime;
    private String remark;
	public String getJob_id() {
		return job_id;
	}
	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}
	public String getJob_name() {
		return job_name;
	}
	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}
	public int getJob_type() {
		return job_type;
	}
	public void setJob_type(int job_type) {
		this.job_type = job_type;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public int getJob_enable() {
		return job_enable;
	}
	public void setJob_enable(int job_enable) {
		this.job_enable = job_enable;
	}
	public String getJob_time() {
		return job_time;
	}
	public void setJob_time(String job_time) {
		this.job_time = job_time;
	}
	public String getJob_interval() {
		return job_interval;
	}
	public void setJob_interval(String job_interval) {
		this.job_interval = job_interval;
	}
	public int getRepeatcount() {
		return repeatcount;
	}
	public void setRepeatcount(int repeatcount) {
		this.repeatcount = repeatcount;
	}
	public String getDelaytime() {
		return delaytime;
	}
	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * These execution fields sit after the first accessor block but behave like the others: plain
	 * int or string values set and read through their getters.
	 */
	private int exe_type;
	private String last_op_date;

    private int is_cur_exe;

    private int max_exe_time;
	public int getExe_type() {
		return exe_type;
	}
	public void setExe_type(int exe_type) {
		this.exe_type = exe_type;
	}
	public String getLast_op_date() {
		return last_op_date;
	}
	public void setLast_op_date(String last_op_date) {
		this.last_op_date = last_op_date;
	}
	public int getIs_cur_exe() {
		return is_cur_exe;
	}
	public void setIs_cur_exe(int is_cur_exe) {
		this.is_cur_exe = is_cur_exe;
	}
	public int getMax_exe_time() {
		return max_exe_time;
	}
	public void setMax_exe_time(int max_exe_time) {
		this.max_exe_time = max_exe_time;
	}
}
