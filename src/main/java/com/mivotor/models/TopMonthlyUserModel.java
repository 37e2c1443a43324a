/*
 * Read-only wrapper around one list of CustomerDetailsV1, which is null by default.
 */
package com.mivotor.models;

import java.util.List;

public class TopMonthlyUserModel {

    private List<CustomerDetailsV1> topMonthlyUserList;

    public List<CustomerDetailsV1> getTopMonthlyUserList() {
        return topMonthlyUserList;
    }
}
