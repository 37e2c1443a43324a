/*
 * Read-only wrapper around top100UserList of CustomerDetailsV1, null by default.
 */
package com.mivotor.models;

import java.util.List;

public class TopUserModel {

    private List<CustomerDetailsV1> top100UserList;

    public List<CustomerDetailsV1> getTop100UserList() {
        return top100UserList;
    }
}
