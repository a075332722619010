package eu.alrovel.deviantart4android.api.model;

public final class StashResponse {

    private String status = null;
    private String folder = null;
    private String folderId = null;
    private String stashId = null;

    private String stashIdBase36 = null;

    private Integer statusCode = -1;

    /**
     * @return the stashId
     */
    public final String getStashId() {
        return stashId;
    }

    /**
     * @param statusCode the statusCode to set
     */
    public final void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @param status the status to set
     */
    public final void setStatus(final String status) {
        this.status = status;
    }

    /**
     * @return the stashIdBase36
     */
    public final String getStashIdBase36() {
        return stashIdBase36;
    }

    /**
     * @param stashId the stashId to set
     */
    public final void setStashId(final String stashId) {
        this.stashId = stashId;
    }

    /**
     * @param folder the folder to set
     */
    public final void setFolder(final String folder) {
        this.folder = folder;
    }

    /**
     * @param folderId the folderId to set
     */
    public final void setFolderId(final String folderId) {
        this.folderId = folderId;
    }

    /**
     * @param stashIdBase36 the stashIdBase36 to set
     */
    public final void setStashIdBase36(final String stashIdBase36) {
        this.stashIdBase36 = stashIdBase36;
    }

}
