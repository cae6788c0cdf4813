/*
 * Write-only body for a report: content, a numeric from and remarks are set through setters, with
 * no getters.
 */
package com.welrinix.vivi.entity;

public class ReportBody {
    private String content;
    private int from;
    private String remarks;

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
