/*
 * A login result holding a state code and a nested Loginer with the token, a display type and a
 * category id; every field is read-only.
 */
package com.raltetor.price.terminal.Model;

public class LoginInfo {
    private int State;
    private Loginer Loginer;

    public int getState() {
        return State;
    }

    public Loginer getLoginer() {
        return Loginer;
    }

    /**
     * Static, so it can be created without an enclosing LoginInfo instance.
     */
    public static class Loginer {
        private String Token;
        private int ShowType;
        private String CategoryId;

        public String getToken() {
            return Token;
        }

        public int getShowType() {
            return ShowType;
        }

        public String getCategoryId() {
            return CategoryId;
        }
    }
}
