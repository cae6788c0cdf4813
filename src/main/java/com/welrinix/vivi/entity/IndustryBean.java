package com.welrinix.vivi.entity;

import java.io.Serializable;

/**
 * A row of the industry table: level 1 is an industry, level 2 a field of the industry pid.
 */
public class IndustryBean implements Serializable {
    private int id;
    private int oid;
    private int pid;
    private int level;
    private String value;

    public void setId(int id) {
        this.id = id;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
