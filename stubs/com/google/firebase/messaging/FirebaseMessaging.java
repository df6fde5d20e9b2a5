// Stand-in for Firebase Messaging's FirebaseMessaging: topic subscriptions succeed asynchronously on the main looper.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        StandInTask task = new StandInTask();
        // Always succeeds on the next main-looper turn without any network request; the real
        // subscription goes through Firebase servers and can fail.
        new Handler(Looper.getMainLooper()).post(task::complete);
        return task;
    }

    private static final class StandInTask extends Task<Void> {
        private final List<OnCompleteListener<Void>> listeners = new ArrayList<>();
        private boolean complete;

        void complete() {
            complete = true;
            for (OnCompleteListener<Void> l : listeners) l.onComplete(this);
            listeners.clear();
        }

        @Override
        public boolean isComplete() {
            return complete;
        }

        @Override
        public boolean isSuccessful() {
            return complete;
        }

        @Override
        public Task<Void> addOnCompleteListener(OnCompleteListener<Void> listener) {
            if (complete) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            } else {
                listeners.add(listener);
            }
            return this;
        }
    }
}
