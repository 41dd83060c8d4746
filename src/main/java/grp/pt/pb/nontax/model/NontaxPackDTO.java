/*
 * Abstract base that adds pack-level fields to NontaxSupportDTO: a pack number, the number of
 * child packs, the child pack number already receipted successfully, and the total and
 * successfully receipted item counts. Subclasses such as InterlineVoucher inherit and reuse them.
 */
package grp.pt.pb.nontax.model;

public abstract class NontaxPackDTO extends NontaxSupportDTO {

	/** 包ID号 */
	private String pack_no;
	
	/** 包流水子包总数 */
	private int child_pack_num;
	/**已回单成功子包号  */
	private int cur_pack_no;
    /**总笔数 */
    private int total_count;
    /** 已回单成功笔数*/
    private int cur_count;
	
	/**
	 * pack_no is what InterlineVoucher returns as its payment summary name.
	 */
	public String getPack_no() {
		return pack_no;
	}
	public void setPack_no(String pack_no) {
		this.pack_no = pack_no;
	}
	public int getChild_pack_num() {
		return child_pack_num;
	}
	public void setChild_pack_num(int child_pack_num) {
		this.child_pack_num = child_pack_num;
	}
	public int getCur_pack_no() {
		return cur_pack_no;
	}
	public void setCur_pack_no(int cur_pack_no) {
		this.cur_pack_no = cur_pack_no;
	}
	public int getTotal_count() {
		return total_count;
	}
	/**
	 * The int counters start at 0 and are not checked against each other, so cur_count can exceed
	 * total_count if set that way.
	 */
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	public int getCur_count() {
		return cur_count;
	}
	public void setCur_count(int cur_count) {
		this.cur_count = cur_count;
	}
}
