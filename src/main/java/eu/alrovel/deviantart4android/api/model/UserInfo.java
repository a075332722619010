package eu.alrovel.deviantart4android.api.model;

public final class UserInfo {

    private String username = null;
    private String symbol = null;
    private String userIconUrl = null;

    private Integer statusCode = -1;

    /**
     * @return the username
     */
    public final String getUsername() {
        return username;
    }

    /**
     * @param statusCode the statusCode to set
     */
    public final void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @param username the username to set
     */
    public final void setUsername(final String username) {
        this.username = username;
    }

    /**
     * @return the symbol
     */
    public final String getSymbol() {
        return symbol;
    }

    /**
     * @param symbol the symbol to set
     */
    public final void setSymbol(final String symbol) {
        this.symbol = symbol;
    }

    /**
     * @return the userIconUrl
     */
    public final String getUserIconUrl() {
        return userIconUrl;
    }

    /**
     * @param userIconUrl the userIconUrl to set
     */
    public final void setUserIconUrl(final String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

}
