/*
 * A read-only menu entry holding a name, an icon, a redirect type, separate general and Android
 * links, and a parameter string.
 */
package com.raltetor.price.terminal.Model;

public class MenusInfo {
    private String Name;
    private String Icon;
    private int RedirectType;
    private String Link;
    private String AndroidLink;
    private String Paras;

    public String getName() {
        return Name;
    }

    public String getIcon() {
        return Icon;
    }

    public int getRedirectType() {
        return RedirectType;
    }

    public String getLink() {
        return Link;
    }

    public String getAndroidLink() {
        return AndroidLink;
    }

    public String getParas() {
        return Paras;
    }
}
