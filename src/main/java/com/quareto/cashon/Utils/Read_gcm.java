/*
 * Holds one message record as five strings, stored exactly as passed, nulls included.
 */
package com.quareto.cashon.Utils;

public class Read_gcm {
    public String gcm_text;
    public String status;
    public String date;
    public String time;
    public String count;

    public Read_gcm(String gcm_text, String status, String date, String time,
                    String count) {
        this.gcm_text = gcm_text;
        this.status = status;
        this.date = date;
        this.time = time;
        this.count = count;
    }
}
