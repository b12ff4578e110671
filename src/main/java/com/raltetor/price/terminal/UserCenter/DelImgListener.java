/*
 * A callback that receives the list position of an image to delete.
 */
package com.raltetor.price.terminal.UserCenter;

public interface DelImgListener {
    void delimg(int pos);
}
