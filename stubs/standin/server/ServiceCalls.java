package standin.server;

/** Part of the server stand-in (not the real servers): credit cards, bill manager, security centre, invitations, coupons, merchants, online service and web pages. */
class ServiceCalls extends Calls {

    ServiceCalls(StandInServer server) {
        super(server);
    }
}
