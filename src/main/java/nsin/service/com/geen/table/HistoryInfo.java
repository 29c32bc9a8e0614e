/*
 * Data holder for one browsing-history row: a nullable Long _id, the target id in intentId, and a
 * creation time and a name, both kept as strings. DbUtil inserts and lists it under table code 5,
 * and its delete clears every such row at once.
 */
package nsin.service.com.geen.table;

public class HistoryInfo {
    private Long _id;
    private String intentId;    // 目标id
    private String create_time;
    private String name;

    public HistoryInfo(Long _id, String intentId, String create_time, String name) {
        this._id = _id;
        this.intentId = intentId;
        this.create_time = create_time;
        this.name = name;
    }

    public HistoryInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getIntentId() {
        return intentId;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
