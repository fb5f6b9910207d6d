/*
 * Holds the details of one recharge as strings. The constructors store their arguments as given,
 * and r_optrcode is set only through setOptrcode.
 */
package com.quareto.cashon.Utils;

public class Recharge {
    public String r_userid;
    public String r_circle;
    public String r_operator;
    public String r_mobile;
    public String r_RechargeAmount;
    /**
     * Both point fields start at "0", but constructor arguments overwrite them, even when null.
     * The short constructor replaces r_RechargePoints, and the full constructor replaces r_points
     * as well.
     */
    public String r_RechargePoints = "0";
    public String r_points = "0";
    public String r_date;
    public String r_optrcode;
    public String rechargeTypeString;
    public String selfOtherType;


    public String r_transactionno;

    /**
     * Sets only the user id, recharge points and transaction number. Circle, operator, mobile,
     * amount, date and type fields stay null, and r_points stays "0".
     */
    public Recharge(String r_userid,
                    String r_RechargePoints, String r_transactionno) {

        this.r_userid = r_userid;

        this.r_RechargePoints = r_RechargePoints;
        this.r_transactionno = r_transactionno;

    }

    public Recharge(String r_userid, String r_circle, String r_operator,
                    String r_mobile, String r_RechargeAmount,
                    String r_RechargePoints, String r_transactionno, String r_points,
                    String r_date, String rechargeTypeString, String selfOtherType) {
        super();

        this.r_userid = r_userid;
        this.r_circle = r_circle;
        this.r_operator = r_operator;
        this.r_mobile = r_mobile;
        this.r_RechargeAmount = r_RechargeAmount;
        this.r_RechargePoints = r_RechargePoints;
        this.r_transactionno = r_transactionno;
        this.r_points = r_points;
        this.r_date = r_date;
        this.rechargeTypeString = rechargeTypeString;
        this.selfOtherType = selfOtherType;

    }

    public void setOptrcode(String r_optrcode) {
        this.r_optrcode = r_optrcode;
    }
}
