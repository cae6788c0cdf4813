/*
 * Plain mutable holder of three strings, action, filter_gender and pre_channel_name, each with a
 * getter and setter named after the field.
 */
package com.welrinix.vivi.entity;

public class ConnectionBody {
    /**
     * All three fields start null and change only through their setters.
     */
    private String action;
    private String filter_gender;
    private String pre_channel_name;

    public String getAction() {
        return action;
    }

    public void setAction( String action ) {
        this.action = action;
    }

    public String getFilter_gender() {
        return filter_gender;
    }

    public void setFilter_gender( String filter_gender ) {
        this.filter_gender = filter_gender;
    }

    public String getPre_channel_name() {
        return pre_channel_name;
    }

    public void setPre_channel_name( String pre_channel_name ) {
        this.pre_channel_name = pre_channel_name;
    }
}
