/*
 * Event carrying one MenuListBean.DataBean, stored by reference in a public field.
 */
package nsin.service.com.event;

import nsin.service.com.bean.MenuListBean;

/**
 * Description : 发布类型
 */

public class PublishTypeEvent {
    public MenuListBean.DataBean bean;

    public PublishTypeEvent(MenuListBean.DataBean bean) {
        this.bean = bean;
    }
}
