/*
 * A plain holder for three strings, each set on its own: a product code, a product name and a
 * refill delivery value. Only the name and the refill value have getters, so the code cannot be
 * read back through this class.
 */
package mobile.application.smartnd.activity.Pojo;

public class DashBoardRefillDelPojo {

    String productcode;
    String productname;
    String refillDelv;

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getRefillDelv() {
        return refillDelv;
    }

    public void setRefillDelv(String refillDelv) {
        this.refillDelv = refillDelv;
    }
}
