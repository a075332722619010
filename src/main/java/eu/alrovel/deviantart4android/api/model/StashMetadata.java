package eu.alrovel.deviantart4android.api.model;

public final class StashMetadata {

    private String title;
    private String artistComments;
    private String keywords;
    private String folder;

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }
    /**
     * @param title the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }
    /**
     * @return the artistComments
     */
    public final String getArtistComments() {
        return artistComments;
    }
    /**
     * @param artistComments the artistComments to set
     */
    public final void setArtistComments(String artistComments) {
        this.artistComments = artistComments;
    }
    /**
     * @return the keywords
     */
    public final String getKeywords() {
        return keywords;
    }
    /**
     * @param keywords the keywords to set
     */
    public final void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    /**
     * @return the folder
     */
    public final String getFolder() {
        return folder;
    }
    /**
     * @param folder the folder to set
     */
    public final void setFolder(String folder) {
        this.folder = folder;
    }

}
