package gaming.session;

import app.gaming.session.GamingSession;

/**
 * Runnable that resumes the given session when posted or scheduled.
 */
public final class ResumeSessionTask implements Runnable {
    public final GamingSession session;

    public ResumeSessionTask(GamingSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // Cancels the pause that scheduleHeartbeat posted and checks the socket is alive
        // (MobileActivity.onResume calls it the same way).
        session.resume();
    }
}
