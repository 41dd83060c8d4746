/*
 * Carries the filters for a reconciliation query: a begin and end date, an administrative division
 * code and a year, all set by the constructor and changeable through setters.
 */
package grp.pt.pb.checkvoucher;

public class CheckVoucherConditions {
	
	public CheckVoucherConditions(String beginDate,String endDate,String admdiv_code,int year){
		begin_date=beginDate;
		end_date=endDate;
		this.admdiv_code=admdiv_code;
		this.year = year;
	}

	/**
	 * These fields have package access, so classes in this package can read them without the
	 * getters.
	 */
	String begin_date;
	String end_date;
	String admdiv_code;
	int year;
	public String getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(String beginDate) {
		begin_date = beginDate;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String endDate) {
		end_date = endDate;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
}
