/*
 * Wraps a list of Person in data; getData returns that same list, which may be null.
 */
package com.driver.enterprise.dataobject;

import java.util.List;

public class ClientList {
    List<Person> data;

    public ClientList() {
    }

    public List<Person> getData() {
        return data;
    }
}
