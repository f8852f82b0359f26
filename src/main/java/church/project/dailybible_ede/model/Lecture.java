/*
 * Mutable record of one day's lecture, with every field a String set one at a time. Only name,
 * day, title, passage and content have getters; the rest are stored but not read back through this
 * class.
 */
package church.project.dailybible_ede.model;

/**
 * One day's lecture. The list file fills only day and name; the details file fills every field.
 */
public class Lecture {
    /**
     * Kept as text like the other ids, so filling it involves no number parsing.
     */
    private String contentId;
    private String categoryId;
    private String categoryName;
    private String bookId;
    private String bookName;
    private String name;
    /**
     * LectureArrayAdapter splits this on "-" and parses three parts, so a value in another shape
     * throws there.
     */
    private String day;
    /**
     * Title, passage and content are the three fields CalendarContainerFragment joins into its
     * dialog. A lecture filled only from the list file leaves them null, and the dialog then shows
     * the text null.
     */
    private String title;
    private String passage;
    private String audioUrl;
    private String verse;
    private String question;
    private String content;
    private String questionEnding;
    private String pray;
    private String readBible;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The day as yyyy-MM-dd.
     */
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPassage() {
        return passage;
    }

    public void setPassage(String passage) {
        this.passage = passage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionEnding(String questionEnding) {
        this.questionEnding = questionEnding;
    }

    public void setPray(String pray) {
        this.pray = pray;
    }

    public void setReadBible(String readBible) {
        this.readBible = readBible;
    }
}
