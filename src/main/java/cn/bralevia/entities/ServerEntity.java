/*
 * Maps one server record to the T_SERVER table as a plain JPA entity. Each field is bound to a
 * column by annotations and is reached only through its getter and setter pair, with no logic
 * between them. Identity and any shared columns come from AbstractPersistable. Three timestamps
 * record start, refresh and exit times. Only startAt is declared NOT NULL, so it must be set
 * before the entity is persisted, while refreshAt and exitAt may stay null.
 */
package cn.bralevia.entities;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "T_SERVER")
public class ServerEntity extends AbstractPersistable {

	private static final long serialVersionUID = -6464486622831664327L;

	/**
	 * Length 500 caps the generated VARCHAR column, but the setter does no length check, so any
	 * limit is enforced only by the database.
	 */
	@Column(name = "C_IPS", length = 500)
	private String ips;

	/**
	 * Capped at 40 characters in the schema; as with ips, nothing in this class enforces that
	 * limit.
	 */
	@Column(name = "C_KEY", length = 40)
	private String key;

	/**
	 * Stored with both date and time, and the column is NOT NULL, so persisting while startAt is
	 * null is rejected.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_STARTAT", nullable = false)
	private Date startAt;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_REFRESHAT")
	private Date refreshAt;

	/**
	 * A primitive int, so an entity whose type was never set holds 0 rather than null.
	 */
	@Column(name = "C_TYPE")
	private int type;

	/**
	 * This and the other info columns give no length, so their size is the provider's default for
	 * a string column.
	 */
	@Column(name = "C_OSINFO")
	private String osInfo;

	@Column(name = "C_JVMINFO")
	private String jvmInfo;

	@Column(name = "C_SERVERINFO")
	private String serverInfo;

	@Column(name = "C_CPUINFO")
	private String cpuInfo;

	@Column(name = "C_MEMORYINFO")
	private String memoryInfo;

	@Column(name = "C_HARDDISKINFO")
	private String hardDiskInfo;

	@Column(name = "C_OTHERHARDWAREINFO")
	private String otherHardwareInfo;

	/**
	 * Nullable timestamp that stays null until setExitAt is called with a value.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_EXITAT")
	private Date exitAt;

	public Date getStartAt() {
		return startAt;
	}

	public void setStartAt(Date startAt) {
		this.startAt = startAt;
	}

	public Date getRefreshAt() {
		return refreshAt;
	}

	public void setRefreshAt(Date refreshAt) {
		this.refreshAt = refreshAt;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIps() {
		return ips;
	}

	public void setIps(String ips) {
		this.ips = ips;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Date getExitAt() {
		return exitAt;
	}

	public void setExitAt(Date exitAt) {
		this.exitAt = exitAt;
	}

	public String getCpuInfo() {
		return cpuInfo;
	}

	public void setCpuInfo(String cpuInfo) {
		this.cpuInfo = cpuInfo;
	}

	public String getMemoryInfo() {
		return memoryInfo;
	}

	public void setMemoryInfo(String memoryInfo) {
		this.memoryInfo = memoryInfo;
	}

	public String getHardDiskInfo() {
		return hardDiskInfo;
	}

	public void setHardDiskInfo(String hardDiskInfo) {
		this.hardDiskInfo = hardDiskInfo;
	}

	public String getOtherHardwareInfo() {
		return otherHardwareInfo;
	}

	public void setOtherHardwareInfo(String otherHardwareInfo) {
		this.otherHardwareInfo = otherHardwareInfo;
	}

	public String getJvmInfo() {
		return jvmInfo;
	}

	public void setJvmInfo(String jvmInfo) {
		this.jvmInfo = jvmInfo;
	}

	public String getOsInfo() {
		return osInfo;
	}

	public void setOsInfo(String osInfo) {
		this.osInfo = osInfo;
	}

	public String getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}

}
