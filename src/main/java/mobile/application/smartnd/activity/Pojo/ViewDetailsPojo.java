/*
 * Holds one product line for display: name, tax amounts, rate, cylinder counts, quantity, discount
 * amounts, grand total and pay mode, all as Strings with pass-through accessors. Nothing is
 * calculated here, so RGrandTotal is whatever the caller set. It matches the other fields only if
 * the caller keeps it so.
 */
package mobile.application.smartnd.activity.Pojo;

public class ViewDetailsPojo {

    /**
     * RDiscountamount and RPerProductDiscountAmount are separate fields with no link between them,
     * so setting one leaves the other unchanged. Numeric values are text and must be parsed by the
     * reader.
     */
    String RProductName,RCgst,RSgst,RIgst,RProdrate,REmptycylinder,RDefectiveCylinder,RQuantity,RDiscountamount,
            RPerProductDiscountAmount,RGrandTotal,RPayMode;

    public String getRQuantity() {
        return RQuantity;
    }

    public void setRQuantity(String RQuantity) {
        this.RQuantity = RQuantity;
    }

    public String getRDiscountamount() {
        return RDiscountamount;
    }

    public void setRDiscountamount(String RDiscountamount) {
        this.RDiscountamount = RDiscountamount;
    }

    public String getRPerProductDiscountAmount() {
        return RPerProductDiscountAmount;
    }

    public void setRPerProductDiscountAmount(String RPerProductDiscountAmount) {
        this.RPerProductDiscountAmount = RPerProductDiscountAmount;
    }

    public String getRGrandTotal() {
        return RGrandTotal;
    }

    public void setRGrandTotal(String RGrandTotal) {
        this.RGrandTotal = RGrandTotal;
    }

    public void setRProductName(String RProductName) {
        this.RProductName = RProductName;
    }
    public String getRProductName() {
        return RProductName;
    }

    public void setRCgst(String RCgst) {
        this.RCgst = RCgst;
    }
    public String getRCgst() {
        return RCgst;
    }

    public void setRSgst(String RSgst) {
        this.RSgst = RSgst;
    }
    public String getRSgst() {
        return RSgst;
    }

    public void setRIgst(String RIgst) {
        this.RIgst = RIgst;
    }
    public String getRIgst() {
        return RIgst;
    }

    public void setRProdrate(String RProdrate) {
        this.RProdrate = RProdrate;
    }
    public String getRProdrate() {
        return RProdrate;
    }

    public void setREmptycylinder(String REmptycylinder) {
        this.REmptycylinder = REmptycylinder;
    }
    public String getREmptycylinder() {
        return REmptycylinder;
    }

    public void setRDefectiveCylinder(String RDefectiveCylinder) {
        this.RDefectiveCylinder = RDefectiveCylinder;
    }
    public String getRDefectiveCylinder() {
        return RDefectiveCylinder;
    }

    /**
     * RPayMode is the one field this type has that ViewDetailsSpotBillingPojo lacks. Code that
     * fills both types from the same data has to handle it only here.
     */
    public String getRPayMode() {
        return RPayMode;
    }

    public void setRPayMode(String RPayMode) {
        this.RPayMode = RPayMode;
    }
}
