// Stand-in for Instagram's OAuth web login (api.instagram.com), which the account SDK's
// InsLoginActivity talks to: GET /oauth/authorize/ signs in the account set on this machine
// (-Dflo.signin.id / -Dflo.signin.name) and redirects to redirect_uri with a one-time code, or with
// Instagram's "user denied" error when none is set; POST /oauth/access_token swaps the code for a
// token and the user. Point the SDK at it with -Dflo.instagram.base=<start()'s URL>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class InstagramServer extends StubServer {
    /** code -> {client_id, redirect_uri, user id, user name} of the sign-in that made it */
    private final Map<String, String[]> codes = new HashMap<String, String[]>();

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if ("/oauth/authorize/".equals(path) && "GET".equals(method)) {
            authorize(exchange, parseForm(exchange.getRequestURI().getRawQuery()));
        } else if ("/oauth/access_token".equals(path) && "POST".equals(method)) {
            accessToken(exchange, parseForm(readBody(exchange)));
        } else {
            send(exchange, 404, "application/json; charset=utf-8", "{\"error\":\"no such endpoint\"}");
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws Exception {
        String redirectUri = query.get("redirect_uri");
        String userId = System.getProperty("flo.signin.id");
        String location;
        if (userId == null || userId.isEmpty()) {
            location = redirectUri + "?error=access_denied&error_reason=user_denied"
                    + "&error_description=The+user+denied+your+request.";
        } else {
            String code = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                codes.put(code, new String[]{query.get("client_id"), redirectUri, userId,
                        System.getProperty("flo.signin.name", "")});
            }
            location = redirectUri + "?code=" + code;
        }
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, "text/html", "");
    }

    /** Answers {"access_token", "user": {id, username, full_name, profile_picture}}; a code is used once. */
    private void accessToken(HttpExchange exchange, Map<String, String> form) throws Exception {
        String[] grant;
        synchronized (this) {
            grant = codes.remove(String.valueOf(form.get("code")));
        }
        if (grant == null || !grant[0].equals(form.get("client_id")) || !grant[1].equals(form.get("redirect_uri"))) {
            send(exchange, 400, "application/json; charset=utf-8", new JSONObject()
                    .put("error_type", "OAuthException")
                    .put("code", 400)
                    .put("error_message", "Matching code was not found or was already used.").toString());
            return;
        }
        JSONObject user = new JSONObject()
                .put("id", grant[2])
                .put("username", grant[3])
                .put("full_name", grant[3])
                .put("profile_picture", "");
        send(exchange, 200, "application/json; charset=utf-8", new JSONObject()
                .put("access_token", "token-" + grant[2])
                .put("user", user).toString());
    }
}
