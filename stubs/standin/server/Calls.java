package standin.server;

import java.util.Map;

/**
 * Part of the server stand-in (not the real servers): a group of calls answered in a file of its own.
 * {@link StandInServer} asks each part in turn for the calls it does not answer itself.
 */
abstract class Calls {

    final StandInServer server;

    Calls(StandInServer server) {
        this.server = server;
    }

    /** The answer to a signed gateway call (the path after {@code /gateway/}), or null when this part does not serve it. */
    Object gateway(String call, Map<String, String> p, StandInServer.Session session) {
        return null;
    }

    /**
     * The answer to a plain call (a bean sent as JSON, or a whole {@code MockResponse}), or null when this part
     * does not serve it; {@code known}: the request's {@code customerNo} is the user's and its {@code loginKey} is logged in.
     */
    Object plain(String path, Map<String, String> p, boolean known) {
        return null;
    }
}
