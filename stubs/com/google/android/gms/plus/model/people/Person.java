// Stand-in for Google Play services' Google+ Person (the stand-in People API returns none).
package com.google.android.gms.plus.model.people;

public interface Person {

    String getDisplayName();

    String getId();

    int getGender();

    String getBirthday();

    String getLanguage();
}
