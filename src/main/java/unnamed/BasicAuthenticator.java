/*
 * Answers an OkHttp authentication challenge with a new request that carries an Authorization
 * value. That value is built from the stored username and password using AUTH_CHARSET.
 */
package unnamed;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class BasicAuthenticator implements Authenticator {
    public String username;
    public String password;

    @Override // okhttp3.Authenticator
    public final Request authenticate(Route route, Response response) {
        Request request = response.a;
        request.getClass();
        // If the request already has an Authorization value, null is returned, which tells OkHttp
        // to give up rather than retry forever.
        if (request.c.b("Authorization") != null) {
            return null;
        }
        System.out.println("Authenticating for response: " + response);
        System.out.println("Challenges: " + response.a());
        String str = this.username;
        String str2 = this.password;
        int i = Credentials.a;
        // A null username or password throws a NullPointerException here, before any credential is
        // built.
        str.getClass();
        str2.getClass();
        String credential = Credentials.a(str, str2, Charsets2.AUTH_CHARSET);
        Request.Builder builder = request.a();
        builder.b("Authorization", credential);
        return new Request(builder);
    }
}
