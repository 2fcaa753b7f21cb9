/*
 * Holds one material row of the inventory screens: an in-transit item waiting for acceptance
 * (MaterialAcceptanceFragment) or a stock item that can be transferred (MaterialMgtFragment).
 * The fragments fill it from the server's list; the list adapter shows it, lets the user tick it
 * and edit the received quantity, and the fragments send the ticked rows back.
 */
package in.galtetro.servicesupport.inventory.model;

public class Material {
    private String fromParty;
    private String fromUser;
    private String intransitCode;
    private String materialStockCode;
    private String productName;
    private String srNo;
    private String type;
    private String grepNo;
    private int qty;
    /**
     * The quantity sent back on accept or transfer; the fragments start it equal to qty.
     */
    private int receivedQty;
    /**
     * Ticked in the list; only ticked rows are sent.
     */
    private boolean select;

    public String getFromParty() {
        return fromParty;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getGrepNo() {
        return grepNo;
    }

    public String getIntransitCode() {
        return intransitCode;
    }

    public String getMaterialStockCode() {
        return materialStockCode;
    }

    public String getProductName() {
        return productName;
    }

    public int getQty() {
        return qty;
    }

    public int getReceivedQty() {
        return receivedQty;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setFromParty(String fromParty) {
        this.fromParty = fromParty;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setGrepNo(String grepNo) {
        this.grepNo = grepNo;
    }

    public void setIntransitCode(String intransitCode) {
        this.intransitCode = intransitCode;
    }

    public void setMaterialStockCode(String materialStockCode) {
        this.materialStockCode = materialStockCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setReceivedQty(int receivedQty) {
        this.receivedQty = receivedQty;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
