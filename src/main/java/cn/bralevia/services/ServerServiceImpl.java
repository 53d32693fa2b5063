/*
 * Tracks running server instances as ServerEntity rows. Each refreshServer call records a
 * heartbeat for one key and closes the rows of other servers. activities lists the rows that were
 * refreshed recently and have no exit time; a row counts as live for validPeriod plus five minutes
 * after its last refresh.
 */
package cn.bralevia.services;

import cn.bralevia.core.plugins.ServerService;
import cn.bralevia.entities.ServerEntity;
import cn.bralevia.kernel.support.services.ServiceSupport;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=true)
public class ServerServiceImpl extends ServiceSupport implements ServerService {

	/**
	 * In minutes, read from the server.valid.period property.
	 */
	@Value("${server.valid.period}")
	private int validPeriod;
	
	@Override
	public List<ServerEntity> activities() {
		String ql ="select x from ServerEntity x where x.refreshAt>=? and x.exitAt is null";
		Calendar cal = Calendar.getInstance();
		// With validPeriod 10 at 12:00 the cutoff is 11:45, so rows refreshed at or after 11:45
		// are returned.
		cal.add(Calendar.MINUTE, -validPeriod-5);
		
		return __list(ServerEntity.class, ql, cal.getTime());
	}

	@Override
	@Transactional
	public void refreshServer(String key, String ips, String osInfo, String jvmInfo, String serverInfo, 
			String cpuInfo, String memoryInfo, String hardDiskInfo, String otherHardwareInfo) {
		String ql = "select x from ServerEntity x where x.key=? order by x.refreshAt desc";
		ServerEntity entity = __first(ServerEntity.class, ql, key);
		Date now =new Date();
		// The first heartbeat for a key creates a row with its hardware details. Later heartbeats
		// only update ips and the refresh time and clear exitAt, so the details stay as first
		// stored.
		if(null == entity){
			entity = new ServerEntity();
			entity.setIps(ips);
			entity.setKey(key);
			entity.setStartAt(now);
			entity.setRefreshAt(now);
			entity.setType(0);
			
			entity.setOsInfo(osInfo);
			entity.setJvmInfo(jvmInfo);
			entity.setServerInfo(serverInfo);
			entity.setCpuInfo(cpuInfo);
			entity.setMemoryInfo(memoryInfo);
			entity.setHardDiskInfo(hardDiskInfo);
			entity.setOtherHardwareInfo(otherHardwareInfo);
			
			entityManager.persist(entity);
		}else{
			entity.setIps(ips);
			entity.setRefreshAt(now);
			entity.setExitAt(null);
			entityManager.merge(entity);
		}
		
		//下线掉提前kill死的服务，他可能没时间更新下线时间
		ql = "from ServerEntity x where x.key<>? and x.exitAt is null";
		// Every open row with a different key is closed here, so after this call only rows with
		// this key can still be open.
		List<ServerEntity> restart_servers = __list(ServerEntity.class, ql, key);
		for(ServerEntity server : restart_servers){
			server.setExitAt(now);
			entityManager.merge(server);
		}
		//下线由于异常退出的服务
		ql = "from ServerEntity x where x.refreshAt<? and x.exitAt is null";
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, -validPeriod-5);
		// This key's latest row has just been refreshed to now, so it never falls before the
		// cutoff. Older open rows with the same key can still be closed by this step.
		List<ServerEntity> off_servers = __list(ServerEntity.class, ql, cal.getTime());
		for(ServerEntity server : off_servers){
			server.setExitAt(now);
			entityManager.merge(server);
		}
	}
	
	
}
