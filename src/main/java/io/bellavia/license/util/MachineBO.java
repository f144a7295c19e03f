/*
 * Gathers host details into one brace-wrapped string: the hardware and IPv4 addresses of network
 * interfaces that pass filter, plus the user home and OS name system properties. getMachineID
 * calls the four getters, and the two network getters call the loaders; both loaders and filter
 * check addresses with isValidIPV4. A getter yields null when its loader throws or finds nothing,
 * and getMachineID then leaves that part out. The loaders collect into a TreeSet, so addresses
 * come out sorted and without duplicates.
 */
package io.bellavia.license.util;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.HexUtil;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public abstract class MachineBO {

	/**
	 * Matches four dot-separated octets from 0 to 255 with one to three digits each, so leading
	 * zeros such as "010" also pass.
	 */
	private static final Pattern IPV4_STD_PATTERN = Pattern.compile(
			"^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
	
	/**
	 * Prefixes decoded by HexUtil when the class loads; each one is written before its value, and
	 * _JSON_END closes every value.
	 */
	private static final String _JSON_MAC_ADDRESS = HexUtil.fromHex("226D616341646472657373223A2022");
	private static final String _JSON_IPV4 = HexUtil.fromHex("2269707634223A2022");
	private static final String _JSON_USER_HOME = HexUtil.fromHex("2275736572486F6D65223A2022");
	private static final String _JSON_OS_TYPE = HexUtil.fromHex("226F7354797065223A2022");
	private static final String _JSON_END = "\",";
	
	/**
	 * Log.
	 */
	private static final Logger log = LogManager.getLogger(MachineBO.class);
	
	/**
	 * Builds a machine identifier from the network addresses and system properties that are available.
	 * <p>
	 * @return
	 */
	public static String getMachineID() {
		
		String macAddress = getMacAddress();
		String ipv4 = getIPV4();
		String userHome = getUserHome();
		String osType = getOSType();
		
		StringBuilder json = new StringBuilder();
		json.append("{");
		// Each part is added only when it is not null, and every part, the last included, ends
		// with _JSON_END; with only the OS name known the result is "{" + prefix + name + "\"," +
		// "}".
		if(macAddress!=null) {
			json.append((_JSON_MAC_ADDRESS) + macAddress+_JSON_END);
		}
		if(ipv4!=null) {
			json.append((_JSON_IPV4) + ipv4+_JSON_END);
		}
		if(userHome!=null) {
			json.append((_JSON_USER_HOME) + userHome+_JSON_END);
		}
		if(osType!=null) {
			json.append((_JSON_OS_TYPE) + osType+_JSON_END);
		}
		json.append("}");
		
		return json.toString();
		
	}
	
	public static String getMacAddress() {
		
		String result = null;
		try {
			
			String r[] = loadMACAddresses();
			if(r!=null) {
				
				// Arrays.toString gives a bracketed, comma-separated list such as
				// "[0A-1B-2C-3D-4E-5F]".
				result = Arrays.toString(r);
				
			}
			
		}catch(Exception ex) {
			// Any failure is swallowed and logged only under the debug flag, so the method returns
			// null.
			if(QKIIceInstallerConstants._DEBUG_THREADS) {
				log.error(ex.getMessage(), ex);
			}
		}
		
		return result;
		
	}
	
	public static String getIPV4() {
		
		String result = null;
		try {
			
			String r[] = loadIPV4Addresses();
			if(r!=null) {
				
				result = Arrays.toString(r);
				
			}
			
		}catch(Exception ex) {
			if(QKIIceInstallerConstants._DEBUG_THREADS) {
				log.error(ex.getMessage(), ex);
			}
		}
		
		return result;
		
	}
	
	public static String getUserHome() {
		return System.getProperty("user.home");
	}
	
	public static String getOSType() {
		return System.getProperty("os.name");
	}
	
	public static String[] loadMACAddresses() throws Exception {
		
		// The TreeSet keeps the addresses sorted and unique, so the same interfaces give the same
		// string on every call.
		Set<String> interfaces = new TreeSet<String>();
	    Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
	    
		if (nis != null) {
			while (nis.hasMoreElements()) {
				
				NetworkInterface ni = nis.nextElement();
				
				if(filter(ni)) {
					continue;
				}
				
				
				byte[] b = ni.getHardwareAddress();
				if (b != null) {
					String temp[] = new String[b.length];
					for (int i = 0; i < b.length; i++) {
						// Each byte becomes two uppercase hex digits, so a byte of -1 becomes
						// "FF"; the bytes are then joined with "-".
						temp[i] = String.format("%02X", b[i]);
					}
					
					String macAddress = String.join("-", temp);
					interfaces.add(macAddress);
					
				}
				
			}
		}
		
		String[] results = null;
		// An empty set gives null rather than an empty array, which makes getMacAddress return
		// null.
		if(interfaces.size()>0) {
			
			results = new String[interfaces.size()];
			
			int c = 0;
			for(String r: interfaces) {
				results[c++] = r;
			}
			
		}
		
		return results;
		
	}
	
	public static String[] loadIPV4Addresses() throws Exception {
		
		Set<String> interfaces = new TreeSet<String>();
	    Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
	    
		if (nis != null) {
			while (nis.hasMoreElements()) {
				
				NetworkInterface ni = nis.nextElement();
				
				if(filter(ni)) {
					continue;
				}
				
				
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				if (addresses != null) {
					while (addresses.hasMoreElements()) {
						InetAddress inetAddress = addresses.nextElement();
						if(isValidIPV4(inetAddress.toString())) {
							interfaces.add(inetAddress.toString());
						}
					}
				}
				
			}
		}
		
		String[] results = null;
		if(interfaces.size()>0) {
			
			results = new String[interfaces.size()];
			
			int c = 0;
			for(String r: interfaces) {
				if(r.contains("/")) {
					r = r.replace("/", "");
				}
				results[c++] = r;
			}
			
		}
		
		return results;
		
	}
	
	/**
	 * Returns true to skip an interface that is virtual, down, loopback or point-to-point, or that
	 * has no address passing isValidIPV4; this means MAC addresses are reported only for
	 * interfaces that also have an IPv4 address.
	 */
	private static boolean filter(NetworkInterface ni) throws Exception {
		boolean filter = false;
		if(ni.isVirtual()) {
			filter = true;
		}
		if(!ni.isUp()) {
			filter = true;
		}
		if(ni.isLoopback()) {
			filter = true;
		}
		if(ni.isPointToPoint()) {
			filter = true;
		}
		if(!filter) {
			
			//IPV4
			boolean hasIPV4 = false;
			Enumeration<InetAddress> addresses = ni.getInetAddresses();
			if (addresses != null) {
				while (addresses.hasMoreElements()) {
					InetAddress inetAddress = addresses.nextElement();
					if(isValidIPV4(inetAddress.toString())) {
						hasIPV4 = true;
						break;
					}
				}
			}
			
			if(!hasIPV4) {
				filter = true;
			}
			
		}
				
		return filter;
		
	}
	
	public static boolean isValidIPV4(String ipV4String)
			throws Exception {
		// Only one leading slash is removed before the value is trimmed and matched.
		if(ipV4String.startsWith("/")) {
			ipV4String = ipV4String.substring(1, ipV4String.length());
		}
		ipV4String = ipV4String.trim();
		return IPV4_STD_PATTERN.matcher(ipV4String).matches();
	}
	
}
