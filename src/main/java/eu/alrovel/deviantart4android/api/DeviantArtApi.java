/*
 * Static helpers call the DeviantArt draft10 REST endpoints over HttpURLConnection. They trade an
 * OAuth code or refresh token for tokens, check a token, fetch the token's user and upload a file
 * to Stash. Each call sets the keep-alive property, builds a URL with query parameters and logs it
 * with secrets shown as ***. It then reads the status and the JSON body and copies fields into a
 * new model object. Failures are caught and printed, so callers get a result object whose
 * statusCode stays -1 when no reply arrived. exchangeCode yields the tokens that the other calls
 * need, and refreshAccessToken renews them.
 */
package eu.alrovel.deviantart4android.api;

import android.os.Build;
import android.util.Log;

import eu.alrovel.deviantart4android.api.model.StashMetadata;
import eu.alrovel.deviantart4android.api.model.StashResponse;
import eu.alrovel.deviantart4android.api.model.TokenResponse;
import eu.alrovel.deviantart4android.api.model.UserInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Implementation of the DeviantArt draft10 API.
 */
public final class DeviantArtApi {

    /**
     * Trades an authorization code for tokens with a GET to the draft10 token endpoint, using the
     * client id and secret from OAuthConstants. A result object is returned on every path:
     * statusCode is -1 if no reply arrives. If the status is 400 or higher, statusCode is set but
     * the token fields stay null, because getInputStream throws for such codes.
     */
    public static TokenResponse exchangeCode(final String code) {
        InputStream inputStream;
        HttpURLConnection urlConnection = null;
        TokenResponse tokenResponse = new TokenResponse();
        try {
            disableKeepAliveForOldSdk();
            // All parameters travel in the query string of a GET, and none of them is URL-encoded
            // here.
            final URL url = new URL("https://www.deviantart.com/" +  String.format("oauth2/draft10/token?client_id=%s&client_secret=%s&grant_type=%s&code=%s", OAuthConstants.clientId, OAuthConstants.clientSecret, OAuthConstants.grantTypeAuthorizationCode, code));
            // Logs the same URL with the secret and code replaced by ***.
            Log.i("RestAPI", "URL: https://www.deviantart.com/" +  String.format("oauth2/draft10/token?client_id=%s&client_secret=%s&grant_type=%s&code=%s", OAuthConstants.clientId, "***", OAuthConstants.grantTypeAuthorizationCode, "***"));
            urlConnection = (HttpURLConnection) url.openConnection();
            // Times are in milliseconds: 3 seconds to connect and 3 seconds between reads. A
            // timeout throws and ends in the catch below.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            // getResponseCode sends the request and waits for the reply. The status is stored
            // before the body is read, so callers still see it if reading or parsing fails.
            final int statusCode = urlConnection.getResponseCode();
            Log.i("RestAPI", "statusCode: " + statusCode);
            Log.i("RestAPI", "_urlConnection.getResponseMessage(): " + urlConnection.getResponseMessage());
            tokenResponse.setStatusCode(statusCode);
            inputStream = urlConnection.getInputStream();
            final BufferedReader  br= new BufferedReader(new InputStreamReader(inputStream));
            String read;
            final StringBuilder responseString = new StringBuilder();
            // readLine drops line breaks, so the body is joined into one string; JSON parsing does
            // not need them.
            while ((read = br.readLine()) != null) {
                responseString.append(read);
            }
            final JSONObject json = new JSONObject(responseString.toString());
            // All four keys are read before any setter runs, so one missing key (getString throws)
            // leaves every token field null while statusCode is already set.
            final String expiresIn = json.getString("expires_in");
            final String status = json.getString("status");
            final String accessToken = json.getString("access_token");
            final String refreshToken = json.getString("refresh_token");
            tokenResponse.setAccessToken(accessToken);
            tokenResponse.setExpiresIn(expiresIn);
            tokenResponse.setRefreshToken(refreshToken);
            tokenResponse.setStatus(status);
            return tokenResponse;
        } catch (Exception e) {
            // Network, HTTP and JSON failures are only printed, so the caller must check
            // statusCode and the token fields.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // Runs on both the success and failure paths, after the return value is already
                // fixed.
                urlConnection.disconnect();
            }
        }
        return tokenResponse;
    }

    /**
     * Renews tokens with the refresh-token grant and sends both the refresh token and the code.
     * The steps and failure rules match exchangeCode. The reply's refresh_token goes into
     * refreshTokenNew so the parameter is not shadowed.
     */
    public static TokenResponse refreshAccessToken(final String refreshToken, final String code) {
        InputStream inputStream;
        HttpURLConnection urlConnection = null;
        TokenResponse tokenResponse = new TokenResponse();
        try {
            disableKeepAliveForOldSdk();
            final URL url = new URL("https://www.deviantart.com/" +  String.format("oauth2/draft10/token?client_id=%s&client_secret=%s&grant_type=%s&refresh_token=%s&code=%s", OAuthConstants.clientId, OAuthConstants.clientSecret, OAuthConstants.grantTypeRefreshToken, refreshToken, code));
            // The secret, refresh token and code are all masked in the logged URL.
            Log.i("RestAPI", "URL: https://www.deviantart.com/" +  String.format("oauth2/draft10/token?client_id=%s&client_secret=%s&grant_type=%s&refresh_token=%s&code=%s", OAuthConstants.clientId, "***", OAuthConstants.grantTypeRefreshToken, "***", "***"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            final int statusCode = urlConnection.getResponseCode();
            Log.i("RestAPI", "statusCode: " + statusCode);
            Log.i("RestAPI", "_urlConnection.getResponseMessage(): " + urlConnection.getResponseMessage());
            tokenResponse.setStatusCode(statusCode);
            inputStream = urlConnection.getInputStream();
            final BufferedReader  br= new BufferedReader(new InputStreamReader(inputStream));
            String read;
            final StringBuilder responseString = new StringBuilder();
            while ((read = br.readLine()) != null) {
                responseString.append(read);
            }
            final JSONObject json = new JSONObject(responseString.toString());
            final String expiresIn = json.getString("expires_in");
            final String status = json.getString("status");
            final String accessToken = json.getString("access_token");
            final String refreshTokenNew = json.getString("refresh_token");
            tokenResponse.setAccessToken(accessToken);
            tokenResponse.setExpiresIn(expiresIn);
            tokenResponse.setRefreshToken(refreshTokenNew);
            tokenResponse.setStatus(status);
            return tokenResponse;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return tokenResponse;
    }

    /**
     * Uploads one file to Stash as a multipart POST, with title, comments, keywords and folder
     * URL-encoded into the query string. All four metadata values must be non-null, because
     * URLEncoder.encode throws on null, and then no request is sent and statusCode stays -1. On
     * success the result holds the folder, folder id, status, stash id and its base-36 form.
     */
    public static StashResponse uploadStash(final String accessToken, final File file, final StashMetadata metaData) {
        FileInputStream fileInputStream = null;
        DataOutputStream outputStream;
        InputStream inputStream;
        HttpURLConnection urlConnection = null;
        StashResponse stashResponse = new StashResponse();
        try {
            disableKeepAliveForOldSdk();
            // UTF-8 form encoding turns spaces into + and escapes reserved characters. For
            // example, a title of A&B is sent as A%26B.
            final URL url = new URL("https://www.deviantart.com/" +  String.format("api/draft10/stash/submit?access_token=%s&title=%s&artist_comments=%s&keywords=%s&folder=%s", accessToken, URLEncoder.encode(metaData.getTitle(), "UTF-8"), URLEncoder.encode(metaData.getArtistComments(), "UTF-8"), URLEncoder.encode(metaData.getKeywords(), "UTF-8"), URLEncoder.encode(metaData.getFolder(), "UTF-8")));
            // Only the token is masked here; the metadata is logged in unencoded form.
            Log.i("RestAPI", "URL: https://www.deviantart.com/" +  String.format("api/draft10/stash/submit?access_token=%s&title=%s&artist_comments=%s&keywords=%s&folder=%s", "***", metaData.getTitle(), metaData.getArtistComments(), metaData.getKeywords(), metaData.getFolder()));
            // The file is opened before the connection, so a missing file fails before any network
            // work.
            fileInputStream = new FileInputStream(file);
            urlConnection = (HttpURLConnection) url.openConnection();
            // These 20-second timeouts, against 3 seconds in the other calls, leave time for the
            // file transfer.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setDoInput(true);
            // setDoOutput allows a request body; with POST, getOutputStream then streams the form
            // data.
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // The boundary ***** must match the delimiter lines written below: the part opens with
            // --***** and the body closes with --*****--.
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            outputStream = new DataOutputStream(urlConnection.getOutputStream());
            outputStream.writeBytes("--*****\r\n");
            // The form field is named uploadedfile, and the filename sent is the full local path.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""+ file.getAbsolutePath() + "\"\r\n");
            outputStream.writeBytes("\r\n");
            // Copies the file in chunks of at most 1048576 bytes, sized by available(). For a
            // 2,621,440-byte file the chunks are 1,048,576, then 1,048,576, then 524,288. Then
            // available() is 0, the read asks for 0 bytes and returns 0, and the loop ends. The
            // buffer is allocated once at the first chunk size, and later sizes never exceed it.
            int bytesAvailable = fileInputStream.available();
            int maxBufferSize = 1048576;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            // CRLF ends the file data before the closing boundary line.
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--*****--\r\n");
            // The whole body must be written before this call, which completes the request and
            // waits for the reply.
            final int statusCode = urlConnection.getResponseCode();
            Log.i("RestAPI", "statusCode: " + statusCode);
            Log.i("RestAPI", "_urlConnection.getResponseMessage(): " + urlConnection.getResponseMessage());
            stashResponse.setStatusCode(statusCode);
            inputStream = urlConnection.getInputStream();
            final BufferedReader  br= new BufferedReader(new InputStreamReader(inputStream));
            String read;
            final StringBuilder responseString = new StringBuilder();
            while ((read = br.readLine()) != null) {
                responseString.append(read);
            }
            Log.d("RestAPI", "responseString: " + responseString.toString());
            fileInputStream.close();
            outputStream.flush();
            outputStream.close();
            // Each field is set right after it is read, so a missing key keeps the earlier fields
            // and leaves the later ones null.
            final JSONObject json = new JSONObject(responseString.toString());
            final String folder = json.getString("folder");
            stashResponse.setFolder(folder);
            final String folderId = json.getString("folderid");
            stashResponse.setFolderId(folderId);
            final String status = json.getString("status");
            stashResponse.setStatus(status);
            final String stashId = json.getString("stashid");
            stashResponse.setStashId(stashId);
            // stashid is read again as an int and written in base 36 with digits 0-9 then a-z. For
            // example, 1000 = 27×36 + 28 gives "rs".
            final String base36encodedStashId = Integer.toString(json.getInt("stashid"), 36);
            stashResponse.setStashIdBase36(base36encodedStashId);
            return stashResponse;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Closes the file again to cover paths where the try block threw before its own close.
            // Errors here are only printed.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stashResponse;
    }

    // Turns off HTTP keep-alive on SDK levels below 8.
    private static void disableKeepAliveForOldSdk() {
        // SDK is a string and must be parsed. The property is process-wide, so once set it applies
        // to every later connection in the process and is never reset here.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Checks the token against the placebo endpoint and returns true only for status 200. Any
     * other status, a timeout or any exception gives false. The reply body is never read.
     */
    public static boolean isTokenValid(final String accessToken) {
        HttpURLConnection urlConnection = null;
        try {
            disableKeepAliveForOldSdk();
            final URL url = new URL("https://www.deviantart.com/" +  String.format("api/draft10/placebo?access_token=%s", accessToken));
            Log.i("RestAPI", "URL: https://www.deviantart.com/" +  String.format("api/draft10/placebo?access_token=%s", "***"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            final int statusCode = urlConnection.getResponseCode();
            Log.i("RestAPI", "statusCode: " + statusCode);
            Log.i("RestAPI", "_urlConnection.getResponseMessage(): " + urlConnection.getResponseMessage());
            return statusCode == 200;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Fetches the token owner's username, symbol and icon URL from user/whoami, with the same
     * status and failure rules as exchangeCode.
     */
    public static UserInfo fetchUserInfo(final String accessToken) {
        InputStream inputStream;
        HttpURLConnection urlConnection = null;
        UserInfo userInfo = new UserInfo();
        try {
            disableKeepAliveForOldSdk();
            final URL url = new URL("https://www.deviantart.com/" +  String.format("api/draft10/user/whoami?access_token=%s", accessToken));
            Log.i("RestAPI", "URL: https://www.deviantart.com/" +  String.format("api/draft10/user/whoami?access_token=%s", "***"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            final int statusCode = urlConnection.getResponseCode();
            Log.i("RestAPI", "statusCode: " + statusCode);
            Log.i("RestAPI", "_urlConnection.getResponseMessage(): " + urlConnection.getResponseMessage());
            userInfo.setStatusCode(statusCode);
            inputStream = urlConnection.getInputStream();
            final BufferedReader  br= new BufferedReader(new InputStreamReader(inputStream));
            String read;
            final StringBuilder responseString = new StringBuilder();
            while ((read = br.readLine()) != null) {
                responseString.append(read);
            }
            Log.d("RestAPI", "responseString: " + responseString.toString());
            final JSONObject json = new JSONObject(responseString.toString());
            // All three keys are read before any setter runs, so one missing key leaves every user
            // field null.
            final String username = json.getString("username");
            final String symbol = json.getString("symbol");
            final String userIconUrl = json.getString("usericonurl");
            userInfo.setSymbol(symbol);
            userInfo.setUserIconUrl(userIconUrl);
            userInfo.setUsername(username);
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return userInfo;
    }

}
