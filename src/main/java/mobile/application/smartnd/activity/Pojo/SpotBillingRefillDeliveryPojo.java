/*
 * Has the same seven text fields and accessors as RefillDeliveryPojo but is a separate type. An
 * instance of one cannot be passed where the other is expected, and moving data between them means
 * copying each field.
 */
package mobile.application.smartnd.activity.Pojo;

public class SpotBillingRefillDeliveryPojo {
    /**
     * All fields start null. Setters assign without checks, and getters return the stored
     * reference.
     */
    String Consumerno,Custname,Cashmemono,Cashmemodt,Orderno,Orderdt,Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getConsumerno() {
        return Consumerno;
    }

    public void setConsumerno(String consumerno) {
        Consumerno = consumerno;
    }

    public String getCustname() {
        return Custname;
    }

    public void setCustname(String custname) {
        Custname = custname;
    }

    public String getCashmemono() {
        return Cashmemono;
    }

    public void setCashmemono(String cashmemono) {
        Cashmemono = cashmemono;
    }

    public String getCashmemodt() {
        return Cashmemodt;
    }

    public void setCashmemodt(String cashmemodt) {
        Cashmemodt = cashmemodt;
    }

    public String getOrderno() {
        return Orderno;
    }

    public void setOrderno(String orderno) {
        Orderno = orderno;
    }

    public String getOrderdt() {
        return Orderdt;
    }

    public void setOrderdt(String orderdt) {
        Orderdt = orderdt;
    }
}
