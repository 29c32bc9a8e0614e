package nsin.service.com.EventMsg;

import nsin.service.com.bean.MenuListBean;

/**
 * Description : 分类列表（menuList），与发布分类列表同一份回复
 */
public class MenuBean extends MenuListBean {
}
