package nsin.service.com.ui.selectbrand.model;

/**
 * 品牌实体：对应 allCatery.json 中 Brand 数组的一项
 */
public class BrandEntity {
    /**
     * Only name and first have getters. key, pinyin and cityCode are only written in this class.
     */
    private String name;
    private String key;
    private String pinyin;
    private String first;
    private String cityCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * The upper-case first letter of the pinyin, used to group brands under the A-Z bar.
     */
    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
