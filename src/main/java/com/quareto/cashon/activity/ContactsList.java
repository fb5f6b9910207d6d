/*
 * Holds one contact's name, mobile number and a selected flag. The values are set through the
 * constructor or setters and read through getters, with no checks on any value.
 */
package com.quareto.cashon.activity;

public class ContactsList {
    String name;
    String mobNumnber;
    boolean isSelected;

    public ContactsList(String name, String mobNumnber, boolean isSelected) {
        this.name = name;
        this.mobNumnber = mobNumnber;
        this.isSelected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobNumnber(String mobNumnber) {
        this.mobNumnber = mobNumnber;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public String getMobNumnber() {
        return mobNumnber;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
