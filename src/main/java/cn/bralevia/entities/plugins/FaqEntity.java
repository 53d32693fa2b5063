package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * A frequently asked question of a subsystem, with its answer.
 */
@Entity
@Table(name = "T_FAQ")
public class FaqEntity extends AbstractEntity {

	private static final long serialVersionUID = -3058788307337272479L;

	/**
	 * Key of the subsystem (module) the question belongs to.
	 */
	@Column(name = "C_KEY")
	private String key;

	/**
	 * Index into the five FaqDefine level options.
	 */
	@Column(name = "C_LEVEL")
	private int level;

	@Column(name = "C_QUESTION", length = 1024)
	private String question;

	@Lob
	@Column(name = "C_ANSWER")
	private String answer;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public FaqEntity() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
