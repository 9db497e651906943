/*
 * Holds one bill line as text values, from product name, quantity and rates through discount, tax
 * amounts and their percentages, to totals, cylinder counts and opening and closing balances and
 * dates. Every value is a String with a plain getter and setter. Nothing is computed, parsed or
 * checked here, so any arithmetic and any consistency between the amounts is up to the code that
 * fills or reads the object.
 */
package mobile.application.smartnd.activity.Pojo;

/**
 * Only the implicit no-argument constructor exists, so every field of a new instance is null until
 * its setter runs. Because equals and hashCode are not overridden, two instances holding the same
 * values are still unequal under equals.
 */
public class Answers {
    /**
     * These fields have no access modifier, so other classes in the same package can read or write
     * them directly without the accessors. Amounts and rates are kept as text, so a value such as
     * "12.50" must be parsed before use. An empty or non-numeric string fails only at that point,
     * not when it is set.
     */
    String Productname, Quantity,Taxmode,Totalamount,Rate,Baserate,
            Discountmode,Discountamount,SubTotal,CGST,SGST,IGST,Grandtotal,
            ActualRate,ActualAmount,OriginalProductRate;
    String Emptycylinder,Uniqueidentify;
    String CGSTPer,SGSTPer,IGSTPer,Conversionrate,Cmdtlsno,DefectiveCylinder;
    String Productcode;
    /**
     * The balances and dates are also held as text with no format enforced. Each setter stores the
     * reference it is given, and each getter returns that same reference.
     */
    String OpeningBalance,ClosingBalance,OpeningDate,ClosingDate,IsSpotbilling;

    public String getActualRate() {
        return ActualRate;
    }

    public void setActualRate(String actualRate) {
        ActualRate = actualRate;
    }

    public String getActualAmount() {
        return ActualAmount;
    }

    public void setActualAmount(String actualAmount) {
        ActualAmount = actualAmount;
    }

    public String getOriginalProductRate() {
        return OriginalProductRate;
    }

    public void setOriginalProductRate(String originalProductRate) {
        OriginalProductRate = originalProductRate;
    }

    public String getProductname() {
        return Productname;
    }

    public void setProductname(String productname) {
        Productname = productname;
    }

    /**
     * This getter spells the name with a lower-case c, while its setter is setProductCode with an
     * upper-case C. Callers must use each spelling exactly, and tools that pair accessors by name
     * see two separate properties.
     */
    public String getProductcode() {
        return Productcode;
    }

    public void setProductCode(String productcode) {
        Productcode = productcode;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getTaxmode() {
        return Taxmode;
    }

    public void setTaxmode(String taxmode) {
        Taxmode = taxmode;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getBaserate() {
        return Baserate;
    }

    public void setBaserate(String baserate) {
        Baserate = baserate;
    }

    public String getTotalamount() {
        return Totalamount;
    }

    public void setTotalamount(String totalamount) {
        Totalamount = totalamount;
    }

    public String getDiscountmode() {
        return Discountmode;
    }

    public void setDiscountmode(String discountmode) {
        Discountmode = discountmode;
    }

    public String getDiscountamount() {
        return Discountamount;
    }

    public void setDiscountamount(String discountamount) {
        Discountamount = discountamount;
    }

    public String getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(String subTotal) {
        SubTotal = subTotal;
    }

    public String getCGST() {
        return CGST;
    }

    public void setCGST(String CGST) {
        this.CGST = CGST;
    }

    public String getSGST() {
        return SGST;
    }

    public void setSGST(String SGST) {
        this.SGST = SGST;
    }

    public String getIGST() {
        return IGST;
    }

    public void setIGST(String IGST) {
        this.IGST = IGST;
    }

    public String getGrandtotal() {
        return Grandtotal;
    }

    public void setGrandtotal(String grandtotal) {
        Grandtotal = grandtotal;
    }

    public String getEmptycylinder() {
        return Emptycylinder;
    }

    public void setEmptycylinder(String emptycylinder) {
        Emptycylinder = emptycylinder;
    }

    public String getUniqueidentify() {
        return Uniqueidentify;
    }

    public void setUniqueidentify(String uniqueidentify) {
        Uniqueidentify = uniqueidentify;
    }

    public String getCGSTPer() {
        return CGSTPer;
    }

    public void setCGSTPer(String CGSTPer) {
        this.CGSTPer = CGSTPer;
    }

    public String getSGSTPer() {
        return SGSTPer;
    }

    public void setSGSTPer(String SGSTPer) {
        this.SGSTPer = SGSTPer;
    }

    public String getIGSTPer() {
        return IGSTPer;
    }

    public void setIGSTPer(String IGSTPer) {
        this.IGSTPer = IGSTPer;
    }

    /**
     * These accessors are named ConversionRate while the field is Conversionrate, so mapping by
     * field name and mapping by accessor name see different spellings.
     */
    public String getConversionRate() {
        return Conversionrate;
    }

    public void setConversionRate(String conversionRate) {
        Conversionrate = conversionRate;
    }

    public String getCmdtlsno() {
        return Cmdtlsno;
    }

    public void setCmdtlsno(String cmdtlsno) {
        Cmdtlsno = cmdtlsno;
    }

    public String getDefectiveCylinder() {
        return DefectiveCylinder;
    }

    public void setDefectiveCylinder(String defectiveCylinder) {
        DefectiveCylinder = defectiveCylinder;
    }

    public String getOpeningBalance() {
        return OpeningBalance;
    }

    public void setOpeningBalance(String openingBalance) {
        OpeningBalance = openingBalance;
    }

    public String getClosingBalance() {
        return ClosingBalance;
    }

    public void setClosingBalance(String closingBalance) {
        ClosingBalance = closingBalance;
    }

    public String getOpeningDate() {
        return OpeningDate;
    }

    public void setOpeningDate(String openingDate) {
        OpeningDate = openingDate;
    }

    public String getClosingDate() {
        return ClosingDate;
    }

    public void setClosingDate(String closingDate) {
        ClosingDate = closingDate;
    }

    public String getIsSpotbilling() {
        return IsSpotbilling;
    }

    /**
     * The flag is stored as a String rather than a boolean, so it holds whatever text the caller
     * passes, and any test on it is a string comparison.
     */
    public void setIsSpotbilling(String isSpotbilling) {
        IsSpotbilling = isSpotbilling;
    }
}
