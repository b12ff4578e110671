/*
 * A product with an id and a name, plus a selection flag that adapters read to highlight the
 * chosen row.
 */
package com.raltetor.price.terminal.Model;

public class ProductInfo {
    private String Id;
    private String Name;
    private boolean IsSelect;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
    }
}
