package nsin.service.com.EventMsg;

import java.io.Serializable;

/**
 * Event payload carrying a tab position, which starts at 0, and a marker string that defaults to
 * "HomeBakMsg" and can be overwritten.
 */
public class HomeTabMsg implements Serializable{
    private String HomeBakMsg = "HomeBakMsg";

    public String getHomeBakMsg() {
        return HomeBakMsg;
    }

    public void setHomeBakMsg(String homeBakMsg) {
        HomeBakMsg = homeBakMsg;
    }
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
