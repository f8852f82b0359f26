/*
 * Holder for one verse's id, title, text and number, filled through setters; the title has no
 * getter.
 */
package church.project.dailybible_ede.model;

/**
 * One verse of a chapter file; order is its 1-based verse number.
 */
public class VerseObj {
    private String id;
    private String title;
    private String content;
    /**
     * Stays 0 until setOrder runs, which no real 1-based verse number equals.
     */
    private int order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
