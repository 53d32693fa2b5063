/*
 * Maps one user question in T_QUESTION with optional contact fields and an answer block of flag,
 * text, answerer name and time. The class links none of these: setting the answer text leaves
 * answered false and answerAt null, so a caller answering a question sets each of them.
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
 * A question asked by a user, with the contact details given and the answer once there is one.
 */
@Entity
@Table(name = "T_QUESTION")
public class QuestionEntity extends AbstractEntity {

	private static final long serialVersionUID = -2310006635629486879L;

	@Column(name = "C_QUESTION", length = 2000)
	private String question;

	@Column(name = "C_CONTACTNAME")
	private String contactName;

	@Column(name = "C_CONTACTPHONE")
	private String contactPhone;

	@Column(name = "C_CONTACTEMAIL")
	private String contactEmail;

	/**
	 * A primitive boolean, false on a new question, and stored apart from answer, so a non-null
	 * answer does not by itself make it true.
	 */
	@Column(name = "C_ANSWERED")
	private boolean answered;

	/**
	 * A LOB, so the answer has no length cap here, unlike the question column capped at 2000
	 * characters.
	 */
	@Lob
	@Column(name = "C_ANSWER")
	private String answer;

	@Column(name = "C_ANSWERNAME")
	private String answerName;

	/**
	 * TIMESTAMP keeps both the date and the time of day; the value is null until setAnswerAt is
	 * called.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "C_ANSWERAT")
	private Date answerAt;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public QuestionEntity() {
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerName() {
		return answerName;
	}

	public void setAnswerName(String answerName) {
		this.answerName = answerName;
	}

	public Date getAnswerAt() {
		return answerAt;
	}

	public void setAnswerAt(Date answerAt) {
		this.answerAt = answerAt;
	}

}
