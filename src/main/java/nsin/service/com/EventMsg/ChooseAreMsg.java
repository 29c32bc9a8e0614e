/*
 * Event payload naming the area to display: a list position and a country string, both plain
 * fields.
 */
package nsin.service.com.EventMsg;

import java.io.Serializable;

/**
 * 设置要显示的地区
 */

public class ChooseAreMsg implements Serializable {
    private int pos;
    /**
     * Starts as "" so the getter returns an empty string, not null, until a value is set.
     */
    private String conutryMsg = "";

    public String getConutryMsg() {
        return conutryMsg;
    }

    public void setConutryMsg(String conutryMsg) {
        this.conutryMsg = conutryMsg;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
