/*
 * Holds one 零户 record as a plain mutable bean: a long sign id, an int validity flag and string
 * fields for account, customer, status, identity document, contact, date, region and bank data.
 * Nothing is computed or checked; each setter stores its argument unchanged and each getter
 * returns the stored value. Codes, lengths and date formats noted beside the fields are kept only
 * by whoever fills the object. Fields may be set in any order, and any field never set stays null,
 * or 0 for the two numeric fields.
 */
package grp.pt.pb.newuser;

/**
 * Instances start with every String field null, signid 0 and isvalide 0. The field comments map 0
 * to the invalid state, so a new object reads as invalid until setIsvalide(1) is called.
 */
public class ZeroNoProperty {

    /**
     * Zero by default; only the getter and setter near the end of the class read or write it.
     */
    private long signid;// 签约信息标识
    /*
     * 零户标识，录零户时自动产生，作为零户唯一凭证
     */
    private String customno;// 零户编码 10
    /** 零户账号 */
    private String accountcode;// 零户账号 20
    /** 零户名称 */
    private String accountname;// 零户名称 240
    /** 客户名称 */
    private String customname;// 客户名称 60
    /** 所属单位标识 */
    private String belongorg;// 所属单位标识 4
    /*
     * 零户状态：新定预算专用 录零户时自动填1; INITCONTROL_FLAG 0 :空置 1 :待签（录入零户信息） 2 :待签零户冻结
     * 3 :在用（审核零户签约信息） 4 :在用零户冻结（释放申请） 5 :空置零户冻结（注销申请） 6 :注销（注销零户）
     */
    private String ctmstatus;// 申请类型 1

    /** 备注 */
    private String lino;// 备注(注销原因) 128
    /** 机构代码 */
    private String orgcode;// 机构代码 14
    /** 操作人 */
    private String loadername; // 操作人 30
    /*
     * 证件类型 录零户时录入（空:未录；G01:组织机构代码证；A1:居民身份证；A2:临时身份证；A3:军官证；A4:警官证；A5:士官证；A6:军官离退休证；
     * A7:文职干部证；A8:文职干部退休证；A9:中国人民解放军军人保障卡；B1:港澳居民往来内地通行证；B2:台湾同胞往来大陆通行证；
     * B3:港澳同胞回乡证；B4:台湾居民来往大陆通行证；B5:外国人永久居留证；C1:中华人民共和国护照；C2:外国护照（包括海员证）；
     * C3:外国驻华使馆、领馆人员身份证；C4:中华人民共和国海关进出境旅客行李物品申报单；C5:边民出入境通行证；C6:出入境证；C7:旅行证；Z1:其它。）
     */
    private String idtype; // 证件类型 5
    /** 证件号码 */
    private String idno; // 证件号码 25
    /** 证件代码 */
    private String signtel;// 组织机构代码 30
    /** 法人姓名 */
    private String signname; // 法人姓名 100
    /** 传真号码 */
    private String fxno; // 传真号码 50
    /** 邮政编码 */
    private String zipcode; // 邮政编码 8
    /** 联系人 */
    private String contact;// 联系人 24
    /** 联系人电话-传真 */
    private String telephoneno; // 联系人电话-传真 64
    /** 电子邮箱 */
    private String email; // 电子邮箱 100
    /** 家庭地址 */
    private String address;// 家庭地址 128
    /** 有效标识 */
    private int isvalide; // 有效标识: ENABLED(1,有效), DISABLEED(0,无效);
    /** 零户开户人的开户证件类型 */
    private String signcardtype;
    /** 零户开户人的开户证件编码 */
    private String signcardno;
    /** 零户申请单提交时间 */
    private String createdate;
    /** 零户申请人修改信息时间 */
    private String editdate;
    /** 删除时间 */
    private String deldate;
    /** 零户默认日常周转户账号*/
    private String defaultaccount;
    /** 零户所属区划编码*/
    private String admdivcode;
    /** 零户归属银行*/
    private String bankcode;

    public String getAccountname() {
        return accountname;
    }

    /**
     * Stores the name as given; the 240 noted beside the field is not enforced here, so a longer
     * name or null is kept.
     */
    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAdmdivcode() {
        return admdivcode;
    }

    public void setAdmdivcode(String admdivcode) {
        this.admdivcode = admdivcode;
    }

    public String getSigncardtype() {
        return signcardtype;
    }

    public String getDefaultaccount() {
        return defaultaccount;
    }

    public void setDefaultaccount(String defaultaccount) {
        this.defaultaccount = defaultaccount;
    }

    public void setSigncardtype(String signcardtype) {
        this.signcardtype = signcardtype;
    }

    public String getSigncardno() {
        return signcardno;
    }

    public void setSigncardno(String signcardno) {
        this.signcardno = signcardno;
    }

    public String getCreatedate() {
        return createdate;
    }

    /**
     * Dates are kept as plain strings, so no format is parsed or validated; createdate, editdate
     * and deldate keep whatever text the caller supplies, including null.
     */
    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getEditdate() {
        return editdate;
    }

    public void setEditdate(String editdate) {
        this.editdate = editdate;
    }

    public String getDeldate() {
        return deldate;
    }

    public void setDeldate(String deldate) {
        this.deldate = deldate;
    }

    public String getCustomno() {
        return customno;
    }

    public void setCustomno(String customno) {
        this.customno = customno;
    }

    public String getAccountcode() {
        return accountcode;
    }

    public void setAccountcode(String accountcode) {
        this.accountcode = accountcode;
    }

    public String getCustomname() {
        return customname;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }

    public String getBelongorg() {
        return belongorg;
    }

    public void setBelongorg(String belongorg) {
        this.belongorg = belongorg;
    }

    public String getCtmstatus() {
        return ctmstatus;
    }

    /**
     * Per the field comment the expected values are the single characters 0 to 6, but any string,
     * including empty or null, is stored without check.
     */
    public void setCtmstatus(String ctmstatus) {
        this.ctmstatus = ctmstatus;
    }

    public String getLino() {
        return lino;
    }

    /**
     * Per the field comment this holds remarks such as a cancellation reason; the setter keeps the
     * text unchanged.
     */
    public void setLino(String lino) {
        this.lino = lino;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public String getLoadername() {
        return loadername;
    }

    public void setLoadername(String loadername) {
        this.loadername = loadername;
    }

    public String getIdtype() {
        return idtype;
    }

    /**
     * The allowed codes listed above the field, with empty meaning not entered, are not enforced
     * here; any text is stored.
     */
    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getSigntel() {
        return signtel;
    }

    /**
     * The field comments label this value as an organization code; it is stored as any string
     * without check.
     */
    public void setSigntel(String signtel) {
        this.signtel = signtel;
    }

    public String getSignname() {
        return signname;
    }

    public void setSignname(String signname) {
        this.signname = signname;
    }

    public String getFxno() {
        return fxno;
    }

    public void setFxno(String fxno) {
        this.fxno = fxno;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTelephoneno() {
        return telephoneno;
    }

    public void setTelephoneno(String telephoneno) {
        this.telephoneno = telephoneno;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The field comment names 1 as valid and 0 as invalid, but nothing here restricts the range,
     * so other ints are stored too.
     */
    public void setIsvalide(int isvalide) {
        this.isvalide = isvalide;
    }

    public int getIsvalide() {
        return isvalide;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankcode() {
        return bankcode;
    }

    /**
     * Uses a primitive long, so an unset id cannot be told apart from an explicit 0.
     */
    public void setSignid(long signid) {
        this.signid = signid;
    }

    public long getSignid() {
        return signid;
    }
}
