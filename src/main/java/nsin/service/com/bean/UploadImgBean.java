/*
 * Wraps a list of entries that each hold a single src string, read through getSrc.
 */
package nsin.service.com.bean;

import java.util.List;
import nsin.service.com.EventMsg.BaseBean;

/**
 * Description : 上传图片的返回：data[0].src 是图片地址
 */
public class UploadImgBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        // Stays null if never filled.
        return data;
    }

    public static class DataBean {
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
