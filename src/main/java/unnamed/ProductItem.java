/*
 * A spare product that can be put into a machine during complaint processing, with the stock
 * left for it. ComplaintProcessActivity keeps the list (productItems), hands a picked one back
 * through ComplaintMachineDailog's callback, and adds one to its stock when a transaction that
 * used it is removed.
 */
package unnamed;

public class ProductItem {
    private String productCode;
    private int stock;

    public String getProductCode() {
        return productCode;
    }

    public int getStock() {
        return stock;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
