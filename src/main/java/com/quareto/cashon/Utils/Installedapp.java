package com.quareto.cashon.Utils;

/**
 * app_name is not set by the constructor and stays null until assigned.
 */
public class Installedapp {

    public Installedapp(String pn, String s, String app_id, String app_point, String wallet) {
        package_name = pn;
        status = s;
        this.app_id = app_id;
        this.app_point = app_point;
        this.user_wallet = wallet;
    }

    public String app_point = "";
    public String user_wallet = "";
    public String package_name;
    public String app_id;
    public String app_name;
    public String status;
}
