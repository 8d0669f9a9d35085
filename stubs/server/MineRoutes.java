/* Part of the backend stand-in (see Server): login and account, the "Me" tab, settings, addresses, coupons, feedback, orders, recharge. */
package server;

final class MineRoutes {

    static void register(Server s) {
    }
}
