package church.project.dailybible_ede.model;

import java.util.ArrayList;

/**
 * The verses read from one chapter file, or from two for a passage across files.
 */
public class ChapterObj {
    private int order;
    private ArrayList<VerseObj> verses;

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<VerseObj> getVerses() {
        return verses;
    }

    public void setVerses(ArrayList<VerseObj> verses) {
        this.verses = verses;
    }
}
