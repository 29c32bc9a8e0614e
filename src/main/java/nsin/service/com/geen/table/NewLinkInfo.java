package nsin.service.com.geen.table;

/**
 * A locally kept link row (DbUtil cla 3); parentId ties a child row to its parent.
 */
public class NewLinkInfo {
    private Long _id;
    /**
     * Boxed so either id can be null on a row that is not yet linked or saved.
     */
    private Long parentId;

    public NewLinkInfo(Long _id, Long parentId) {
        this._id = _id;
        this.parentId = parentId;
    }

    public NewLinkInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
