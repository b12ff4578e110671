package com.raltetor.price.terminal.UserCenter;

public interface DelImgListner {
    void delimg(int pos);
}
