/* Part of the backend stand-in (see Server): home page and feed, goods and services, search, order confirmation, reviews. */
package server;

final class HomeRoutes {

    static void register(Server s) {
    }
}
