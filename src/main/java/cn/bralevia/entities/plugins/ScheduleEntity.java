/*
 * Maps one schedule entry of T_SCHEDULE: when it happens, a type, free text and alarm settings.
 * Its number and flag fields use wrapper types, so each can be null and code that unboxes them
 * must check first.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A schedule entry of one user.
 */
@Entity
@Table(name = "T_SCHEDULE")
public class ScheduleEntity extends AbstractEntity {

	private static final long serialVersionUID = 156160018289834356L;

	/**
	 * TIMESTAMP keeps both the date and the time of day, which the alarm offset is counted from.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_EXECUTEAT")
	private Date executeAt;

	/**
	 * Index into the ScheduleDefine type options.
	 */
	@Column(name = "C_TYPE")
	private Integer type;

	@Lob
	@Column(name = "C_CONTENT")
	private String content;

	@Column(name = "C_ALARM")
	private Boolean alarm;

	/**
	 * Hours before executeAt.
	 */
	@Column(name = "C_ALARMTIME")
	private Long alarmTime;

	/**
	 * Index into the ScheduleDefine alarm type options.
	 */
	@Column(name = "C_ALARMTYPE")
	private Integer alarmType;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public ScheduleEntity() {
	}

	public Date getExecuteAt() {
		return executeAt;
	}

	public void setExecuteAt(Date executeAt) {
		this.executeAt = executeAt;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the Boolean wrapper, which may be null; using it directly in an if statement then
	 * throws a NullPointerException.
	 */
	public Boolean isAlarm() {
		return alarm;
	}

	public void setAlarm(Boolean alarm) {
		this.alarm = alarm;
	}

	/**
	 * By the field's own unit, executeAt at 15:00 with alarmTime 2 gives an alarm at 13:00;
	 * nothing here computes that time.
	 */
	public Long getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(Long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public Integer getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(Integer alarmType) {
		this.alarmType = alarmType;
	}

}
