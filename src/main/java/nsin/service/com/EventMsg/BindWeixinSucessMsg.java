/*
 * Carries the reward amount and title shown after WeChat binding succeeds, plus a message string;
 * there is no logic, only get/set pairs.
 */
package nsin.service.com.EventMsg;

import java.io.Serializable;

public class BindWeixinSucessMsg implements Serializable{
    /**
     * The field has the same name as the class. Java keeps field and type names apart, so the
     * setter at the end assigns this field.
     */
    private String BindWeixinSucessMsg;
    //绑定微信成功奖励金额
    public String noviceGold;
    //绑定微信成功奖励金额标题
    public String noviceTitle;

    public String getBindWeixinSucessMsg() {
        return BindWeixinSucessMsg;
    }

    public String getNoviceGold() {
        return noviceGold;
    }

    public void setNoviceGold(String noviceGold) {
        this.noviceGold = noviceGold;
    }

    public String getNoviceTitle() {
        return noviceTitle;
    }

    public void setNoviceTitle(String noviceTitle) {
        this.noviceTitle = noviceTitle;
    }

    public void setBindWeixinSucessMsg(String bindWeixinSucessMsg) {
        BindWeixinSucessMsg = bindWeixinSucessMsg;
    }
}
