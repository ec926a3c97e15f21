/*
 * Part of the backend stand-in (see BackendServer): the paths for surgery feedback, the group log and patient info.
 */
package backend;

class FeedbackApi {
    static void register(final BackendServer s) {
    }
}
