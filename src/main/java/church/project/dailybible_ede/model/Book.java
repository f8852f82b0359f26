/*
 * Plain holder for one book's fields, every one a String filled through its own setter; only id
 * and name can be read back.
 */
package church.project.dailybible_ede.model;

/**
 * One entry of the book catalogue TCN-ALL-BOOK.txt.
 */
public class Book {
    /**
     * Every field stays null until its setter runs, since there is no constructor that takes
     * values.
     */
    private String id;
    private String name;
    private String categoryName;
    private String categoryId;
    private String author;
    private String publisher;
    private String publishYear;
    private String description;
    private String version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setPublishYear(String publishYear) {
        this.publishYear = publishYear;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
