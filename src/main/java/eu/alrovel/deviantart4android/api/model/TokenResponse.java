package eu.alrovel.deviantart4android.api.model;

public final class TokenResponse {

    private String expiresIn = null;
    private String status = null;
    private String accessToken = null;
    private String refreshToken = null;

    private Integer statusCode = -1;

    /**
     * @return the expiresIn
     */
    public final String getExpiresIn() {
        return expiresIn;
    }

    /**
     * @param statusCode the statusCode to set
     */
    public final void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @param expiresIn the expiresIn to set
     */
    public final void setExpiresIn(final String expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * @return the status
     */
    public final String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public final void setStatus(final String status) {
        this.status = status;
    }

    /**
     * @return the accessToken
     */
    public final String getAccessToken() {
        return accessToken;
    }

    /**
     * @param accessToken the accessToken to set
     */
    public final void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * @return the refreshToken
     */
    public final String getRefreshToken() {
        return refreshToken;
    }

    /**
     * @param refreshToken the refreshToken to set
     */
    public final void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * @return the statusCode
     */
    public final Integer getStatusCode() {
        return statusCode;
    }

}
