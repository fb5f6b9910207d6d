/*
 * Holds five strings for one shop-earn entry. The constructor takes reOrPer before type, the
 * reverse of the field order.
 */
package com.quareto.cashon.Utils;

public class ShopEarnBean {

    public String appid;
    public String appname;
    public String type;
    public String reOrPer;
    public String orderid;

    public ShopEarnBean(String appid, String appname, String reOrPer,
                        String type, String orderid) {
        super();
        this.appid = appid;
        this.appname = appname;

        this.reOrPer = reOrPer;

        this.type = type;
        this.orderid = orderid;

    }

}
