package nsin.service.com.geen.table;

/**
 * A locally kept user row (DbUtil cla 1), looked up by its id.
 */
public class UserInfo {
    /**
     * Boxed so a row can be built before it has an id.
     */
    private Long _id;

    public UserInfo(Long _id) {
        this._id = _id;
    }

    public UserInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
