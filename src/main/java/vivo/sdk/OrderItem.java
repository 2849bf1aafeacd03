/*
 * Holds a purchase's title, description and amount as strings, with a default item built fresh on
 * each call and three shared preset gift items.
 */
package vivo.sdk;

public class OrderItem {
    String orderTitle;
    String orderDesc;
    /**
     * Amount is text with two decimals, such as "6.00", not a number.
     */
    String orderAmount;

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public OrderItem(String orderTitle, String orderDesc,String orderAmount) {
        this.orderTitle = orderTitle;
        this.orderDesc = orderDesc;
        this.orderAmount = orderAmount;
    }

    /**
     * Each call returns a new object, so edits to one result never reach another.
     */
    public static OrderItem getDefaultItem(){
        return new OrderItem("购买皮肤","购买皮肤","2.00");
    }

    /**
     * Each preset is one shared instance, so a setter call on it changes it for every user.
     */
    public static OrderItem orderGift1 = new OrderItem("6元礼包","6元礼包","6.00");
    public static OrderItem orderGift2 = new OrderItem("28元礼包","28元礼包","28.00");
    public static OrderItem orderGift3 = new OrderItem("68元礼包","68元礼包","68.00");
}
