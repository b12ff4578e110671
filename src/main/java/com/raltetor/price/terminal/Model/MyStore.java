/*
 * A read-only store record holding an id, a name, a logo, a state code, a credit score, and a due
 * date kept as text.
 */
package com.raltetor.price.terminal.Model;

public class MyStore {
    private String StoreId;
    private String StoreName;
    private String Logo;
    private int State;
    private int CreditScore;
    private String DueDate;

    public String getStoreId() {
        return StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getLogo() {
        return Logo;
    }

    public int getState() {
        return State;
    }

    public int getCreditScore() {
        return CreditScore;
    }

    public String getDueDate() {
        return DueDate;
    }
}
