// Stand-in for the Google+ person model (not served at any version): only the members Myprofile calls.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();

    String getBirthday();

    int getGender();
}
