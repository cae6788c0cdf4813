/*
 * Holds two PackageBean lists, benefit_list and plain_list. Getters return and setters store the
 * list references directly, and both lists are null until set.
 */
package com.welrinix.vivi.entity;

import java.util.List;

public class PackageData {
    private List<PackageBean> benefit_list;
    private List<PackageBean> plain_list;

    public List<PackageBean> getBenefit_list() {
        return benefit_list;
    }

    public void setBenefit_list( List<PackageBean> benefit_list ) {
        this.benefit_list = benefit_list;
    }

    public List<PackageBean> getPlain_list() {
        return plain_list;
    }

    public void setPlain_list( List<PackageBean> plain_list ) {
        this.plain_list = plain_list;
    }
}
