// Stand-in for SafeJobIntentService (a well-known app-side helper, in no served library): a JobIntentService whose work queue survives the SecurityException some devices throw when a job's work is dequeued.
package android.support.v4.app;

public abstract class SafeJobIntentService extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
