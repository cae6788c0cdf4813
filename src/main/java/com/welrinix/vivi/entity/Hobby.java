/*
 * A named hobby tag with an id, a category and an official flag. Only the name and category have
 * setters, and the category is never read back here.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;

/**
 * A hobby tag; official is false for tags users made themselves.
 */
public class Hobby implements Serializable {
    private int id;
    private String name;
    private int category;
    private boolean official;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean getOfficial() {
        return official;
    }
}
