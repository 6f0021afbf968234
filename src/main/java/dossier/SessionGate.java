/*
 * Holds a session manager, a status number and two semaphores, along with queues and lists created
 * empty. releaseSemaphore starts with no permits, so a thread that acquires it blocks until
 * releaseWaiter adds one. lockSemaphore starts with a single permit.
 */
package dossier;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Semaphore;

public class SessionGate {
    private Semaphore releaseSemaphore;
    private Semaphore lockSemaphore;
    private Queue<Map<String, Object>> requestQueue;
    private ArrayList<WeakReference<Activity>> activities;
    private ArrayList<Object> pendingData;
    private ArrayList<String> pendingIds;
    private DossierSessionManager sessionManager;
    private int status;

    SessionGate(DossierSessionManager dossierSessionManager) {
        releaseSemaphore = new Semaphore(0);
        lockSemaphore = new Semaphore(1);
        requestQueue = new LinkedList<Map<String, Object>>();
        activities = new ArrayList<WeakReference<Activity>>(1);
        pendingData = new ArrayList<Object>();
        pendingIds = new ArrayList<String>(1);
        sessionManager = dossierSessionManager;
    }

    /**
     * Adds a permit only when some thread is queued on the semaphore, so with no waiters the call
     * does nothing and no permit is kept for a later acquire.
     */
    public void releaseWaiter() {
        if (hasWaiters()) {
            releaseSemaphore.release();
        }
    }

    public DossierSessionManager getSessionManager() {
        return sessionManager;
    }

    public int getStatus() {
        return status;
    }

    public boolean hasWaiters() {
        return releaseSemaphore.hasQueuedThreads();
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
