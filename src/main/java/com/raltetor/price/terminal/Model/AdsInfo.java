/*
 * A read-only advertisement record holding an id, a type, a link and an image; nothing in this
 * class assigns its fields.
 */
package com.raltetor.price.terminal.Model;

public class AdsInfo {
    private int Id;
    private int AdType;
    private String AdLink;
    private String Image;

    public int getId() {
        return Id;
    }

    public int getAdType() {
        return AdType;
    }

    public String getAdLink() {
        return AdLink;
    }

    public String getImage() {
        return Image;
    }
}
