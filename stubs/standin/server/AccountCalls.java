package standin.server;

/** Part of the server stand-in (not the real servers): the account, merchant and settings jobs (register, user name, trade records, withdrawal, real-name info and settlement card, card readers, face check, profile). */
class AccountCalls extends Calls {

    AccountCalls(StandInServer server) {
        super(server);
    }
}
