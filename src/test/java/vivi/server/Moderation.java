package vivi.server;

/** The backend's portrait review, which the replacement server does not do (test side). */
public final class Moderation {

    private Moderation() {
    }

    /** Turns the user's portrait down (portrait_flag 2), as a reviewer would. */
    public static void refusePortrait(ReplacementServer server, int uid) {
        synchronized (server) {
            server.mAccounts.get(uid).portrait_flag = 2;
        }
    }
}
