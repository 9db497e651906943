/*
 * Holds one customer's identifiers, name, mobile number and the payable, paid and pending amounts
 * as Strings, with accessors that pass values straight through.
 */
package mobile.application.smartnd.activity.Pojo;

/**
 * Fields start null, and no equals or hashCode is defined, so instances compare by identity.
 */
public class PaymentDetailsPojo {
    String customerid,consumerno,consumername,mobilenumber,payableamount,paidamount,pendingamount;

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getConsumerno() {
        return consumerno;
    }

    public void setConsumerno(String consumerno) {
        this.consumerno = consumerno;
    }

    public String getConsumername() {
        return consumername;
    }

    public void setConsumername(String consumername) {
        this.consumername = consumername;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getPayableamount() {
        return payableamount;
    }

    /**
     * The three amounts are stored independently. Setting payableamount or paidamount does not
     * recompute pendingamount, so the caller has to keep them in step.
     */
    public void setPayableamount(String payableamount) {
        this.payableamount = payableamount;
    }

    public String getPaidamount() {
        return paidamount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public String getPendingamount() {
        return pendingamount;
    }

    public void setPendingamount(String pendingamount) {
        this.pendingamount = pendingamount;
    }
}
