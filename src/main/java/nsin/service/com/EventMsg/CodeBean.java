package nsin.service.com.EventMsg;

/**
 * Description : 只有 code、msg 的返回；type 由客户端在解析后设置（1 收藏，2 取消收藏）
 */
public class CodeBean extends BaseBean {
    /**
     * Stays 0 until the client sets it, so 0 means neither action.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
