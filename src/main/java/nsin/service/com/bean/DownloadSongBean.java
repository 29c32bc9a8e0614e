/*
 * Plain holder of a song's name and author, filled by the constructor and changeable through
 * setters; nothing checks for null or empty values.
 */
package nsin.service.com.bean;

/**
 * Description : 音乐下载发布里的一首歌（歌名、歌手）
 */
public class DownloadSongBean {
    private String name;
    private String author;

    public DownloadSongBean(String name, String author) {
        this.name = name;
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
