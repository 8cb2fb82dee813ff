// Stand-in for Twitter Kit's AccountService: verifyCredentials answers, on the main thread, with
// the active stand-in session's user (language from this machine's locale), or HTTP 401 without
// a session.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new VerifyCredentialsCall();
    }

    private static class VerifyCredentialsCall implements Call<User> {
        private boolean executed;
        private boolean canceled;

        @Override
        public Response<User> execute() throws IOException {
            // There is no already-executed check, so a second execute answers again, whereas
            // Retrofit throws IllegalStateException.
            executed = true;
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            if (session == null) {
                return Response.error(401, ResponseBody.create(null, "Invalid or expired token."));
            }
            return Response.success(new User(session.getUserId(), session.getUserName(), null, null,
                    Locale.getDefault().getLanguage()));
        }

        @Override
        public void enqueue(final Callback<User> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResponse(VerifyCredentialsCall.this, execute());
                    } catch (IOException e) {
                        callback.onFailure(VerifyCredentialsCall.this, e);
                    }
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new VerifyCredentialsCall();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
