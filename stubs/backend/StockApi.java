/*
 * Part of the backend stand-in (see BackendServer): the paths for stock.
 */
package backend;

class StockApi {
    static void register(final BackendServer s) {
    }
}
