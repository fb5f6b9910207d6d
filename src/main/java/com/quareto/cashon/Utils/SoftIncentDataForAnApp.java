/*
 * Holds one app's target, usage, day count, three rule amounts and two rule statuses as strings.
 * Unlike SoftIncentData it has a first rule amount, and it has no dateChange or orderid field.
 */
package com.quareto.cashon.Utils;

public class SoftIncentDataForAnApp
{
    public String appIdString;
    /**
     * The field is spelled bootime, while the constructor fills it from the parameter boot_time.
     */
    public String bootime;
    public String target_mb;
    public String used_mb;
    public String day_count;
    public String amount_rule1;
    public String amount_rule2;
    public String amount_rule3;
    public String rule1status;
    public String rule2status;
    public String packageName;

    /**
     * boot_time is the ninth argument and appIdString the last, although both are declared first
     * among the fields. Nulls are stored as given.
     */
    public SoftIncentDataForAnApp(String target_mb, String used_mb, String day_count, String amount_rule1, String amount_rule2,
                                  String amount_rule3, String rule1status, String rule2status, String boot_time, String packagename, String appIdString) {
        // All eleven fields are assigned here, so none keeps a default value.
        this.target_mb = target_mb;
        this.used_mb = used_mb;
        this.day_count = day_count;
        this.amount_rule1 = amount_rule1;
        this.amount_rule2 = amount_rule2;
        this.amount_rule3 = amount_rule3;
        this.rule1status = rule1status;
        this.rule2status = rule2status;
        this.bootime = boot_time;
        this.packageName = packagename;
        this.appIdString = appIdString;


    }

}
