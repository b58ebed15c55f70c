// Stand-in for the host's interface library.
package c5277_interfaces;

import c5277_interfaces.instances.Instance;

public interface DeviceHandler {
	/**
	 * Handle an event raised by a device instance.
	 * @param l_instance Instance that raised the event.
	 * @param l_packet Event packet, or null.
	 */
	void event(Instance l_instance, Packet l_packet);
}
