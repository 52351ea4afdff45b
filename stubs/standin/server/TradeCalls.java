package standin.server;

/** Part of the server stand-in (not the real servers): the home screen's trade and pay jobs (trade tabs, consume, balance query, repayment, NFC, touch, no-PIN, travel plan, member, credit life, limit, UnionPay, scan-to-pay). */
class TradeCalls extends Calls {

    TradeCalls(StandInServer server) {
        super(server);
    }
}
