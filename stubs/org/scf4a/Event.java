// Stand-in for the scf4a Bluetooth event library of the reader vendor (not served by any registry): the event and link types the reader API names.
package org.scf4a;

public class Event {
    /** How the reader is linked. */
    public enum ConnectType {
        SPP
    }

    /** The reader model a link is opened for. */
    public static class ConnectMachine {
    }

    /** Posted when a reader link is up. */
    public static class BTConnected {
    }

    /** Posted when a reader link is down. */
    public static class Disconnected {
    }
}
