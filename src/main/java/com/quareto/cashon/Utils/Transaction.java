/*
 * Holds one transaction with a text date and time alongside a Date object. A copy constructor
 * duplicates an existing transaction field by field.
 */
package com.quareto.cashon.Utils;

import java.util.Date;

public class Transaction
{
    public int mode;
    public String app_pont = "0";
    public String balance;
    public String date;
    public String time;
    public String description;
    public Date date1;
    public String appid;


    /**
     * Leaves mode at 0, app_pont at "0" and every other field null.
     */
    public Transaction()
    {
        super();
    }

    public Transaction(int mode, String app_pont, String balance, String date,

                       String time, String description, Date datearg, String appid)
    {
        super();
        this.mode = mode;
        this.app_pont = app_pont;
        this.balance = balance;
        this.date = date;
        this.time = time;
        this.description = description;
        this.date1 = datearg;
        this.appid = appid;

    }

    /**
     * Copies field values, so date1 refers to the same Date object in both transactions, and
     * mutating it through one affects the other. A null argument throws NullPointerException.
     */
    public Transaction(Transaction tr)
    {
        this.mode = tr.mode;
        this.app_pont = tr.app_pont;
        this.balance = tr.balance;
        this.date = tr.date;
        this.time = tr.time;
        this.description = tr.description;
        this.appid = tr.appid;
        this.date1 = tr.date1;
    }


}
