/*
 * Part of the backend stand-in (see BackendServer): the paths for the group list, group info, block, stick, leave.
 */
package backend;

class GroupApi {
    static void register(final BackendServer s) {
    }
}
