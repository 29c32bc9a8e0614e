/*
 * Sends the app's server requests as POSTs and turns each successful reply into an event. Every
 * method builds or takes a parameter map and sends it through a new HttpDataRequest to
 * NetUtils.BaseOnlineUrl plus a fixed path. On success it parses the JSON with the shared Gson
 * from Tools into a bean and posts that bean on the default EventBus. Callers get results only by
 * subscribing to the bean type. Several paths post the same type, so a subscriber cannot tell
 * those replies apart by type alone.
 */
package nsin.service.com.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.base.NetUtils;
import nsin.service.com.EventMsg.AreBean;
import nsin.service.com.EventMsg.CodeBean;
import nsin.service.com.EventMsg.ImageCodeBean;
import nsin.service.com.EventMsg.IndexBean;
import nsin.service.com.EventMsg.LoginBean;
import nsin.service.com.EventMsg.RegisterBean;
import nsin.service.com.uitils.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 请求数据
 */

public class DataRequest extends DataBase {

    /**
     * The context is kept by DataBase. The methods below build HttpDataRequest directly, so the
     * null-context check in DataBase.httpPost does not apply to them.
     */
    public DataRequest(Context context) {
        super(context);
    }

    /**
     * 首页接口
     */
    public void doHomeData(String city) {
        // Only the city is sent. The reply is posted as an IndexBean, the same type that
        // getCollectList posts.
        Map<String, Object> homeList = new HashMap<>();
        homeList.put("city", city);
        new HttpDataRequest(mContext, homeList, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    IndexBean info = Tools.getInstance().getGson().fromJson(result, IndexBean.class);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/index?");
    }

    /**
     * 密码登录
     */
    public void doLoginpressData(Map<String, Object> map) {
        // The caller's map is sent unchanged as the password-login form. The reply is posted as a
        // LoginBean, just as in doLoginCodeData.
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    LoginBean info = Tools.getInstance().getGson().fromJson(result, LoginBean.class);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/login?");
    }

    /**
     * 验证码登录
     */
    public void doLoginCodeData(Map<String, Object> map) {
        // Same flow as doLoginpressData but sent to the SMS login path, so subscribers get a
        // LoginBean either way.
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    LoginBean info = Tools.getInstance().getGson().fromJson(result, LoginBean.class);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/smsLogin?");
    }

    /**
     * 获取图片验证吗
     */
    public void doGetImageCode(Map<String, Object> map) {
        // The reply is posted as an ImageCodeBean. No other method here posts that type.
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    ImageCodeBean info = Tools.getInstance().getGson().fromJson(result, ImageCodeBean.class);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/getVerifyImage?");
    }

    /**
     * 注册
     */
    public void doRegister(Map<String, Object> map) {
        // doRegister and doEditPass both post a RegisterBean, so one subscriber receives both
        // results.
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    RegisterBean info = Tools.getInstance().getGson().fromJson(result, RegisterBean.class);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/register?");
    }

    /**
     * 忘记密码后修改密码
     */
    public void doEditPass(Map<String, Object> map) {
        // Sends the caller's map to the forgetEditPwd path. The reply arrives as a RegisterBean.
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    RegisterBean info = Tools.getInstance().getGson().fromJson(result, RegisterBean.class);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/forgetEditPwd?");
    }

    /**
     * 收藏
     */
    public void doCollect(String id) {
        // Only the id is sent. Only successEnd is overridden, so other outcomes post nothing from
        // this class.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    CodeBean info = Tools.getInstance().getGson().fromJson(result, CodeBean.class);
                    // Type 1 marks an add-collect reply and deleCollect tags its reply 2, so
                    // subscribers branch on this value. If Gson yields null, setType throws, the
                    // catch swallows the error and no event is posted.
                    info.setType(1);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/collectInfo?");
    }

    /**
     * 删除收藏
     */
    public void deleCollect(String id) {
        // Same request shape as doCollect; only the path and the type tag differ.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    CodeBean info = Tools.getInstance().getGson().fromJson(result, CodeBean.class);
                    // Type 2 tells this reply apart from the 1 that doCollect sets on the same
                    // CodeBean class.
                    info.setType(2);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/delCollectInfo?");
    }

    /**
     * 收藏列表
     */
    public void getCollectList(Map<String, Object> map) {
        // All fields come from the caller's map. The list arrives as an IndexBean, so by type it
        // looks the same as doHomeData's reply.
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    IndexBean info = Tools.getInstance().getGson().fromJson(result, IndexBean.class);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/user/myCollect?");
    }

    /**
     * 获取地址列表
     */
    public void getAreList(Map<String, Object> map) {
        // The address-list reply is posted as an AreBean.
        new HttpDataRequest(mContext, map, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                try {
                    AreBean info = Tools.getInstance().getGson().fromJson(result, AreBean.class);
                    EventBus.getDefault().post(info);
                } catch (Exception e) {
                }
            }
        }).doHttpPost(NetUtils.BaseOnlineUrl + "api/v1/address?");
    }
}
