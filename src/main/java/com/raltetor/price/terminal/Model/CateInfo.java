/*
 * A category tree node with an id, a name and a selection flag; Children starts as an empty list,
 * so a freshly built node returns an empty list rather than null.
 */
package com.raltetor.price.terminal.Model;

import java.util.ArrayList;

public class CateInfo {
    private String Id;
    private String CategoryName;
    private boolean IsSelect;
    private ArrayList<CateInfo> Children = new ArrayList<>();

    public String getId() {
        return Id;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
    }

    public ArrayList<CateInfo> getChildren() {
        return Children;
    }
}
