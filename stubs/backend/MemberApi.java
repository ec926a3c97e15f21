/*
 * Part of the backend stand-in (see BackendServer): the paths for the area levels and adding members.
 */
package backend;

class MemberApi {
    static void register(final BackendServer s) {
    }
}
