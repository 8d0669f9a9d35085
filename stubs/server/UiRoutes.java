/* Part of the backend stand-in (see Server): pay, addresses, uploads, share and the other shared paths. */
package server;

final class UiRoutes {

    static void register(Server s) {
    }
}
