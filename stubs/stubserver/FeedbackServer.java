// Stand-in for the maker's feedback server (fb.feedback.example), which FeedbackSubmitter posts to:
// keeps each feedback it is sent (the query parameters pid, contact, versionname, versioncode,
// type, module and the form fields adatas, detail, devinfo, commonproblem) and answers "1", the
// text the app takes as success. Point the app at it with -Dflo.feedback.base=<start()'s URL>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer extends StubServer {
    private static final String PATH = "/userfeedback/interface/clientfeedback.jsp";

    private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", "no such endpoint");
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only");
        } else {
            Map<String, String> feedback = parseForm(exchange.getRequestURI().getRawQuery());
            feedback.putAll(parseForm(readBody(exchange)));
            synchronized (this) {
                feedbacks.add(feedback);
            }
            send(exchange, 200, "text/plain", "1");
        }
    }

    /** The feedbacks it was sent, oldest first: each the query parameters then the form fields. */
    public synchronized List<Map<String, String>> getFeedbacks() {
        List<Map<String, String>> copies = new ArrayList<Map<String, String>>();
        for (Map<String, String> feedback : feedbacks) {
            copies.add(new LinkedHashMap<String, String>(feedback));
        }
        return copies;
    }
}
