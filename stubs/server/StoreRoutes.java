/* Part of the backend stand-in (see Server): the store-owner and worker side: dashboard, hall and service orders, funds, team, statistics. */
package server;

final class StoreRoutes {

    static void register(Server s) {
    }
}
