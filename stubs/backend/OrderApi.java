/*
 * Part of the backend stand-in (see BackendServer): the paths for orders, logistics and the surgery plan.
 */
package backend;

class OrderApi {
    static void register(final BackendServer s) {
    }
}
