/*
 * Collects a duration and a remark and posts them, together with the item id given at
 * construction, through HttpDataRequest. A tap on the send control checks that the duration is
 * present. getCodeData then builds the parameters and posts them. The response callback parses a
 * CodeBean and either shows success and calls the registered OnSumbMitClick or shows the server's
 * error. The dialog stays open after a request; the cancel control or an outside tap closes it.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import java.util.HashMap;
import java.util.Map;

import nsin.service.base.BaseRequestCallBack;
import nsin.service.base.HttpDataRequest;
import nsin.service.com.EventMsg.CodeBean;
import nsin.service.com.R;
import nsin.service.com.uitils.LLog;
import nsin.service.com.uitils.StringUtils;
import nsin.service.com.uitils.Tools;

public class DownLoadDialog extends BaseDialog{
    private Activity _mactivity;
    TextView tv_submit,lt_reg_getcode,cancel_action;

    EditText et_code,et_mark;

    CodeBean bean;

    private OnSumbMitClick mitClick;
    /**
     * Sent as the id parameter of every request from this dialog.
     */
    private int id;
    private  String type;
    public OnSumbMitClick getMitClick() {
        return mitClick;
    }

    /**
     * Optional; when it is unset, a successful response only shows the success toast.
     */
    public void setMitClick(OnSumbMitClick mitClick) {
        this.mitClick = mitClick;
    }

    public DownLoadDialog(Activity context, int id) {
        super(context);
        this._mactivity =  context;
        this.id = id ;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);//设置宽度占比
        setCanceledOnTouchOutside(true);//点击外部消失

        View inflate = View.inflate(_mactivity, R.layout.down_dialog, null);//设置布局
         tv_submit = inflate.findViewById(R.id.tv_submit);
         lt_reg_getcode = inflate.findViewById(R.id.lt_reg_getcode);
         et_code = inflate.findViewById(R.id.et_code);
         et_mark = inflate.findViewById(R.id.et_mark);
         cancel_action = inflate.findViewById(R.id.cancel_action);
        //发送请求
        lt_reg_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the duration field is not empty.
                String codeNum = et_code.getText().toString();

                if (StringUtils.isNotEmpty(codeNum)){
                    getCodeData(codeNum);
                }else {
                    WinToast.toast(mContext, "请输入时长");
                }
            }
        });
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return inflate;//设置布局
    }



    /**
     * The remark is read from et_mark when this is called and may be empty. Example: with id 7, an
     * empty remark and codeNum "30", the post carries id=7, remark="" and time_long="30".
     */
    public void getCodeData(String codeNum ) {
        Map<String, Object> params = new HashMap<>();

        params.put("id", id );
        params.put("remark", et_mark.getText().toString() );
        params.put("time_long", codeNum);
        // A new request and callback are built on each call, so every tap on the send control
        // posts again.
        HttpDataRequest request = new HttpDataRequest(_mactivity, params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {

                try {
                    // The callback fires only when isDataNormal is true; otherwise the response's
                    // error message is shown. A response that does not parse is told as a format
                    // error.
                    bean = Tools.getInstance().getGson().fromJson(result, CodeBean.class);
                    // Gson returns null for an empty response, so isDataNormal then throws and
                    // lands in the catch, which shows the same format-error toast as unparsable
                    // input.
                    if (bean.isDataNormal()) {
                        WinToast.toast(mContext, "成功！");
                        if(mitClick!=null){
                            LLog.v("SDFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFGGGGGGGGGGGGGGGGGGG");
                            mitClick.sumbMitClick();//点击事件对应的点击回调对象
                        }
                    } else {
                        bean.dealErrorMsg(mContext);
                    }
                } catch (Exception e) {
                    WinToast.toast(mContext, "数据格式错误");
                }

            }
        });

        request.doHttpPost("http://api.video-service.example/douyin/collection/downloadVideo?");
    }

    @Override
    public void setUiBeforShow() {


    }
    public interface OnSumbMitClick {

        void sumbMitClick();
    }
}
