package nsin.service.com.geen.table;

/**
 * One labelled option or link; the popups show url as the label and url_name as its code.
 */
public class UrlInfo {
    private Long _id;
    /**
     * The popups show url as the label and url_name as the code, so the constructor order matters.
     */
    private String url;
    private String url_name;

    public UrlInfo(Long _id, String url, String url_name) {
        this._id = _id;
        this.url = url;
        this.url_name = url_name;
    }

    public UrlInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_name() {
        return url_name;
    }

    public void setUrl_name(String url_name) {
        this.url_name = url_name;
    }
}
