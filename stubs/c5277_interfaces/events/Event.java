// Stand-in for the host's interface library.
package c5277_interfaces.events;

public class Event {
}
