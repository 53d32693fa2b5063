/*
 * Reports this server's identity and environment to ServerService: a random key fixed for the
 * JVM's lifetime, its site-local IP addresses, OS and Java version strings, the server id or a
 * placeholder when empty, and hardware figures. afterPropertiesSet sets the hardware source and
 * sends the first report; monitor() sends the same report again and needs that initialisation to
 * have run, since hardware is null before it.
 */
package cn.bralevia.handler.impl;

import cn.bralevia.core.plugins.ServerService;
import cn.bralevia.handler.IHardware;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.util.ServerUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class StandardServerMonitor implements InitializingBean{
	
	private final ServerService serverService;
	private IHardware hardware;
	/**
	 * Generated once when the class loads, so every report from this JVM carries the same key.
	 */
	private static final String serverKey = MD5Util.randomMD5String();
	
	@Autowired
	public StandardServerMonitor(ServerService serverService){
		this.serverService = serverService;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Hardware figures come from IHardware.EMPTY; monitor() reads this field too.
		hardware = IHardware.EMPTY;

		String server = ServerUtil.getServerId();
		if(StringHelper.isEmpty(server)){
			// Falls back to a fixed placeholder name when ServerUtil returns an empty id.
			server = "未知服务器";
		}
		serverService.refreshServer(
				serverKey,
				__serverIP(),
				__osInfo(),
				__jvmInfo(),
				server,
				hardware.cpu(),
				hardware.memory(),
				hardware.hardDisk(),
				hardware.otherHardware());
	}

	public void monitor() throws Exception {
		String server = ServerUtil.getServerId();
		if(StringHelper.isEmpty(server)){
			server = "未知服务器";
		}
		serverService.refreshServer(
			serverKey,
			__serverIP(),
			__osInfo(),
			__jvmInfo(),
			server,
			hardware.cpu(),
			hardware.memory(),
			hardware.hardDisk(),
			hardware.otherHardware());
	}

	//服务器IP地址
	private String __serverIP() {
		Enumeration<NetworkInterface> nis;
		Enumeration<InetAddress> ias;
		InetAddress ia;
		String ips = "";
		try {
			nis = NetworkInterface.getNetworkInterfaces();
			while (nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					ia = ias.nextElement();
					if (ia.isSiteLocalAddress()) {
						String hostAddress = ia.getHostAddress();
						if	(
								(ia instanceof Inet4Address && !hostAddress.equals("127.0.0.1")) ||
								(ia instanceof Inet6Address && !hostAddress.equals(""))
							) {
							if(StringHelper.isEmpty(ips)){
								ips = hostAddress;
							} else {
								ips += "," + hostAddress;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ips;
	}

	//服务器操作系统信息
	private String __osInfo() {
		Properties props = System.getProperties();
		// Name, architecture and version are joined by single spaces, e.g. "Linux amd64 5.4.0".
		String osInfo = props.getProperty("os.name") + " ";
		osInfo += props.getProperty("os.arch") + " ";
		osInfo += props.getProperty("os.version");
		return osInfo;
	}

	//JVM信息
	private String __jvmInfo() {
		Properties props = System.getProperties();
		return props.getProperty("java.version");
	}
}
