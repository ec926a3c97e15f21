/*
 * Part of the backend stand-in (see BackendServer): the paths for creating a group.
 */
package backend;

class CreateGroupApi {
    static void register(final BackendServer s) {
    }
}
