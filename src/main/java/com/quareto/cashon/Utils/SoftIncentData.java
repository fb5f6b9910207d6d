/*
 * Holds one app's data targets, usage, day count, rule amounts and statuses as strings, copied
 * unchanged from the constructor.
 */
package com.quareto.cashon.Utils;

public class SoftIncentData
{
    public String appid;
    public String boottime;
    public String target_mb;
    /**
     * The "0" default is always replaced by the constructor argument, even a null one. orderid is
     * never set by the constructor and stays null.
     */
    public String used_mb = "0";
    public String day_count;
    public String amount_rule2;
    public String amount_rule3;
    public String packagename;
    public String dateChange;
    public String status2;
    public String status3;
    public String orderid;


    /**
     * dateChange is the sixth argument, placed between day_count and amount_rule2, and packagename
     * comes tenth, before status3.
     */
    public SoftIncentData(String appid, String boottime, String target_mb, String used_mb, String day_count,String dateChange,
                          String amount_rule2, String amount_rule3, String status2, String packagename, String status3)
    {

        this.appid = appid;
        this.boottime = boottime;
        this.target_mb = target_mb;
        this.used_mb = used_mb;
        this.day_count = day_count;
        this.dateChange=dateChange;
        this.amount_rule2 = amount_rule2;
        this.amount_rule3 = amount_rule3;
        this.status2 = status2;
        this.status3 = status3;
        this.packagename = packagename;

    }

}
