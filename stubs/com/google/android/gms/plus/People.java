// Stand-in for Google Play services' Google+ People API (Google+ is shut down): no person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class People {

    public Person getCurrentPerson(GoogleApiClient client) {
        return null;
    }
}
