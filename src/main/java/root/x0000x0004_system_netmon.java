package root;

import c5277_interfaces.DeviceHandler;
import c5277_interfaces.DeviceInfo;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import c5277_interfaces.instances.DeviceEvInstance;
import c5277_interfaces.instances.Instance;
import c5277_interfaces.interfaces.Interface;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

public class x0000x0004_system_netmon extends DeviceEvInstance implements Runnable {
	private String host1;
	private String host2;
	private int port;
	private int timeout;
	private long last_timestamp;
	/**
	 * Stays null until the first state change, so inquire and event report null before then.
	 */
	private Boolean online = null;
	private volatile boolean enabled = true;
	private DeviceHandler handler;
	
	/**
	 * Constructor for system "netmon" DLL instance.
	 * @param l_log Parent system log handler instance.
	 * @param l_time_delta Time delta passed to the base instance.
	 **/
	public x0000x0004_system_netmon(LogHandler l_log, long l_time_delta) {
		super(l_log,l_time_delta);
		version = "0.0.1";
	}
	
	/**
	 * Initialize device instance during start process.
	 * @param l_parent_gateway Parent gateway instance for this device.
	 * @param l_iface Connection interface for this device.
	 * @param l_params Configuration parameters of this device.
	 * @return Processing result.
	 */
	public EProcResult init(Instance l_parent_gateway, Interface l_iface, HashMap<Integer, String> l_params) {
		params = l_params;
		host1 = l_params.get(0x1000000 | EParamType.HOST.get_id());
		host2 = l_params.get(0x2000000 | EParamType.HOST.get_id());
		port = Integer.parseInt(l_params.get(EParamType.NET_PORT.get_id()));
		// TIMEOUT is given in seconds and kept in milliseconds, so "5" becomes 5000; zero is
		// rejected below.
		timeout = Integer.parseInt(l_params.get(EParamType.TIMEOUT.get_id()))*1000;
		if ((0==timeout) || (null==host1) || (host1.isEmpty())) {
			return EProcResult.INVALID_DATA;
		}
		// Seeding the timestamp here means no offline event can fire until a full timeout has
		// passed after start.
		last_timestamp = System.currentTimeMillis();
		new Thread(this).start(); // start main watchdog thread
		return EProcResult.OK;
	}
	
	/**
	 * Inquire device measures and events.
	 * @param l_measures Device measures to retrieve (by measure ID).
	 * @param l_events Device events to retrieve (by event ID).
	 * @return Processing result.
	 */
	public EProcResult inquire(HashMap<Integer, Object> l_measures, HashMap<Integer, Event> l_events) {
		l_measures.put(0x1000000 | EMeasureType.DATA_PORT.get_id(),online); // return online state
		return EProcResult.OK;
	}

	/**
	 * Main watchdog thread: check host availability
	 */
	@Override
	public void run() {
		Socket socket;
		boolean _state;
		while (enabled) {
			try {
				// Fires only on the transition from unknown or online, so each outage raises one
				// offline event. The timeout counts from the last successful probe; with TIMEOUT 5
				// that is 5000 ms.
				if (((null==online)||(true==online))&&(System.currentTimeMillis()-last_timestamp>timeout)) {
					online = false;
					handler.event(this,null);
				}
				Thread.sleep(1000); // wait some time..
				_state = false;
				try {
					socket = new Socket();
					socket.setSoTimeout(300);
					// The probe is a TCP connect to the configured port with a 300 ms limit.
					socket.connect(new InetSocketAddress(host1, port),300);
					_state = true;
					socket.close();
				}
				catch (Exception _ex) {
					// host #1 unreachable
				}
				// The second host is tried only when the first fails; either success counts as
				// online. If host2 is absent, the probe throws and counts as unreachable.
				if (false==_state) {
					try {
						socket = new Socket();
						socket.setSoTimeout(300);
						socket.connect(new InetSocketAddress(host2, port),300);
						_state = true;
						socket.close();
					}
					catch (Exception _ex) {
						// host #2 unreachable
					}
				}
				if (_state) {
					last_timestamp = System.currentTimeMillis();
					// Fires only on the change to online, so the handler sees one event per
					// transition.
					if ((null==online)||(false==online)) {
						online = true;
						handler.event(this,null);
					}
				}
			}
			catch (Exception _ex) {
				// Any failure, including one from the handler, is logged and the loop keeps
				// running until shutdown.
				log(_ex);
			}
		}
	}

	/**
	 * Execute command on measure channel (not supported).
	 * @param l_command Command to execute.
	 * @param l_channel_num Number of measure channel.
	 * @param l_param Additional parameters of command.
	 * @return Processing result.
	 */
	public EProcResult exec(ECommandType l_command, int l_channel_num, byte[] l_param) {
		return EProcResult.UNSUPPORTED;
	}
		
	/**
	 * Get device info (not supported).
	 * @param l_info Informational entry (by info ID).
	 * @param l_uid_addressing UID addressing flag.
	 * @return Processing result.
	 */
	public EProcResult info(DeviceInfo l_info, boolean l_uid_addressing) {
		return EProcResult.UNSUPPORTED;
	}

	/**
	 * Shutdown this instance.
	 */
	public void shutdown() {
		enabled = false;
	}

	/**
	 * Set event handler for this device instance.
	 * @param l_handler Interface to event handler.
	 */
	public void receiver_init(DeviceHandler l_handler) {
		handler = l_handler;
	}

	/**
	 * Handle event packet: report current online state.
	 * @param l_packet Event packet received.
	 * @param l_measures List of device measure values to be updated.
	 * @return Event processing result.
	 */
	public EProcResult event(Packet l_packet, HashMap<Integer, Object> l_measures) {
		l_measures.put(0x1000000 | EMeasureType.DATA_PORT.get_id(),online); // return online state
		return EProcResult.OK;
	}

}
