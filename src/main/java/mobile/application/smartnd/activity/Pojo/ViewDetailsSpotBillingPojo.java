/*
 * Holds one product line with the same R-prefixed product, tax, rate, cylinder, quantity, discount
 * and total fields as ViewDetailsPojo, except RPayMode. It adds opening and closing balances and
 * dates. Every value is a String whose getter and setter store and return it unchanged, with no
 * calculation or check.
 */
package mobile.application.smartnd.activity.Pojo;

public class ViewDetailsSpotBillingPojo {

    /**
     * Fields are package-private and start null. The balances are text, so any arithmetic with
     * them needs parsing by the caller, where an empty or malformed value would fail.
     */
    String RProductName,RCgst,RSgst,RIgst,RProdrate,REmptycylinder,RDefectiveCylinder,RQuantity,RDiscountamount,
            RPerProductDiscountAmount,RGrandTotal,OpeningBalance,ClosingBalance,OpeningDate,ColsingDate;

    public String getOpeningBalance() {
        return OpeningBalance;
    }

    public void setOpeningBalance(String openingBalance) {
        OpeningBalance = openingBalance;
    }

    public String getClosingBalance() {
        return ClosingBalance;
    }

    /**
     * Nothing is derived from OpeningBalance here; the two balances are set separately, and the
     * caller keeps them consistent.
     */
    public void setClosingBalance(String closingBalance) {
        ClosingBalance = closingBalance;
    }

    public String getOpeningDate() {
        return OpeningDate;
    }

    public void setOpeningDate(String openingDate) {
        OpeningDate = openingDate;
    }

    /**
     * The closing date is exposed as getColsingDate and setColsingDate, matching the ColsingDate
     * field, so callers must use that spelling. It differs from the getClosingDate name that
     * Answers uses.
     */
    public String getColsingDate() {
        return ColsingDate;
    }

    public void setColsingDate(String colsingDate) {
        ColsingDate = colsingDate;
    }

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
}
