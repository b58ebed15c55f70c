/*
 * Tests the netmon instance by giving it host, port and timeout parameters, then reading one
 * shared queue that collects the online state seen in each event callback and any exception passed
 * to the log handler. Each test polls that queue with timeouts, so both the order of events and
 * the absence of extra events are checked.
 */
package root;

import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.*;
import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import static c5277_interfaces.enums.EProcResult.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

public class x0000x0004_system_netmon_test {
	private static final String UP = "127.0.0.2", DOWN = "127.0.0.3";
	private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
	/**
	 * Read inside the event handler on every event, so a test must set it before init to affect
	 * the first event.
	 */
	private boolean throwing;
	private final x0000x0004_system_netmon netmon = new x0000x0004_system_netmon(new LogHandler() {
		public void log(Exception l_ex) {
			events.add(l_ex);
		}
	}, 0);

	@After
	public void shutdown() {
		netmon.shutdown();
	}

	/**
	 * Init with a handler that queues the state each event reports.
	 * @return Result of init.
	 */
	private EProcResult init(String l_host1, String l_host2, String l_timeout) {
		netmon.receiver_init((l_instance, l_packet) -> {
			events.add(state());
			if (throwing) {
				throw new IllegalStateException();
			}
		});
		HashMap<Integer, String> _params = new HashMap<>();
		// Host keys add 0x1000000 for host 1 and 0x2000000 for host 2 to the HOST id; with HOST id
		// 1 they become 0x1000001 and 0x2000001, distinct from the plain port and timeout keys.
		_params.put(0x1000000 | EParamType.HOST.get_id(), l_host1);
		_params.put(0x2000000 | EParamType.HOST.get_id(), l_host2);
		_params.put(EParamType.NET_PORT.get_id(), "8080");
		_params.put(EParamType.TIMEOUT.get_id(), l_timeout);
		return netmon.init(null, null, _params);
	}

	/**
	 * @return Online state that inquire and event both report.
	 */
	private Object state() {
		HashMap<Integer, Object> _inquired = new HashMap<>(), _evented = new HashMap<>();
		netmon.inquire(_inquired, null);
		netmon.event(null, _evented);
		// Each call checks that inquire and event report the same measures; the result is null
		// before any state has been reported.
		assertEquals(_inquired, _evented);
		return _inquired.get(0x1000000 | EMeasureType.DATA_PORT.get_id());
	}

	/**
	 * @return A listener on the configured port 8080 of UP.
	 */
	private ServerSocket listen() throws Exception {
		return new ServerSocket(8080, 50, InetAddress.getByName(UP));
	}

	@Test
	public void init_rejects_invalid_parameters() {
		assertEquals(INVALID_DATA, init(UP, null, "0"));
		assertEquals(INVALID_DATA, init(null, UP, "1"));
		assertEquals(INVALID_DATA, init("", UP, "1"));
	}

	@Test
	public void offline_once_when_no_host_reachable() throws Exception {
		assertEquals(OK, init(DOWN, null, "1"));
		assertNull(state());
		assertEquals(false, events.poll(4, SECONDS));
		assertEquals(false, state());
		// A second poll that stays empty shows an unchanged state raises no repeated event.
		assertNull(events.poll(2, SECONDS));
	}

	@Test
	public void online_through_host2_once_then_offline() throws Exception {
		try (ServerSocket _listener = listen()) {
			assertEquals(OK, init(DOWN, UP, "1"));
			assertEquals(true, events.poll(3, SECONDS));
			assertNull(events.poll(2, SECONDS));
		}
		// Closing the listener at the end of the try block is what turns the state offline.
		assertEquals(false, events.poll(4, SECONDS));
	}

	@Test
	public void handler_failure_is_logged_then_online_through_host1_alone() throws Exception {
		throwing = true;
		assertEquals(OK, init(UP, null, "1"));
		assertEquals(false, events.poll(4, SECONDS));
		// The handler queues its state before throwing, so the exception arrives after the false
		// value.
		assertTrue(events.poll(1, SECONDS) instanceof IllegalStateException);
		try (ServerSocket _listener = listen()) {
			assertEquals(true, events.poll(3, SECONDS));
		}
	}

	@Test
	public void no_event_after_shutdown() throws Exception {
		assertEquals(OK, init(DOWN, null, "1"));
		netmon.shutdown();
		assertNull(events.poll(3, SECONDS));
	}

	@Test
	public void exec_and_info_unsupported() {
		assertEquals(UNSUPPORTED, netmon.exec(null, 0, null));
		assertEquals(UNSUPPORTED, netmon.info(null, false));
	}
}
