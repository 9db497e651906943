/*
 * Carries one customer record as plain text fields covering identifiers, address lines, contact
 * details, creation and update stamps, discount settings and status. Every field is a String whose
 * getter and setter store and return the value as given, with no parsing, trimming or validation.
 * Callers therefore choose the formats and convert numbers and flags themselves.
 */
package mobile.application.smartnd.activity.Pojo;

/**
 * No constructor is declared, so fields start null and are filled one setter at a time. Because
 * equals and hashCode are not overridden, list lookups and comparisons of these objects go by
 * reference identity.
 */
public class ConsumerNamePojo {

    /**
     * The fields are package-private, so classes in this package can bypass the accessors.
     * Discountpercentage, isactive and the dates are text. Reading them as numbers, flags or dates
     * needs parsing by the caller, and that is where a null or malformed value would fail.
     */
    String companyid,consno,custcode,areacode,custname,custadd1,custadd2,custadd3,custpin,contperson,custphone,custmobile,custemail,
            crdate,createdby,updatedate,updatedby,DboyMobileno,Discounttype,Discountpercentage,custgstnno,isactive,consstatecode;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getConsno() {
        return consno;
    }

    public void setConsno(String consno) {
        this.consno = consno;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getCustadd1() {
        return custadd1;
    }

    public void setCustadd1(String custadd1) {
        this.custadd1 = custadd1;
    }

    public String getCustadd2() {
        return custadd2;
    }

    public void setCustadd2(String custadd2) {
        this.custadd2 = custadd2;
    }

    public String getCustadd3() {
        return custadd3;
    }

    public void setCustadd3(String custadd3) {
        this.custadd3 = custadd3;
    }

    public String getCustpin() {
        return custpin;
    }

    public void setCustpin(String custpin) {
        this.custpin = custpin;
    }

    public String getContperson() {
        return contperson;
    }

    public void setContperson(String contperson) {
        this.contperson = contperson;
    }

    public String getCustphone() {
        return custphone;
    }

    public void setCustphone(String custphone) {
        this.custphone = custphone;
    }

    public String getCustmobile() {
        return custmobile;
    }

    public void setCustmobile(String custmobile) {
        this.custmobile = custmobile;
    }

    public String getCustemail() {
        return custemail;
    }

    public void setCustemail(String custemail) {
        this.custemail = custemail;
    }

    public String getIsactive() {
        return isactive;
    }

    /**
     * Any string is accepted; nothing here restricts the flag to particular values.
     */
    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getCrdate() {
        return crdate;
    }

    /**
     * crdate and updatedate are set independently, and no other setter touches updatedate when it
     * changes a field.
     */
    public void setCrdate(String crdate) {
        this.crdate = crdate;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public void setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
    }

    public String getConsstatecode() {
        return consstatecode;
    }

    public void setConsstatecode(String consstatecode) {
        this.consstatecode = consstatecode;
    }

    public String getCustgstnno() {
        return custgstnno;
    }

    public void setCustgstnno(String custgstnno) {
        this.custgstnno = custgstnno;
    }

    public String getDboyMobileno() {
        return DboyMobileno;
    }

    public void setDboyMobileno(String dboyMobileno) {
        DboyMobileno = dboyMobileno;
    }

    public String getDiscounttype() {
        return Discounttype;
    }

    public void setDiscounttype(String discounttype) {
        Discounttype = discounttype;
    }

    public String getDiscountpercentage() {
        return Discountpercentage;
    }

    /**
     * The percentage is stored as text, so a value such as "5" has to be parsed before any
     * arithmetic. Nothing links it to Discounttype.
     */
    public void setDiscountpercentage(String discountpercentage) {
        Discountpercentage = discountpercentage;
    }
}
