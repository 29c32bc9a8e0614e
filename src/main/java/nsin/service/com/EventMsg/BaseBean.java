/*
 * Base type for the server's JSON replies, parsed through xUtils' @HttpResponse hook with
 * JsonResponseParser. Every reply carries a string code and a msg. isDataNormal treats code "200"
 * as success, and isHaveError treats "400" or "401" as a failure that needs a shared toast.
 * dealErrorMsg builds on isHaveError: it shows msg, and when msg asks the user to log in again, it
 * clears the stored authorization and opens LoginActivity. Subclasses add their own payload fields
 * on top of these two.
 */
package nsin.service.com.EventMsg;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import nsin.service.base.JsonResponseParser;
import nsin.service.base.NetUtils;
import nsin.service.com.ui.login.LoginActivity;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;
import nsin.service.com.uitils.SharePreferenceUtil;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseBean implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    //接口返回为200，返回数据是正常的
    public boolean isDataNormal() {
        // Exact string match, so code must be set before this is called; a null code throws
        // NullPointerException.
        if (code.equals("200")) {
            return true;
        } else return false;
    }

    // 400 401 是接口处理失败，需要统一吐丝去处理（token字段失效 和其他的错误）
    public boolean isHaveError() {
        if (code.equals("400") || code.equals("401")) {
            return true;
        } else return false;
    }

    public void dealErrorMsg(Context mContext) {
        if (isHaveError() && NetUtils.isStrCanUse(msg)) {
            ToastUtils.show(msg);
            // Clearing "authorization" before starting LoginActivity means the login screen opens
            // with no saved token.
            if (msg.contains("重新登录")) {
                SharePreferenceUtil.setSharedStringData(mContext, "authorization", "");
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
    }
}
