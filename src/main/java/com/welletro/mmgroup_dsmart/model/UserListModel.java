/*
 * The signed-in user's record, filled by Gson; "0" in active means the account is disabled.
 */
package com.welletro.mmgroup_dsmart.model;

public class UserListModel {
    private String active;

    public String getActive() {
        return active;
    }
}
