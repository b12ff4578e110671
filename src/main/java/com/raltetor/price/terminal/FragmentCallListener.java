/*
 * Callback carrying an int code and a map of string values.
 */
package com.raltetor.price.terminal;

import java.util.Map;

/**
 * 说明:fragment接口回调
 */

public interface FragmentCallListener {

    void transfermsg(int param, Map<String, String> params);

}
