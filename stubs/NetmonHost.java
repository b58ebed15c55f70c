// Stand-in for the host program: it runs one netmon instance.
import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import root.x0000x0004_system_netmon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class NetmonHost {
	/**
	 * Start a netmon instance, print its events, and its state on each line of standard input.
	 * @param l_args Host 1, port, timeout in seconds and, optionally, host 2.
	 * @throws Exception When standard input can't be read.
	 */
	public static void main(String[] l_args) throws Exception {
		HashMap<Integer, String> _params = new HashMap<>();
		_params.put(0x1000000 | EParamType.HOST.get_id(), l_args[0]);
		if (l_args.length > 3) {
			_params.put(0x2000000 | EParamType.HOST.get_id(), l_args[3]);
		}
		_params.put(EParamType.NET_PORT.get_id(), l_args[1]);
		_params.put(EParamType.TIMEOUT.get_id(), l_args[2]);
		x0000x0004_system_netmon _netmon = new x0000x0004_system_netmon(new LogHandler(), 0);
		_netmon.receiver_init((l_instance, l_packet) -> {
			HashMap<Integer, Object> _measures = new HashMap<>();
			_netmon.event(l_packet, _measures);
			print("event", _measures);
		});
		EProcResult _result = _netmon.init(null, null, _params);
		System.out.println("init: " + _result);
		if (EProcResult.OK != _result) {
			System.exit(1);
		}
		BufferedReader _input = new BufferedReader(new InputStreamReader(System.in));
		while (null != _input.readLine()) {
			HashMap<Integer, Object> _measures = new HashMap<>();
			_netmon.inquire(_measures, null);
			print("inquire", _measures);
		}
		_netmon.shutdown();
	}

	/**
	 * Print the online state that a measure map reports.
	 * @param l_source What reported it.
	 * @param l_measures Measures filled by the instance.
	 */
	private static void print(String l_source, HashMap<Integer, Object> l_measures) {
		System.out.println(l_source + ": online=" + l_measures.get(0x1000000 | EMeasureType.DATA_PORT.get_id()));
	}
}
