/*
 * Holds the OAuth client id and secret, two grant-type values and a redirect URI as public,
 * non-final statics; DeviantArtApi reads the first four when building token requests.
 */
package eu.alrovel.deviantart4android.api;

/**
 * OAuth client settings for the DeviantArt API.
 */
public final class OAuthConstants {
    public static String clientId = "YOUR_CLIENT_ID";
    public static String clientSecret = "YOUR_CLIENT_SECRET";
    public static String grantTypeAuthorizationCode = "authorization_code";
    public static String grantTypeRefreshToken = "refresh_token";
    public static String redirectUri = "deviantartforandroid://";
}
