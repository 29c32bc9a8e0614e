/*
 * Carries one int type and nothing else; it has no setter.
 */
package nsin.service.com.bean;

/**
 * Description : 我的发布列表的一项（type 为分类，决定布局）
 */
public class MyPublishBean {
    private int type;

    public int getType() {
        return type;
    }
}
