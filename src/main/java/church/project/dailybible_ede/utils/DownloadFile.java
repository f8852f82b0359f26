/*
 * Mutable description of one download, read by DownloadSingleFileTask. The target is built as new
 * File(savePathFolder, fileTitle + fileExtension). The extension therefore needs its own dot:
 * "TCN" with ".txt" gives "TCN.txt", and "txt" alone would give "TCNtxt".
 */
package church.project.dailybible_ede.utils;

/**
 * One file to download: where from, where to save it (savePathFolder/fileTitle + fileExtension)
 * and its 1-based place in DownloadData's chain.
 */
public class DownloadFile {
    private String fileTitle;
    private String urlDownload;
    private String fileExtension;
    private String savePathFolder;
    /**
     * Has a setter only; nothing in this class reads it back.
     */
    private String downloadKey;
    private int order;

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getSavePathFolder() {
        return savePathFolder;
    }

    public void setSavePathFolder(String savePathFolder) {
        this.savePathFolder = savePathFolder;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
