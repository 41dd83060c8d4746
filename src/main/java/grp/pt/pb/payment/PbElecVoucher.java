package grp.pt.pb.payment;

import java.io.Serializable;

/**
 * 电子凭证文件信息.
 */
public class PbElecVoucher implements Serializable {
    /**
     * Description : The Constant serialVersionUID .
     */
    private static final long serialVersionUID = -735410368517361575L;

    /**
     * Description : The id . 业务主键
     */
    private long id;

    /**
     * Description : The pay_account_no .
     */
    private String pay_account_no;

    /**
     * Description : The pay_voucher_code .
     */
    private String pay_voucher_code;

    /**
     * Description : The vt_code .
     */
    private String vt_code;

    /**
     * Description : The admdiv_code .
     */
    private String admdiv_code;

    /**
     * Description : The year .
     */
    private int year;

    /**
     * Description : The vou_date .
     */
    private String vou_date;

    /**
     * Description : The file_directory.
     */
    private String file_directory;

    /**
     * Description : The file_name.
     */
    private String file_name;

    /**
     * Description : The save_type.
     */
    private int save_type;

    /**
     * Description : The remark.
     */
    private String remark;

    /**
     * Description : The create_time.
     */
    private String create_time;

    /**
     * Description : The is_read.
     */
    private int is_read;

    /**
     * Description : The download_num.
     */
    private int download_num;

    /**
     * Description : The download_user.
     */
    private String download_user;

    /**
     * Description : The download_time.
     */
    private String download_time;

    /**
     * 方法描述 : Gets the id.
     *
     * @return the id
     */
    public long getId() {
        return this.id;
    }

    /**
     * 方法描述 : Sets the id.
     *
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 方法描述 : Gets the pay account no.
     *
     * @return the pay account no
     */
    public String getPay_account_no() {
        return this.pay_account_no;
    }

    /**
     * 方法描述 : Sets the pay account no.
     *
     * @param pay_account_no the pay account no to set
     */
    public void setPay_account_no(String pay_account_no) {
        this.pay_account_no = pay_account_no;
    }

    /**
     * 方法描述 : Gets the pay voucher code.
     *
     * @return the pay voucher code
     */
    public String getPay_voucher_code() {
        return this.pay_voucher_code;
    }

    /**
     * 方法描述 : Sets the pay voucher code.
     *
     * @param pay_voucher_code the pay voucher code to set
     */
    public void setPay_voucher_code(String pay_voucher_code) {
        this.pay_voucher_code = pay_voucher_code;
    }

    /**
     * 方法描述 : Gets the vt code.
     *
     * @return the vt code
     */
    public String getVt_code() {
        return this.vt_code;
    }

    /**
     * 方法描述 : Sets the vt code.
     *
     * @param vt_code the vt code to set
     */
    public void setVt_code(String vt_code) {
        this.vt_code = vt_code;
    }

    /**
     * 方法描述 : Gets the admdiv code.
     *
     * @return the admdiv code
     */
    public String getAdmdiv_code() {
        return this.admdiv_code;
    }

    /**
     * 方法描述 : Sets the admdiv code.
     *
     * @param admdiv_code the admdiv code to set
     */
    public void setAdmdiv_code(String admdiv_code) {
        this.admdiv_code = admdiv_code;
    }

    /**
     * 方法描述 : Gets the year.
     *
     * @return the year
     */
    public int getYear() {
        return this.year;
    }

    /**
     * 方法描述 : Sets the year.
     *
     * @param year the year to set
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * 方法描述 : Gets the file directory.
     *
     * @return the file directory
     */
    public String getFile_directory() {
        return this.file_directory;
    }

    /**
     * 方法描述 : Sets the file directory.
     *
     * @param file_directory the file directory to set
     */
    public void setFile_directory(String file_directory) {
        this.file_directory = file_directory;
    }

    /**
     * 方法描述 : Gets the file name.
     *
     * @return the file name
     */
    public String getFile_name() {
        return this.file_name;
    }

    /**
     * 方法描述 : Sets the file name.
     *
     * @param file_name the file name to set
     */
    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    /**
     * 方法描述 : Gets the save type.
     *
     * @return the save type
     */
    public int getSave_type() {
        return this.save_type;
    }

    /**
     * 方法描述 : Sets the save type.
     *
     * @param save_type the save type to set
     */
    public void setSave_type(int save_type) {
        this.save_type = save_type;
    }

    /**
     * 方法描述 : Gets the remark.
     *
     * @return the remark
     */
    public String getRemark() {
        return this.remark;
    }

    /**
     * 方法描述 : Sets the remark.
     *
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 方法描述 : Gets the create time.
     *
     * @return the create time
     */
    public String getCreate_time() {
        return this.create_time;
    }

    /**
     * 方法描述 : Sets the create time.
     *
     * @param create_time the create time to set
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * 方法描述 : Gets the is read flag.
     *
     * @return the is read flag
     */
    public int getIs_read() {
        return this.is_read;
    }

    /**
     * 方法描述 : Sets the is read flag.
     *
     * @param is_read the is read flag to set
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    /**
     * 方法描述 : Gets the download num.
     *
     * @return the download num
     */
    public int getDownload_num() {
        return this.download_num;
    }

    /**
     * 方法描述 : Sets the download num.
     *
     * @param download_num the download num to set
     */
    public void setDownload_num(int download_num) {
        this.download_num = download_num;
    }

    /**
     * 方法描述 : Gets the download user.
     *
     * @return the download user
     */
    public String getDownload_user() {
        return this.download_user;
    }

    /**
     * 方法描述 : Sets the download user.
     *
     * @param download_user the download user to set
     */
    public void setDownload_user(String download_user) {
        this.download_user = download_user;
    }

    /**
     * 方法描述 : Gets the download time.
     *
     * @return the download time
     */
    public String getDownload_time() {
        return this.download_time;
    }

    /**
     * 方法描述 : Sets the download time.
     *
     * @param download_time the download time to set
     */
    public void setDownload_time(String download_time) {
        this.download_time = download_time;
    }

    /**
     * The voucher date is kept as a String, not parsed.
     */
    public String getVou_date() {
        return vou_date;
    }

    public void setVou_date(String vou_date) {
        this.vou_date = vou_date;
    }
}
