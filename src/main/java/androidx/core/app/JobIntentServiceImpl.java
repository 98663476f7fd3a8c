// The app's own JobIntentService subclass (androidx.core.app.JobIntentServiceImpl) that
// OtaNewService extends: a JobIntentService whose onCreate/onDestroy/onHandleWork the subclass
// overrides publicly.
package androidx.core.app;

import android.content.Intent;

public abstract class JobIntentServiceImpl extends JobIntentService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public abstract void onHandleWork(Intent intent);

    /**
     * On API 26+ the job's work queue may already be gone when the service is stopped while
     * work is being taken; that ends the work instead of crashing the process.
     */
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
