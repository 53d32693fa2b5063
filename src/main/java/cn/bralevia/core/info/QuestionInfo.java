package cn.bralevia.core.info;

/**
 * Read-model of a question: its text, the answer and whether it has been answered. Built by the
 * JPQL constructor expression in QuestionServiceImpl.
 */
public class QuestionInfo {

	private final String question;
	private final String answer;
	private final boolean answered;

	public QuestionInfo(String question, String answer, boolean answered) {
		this.question = question;
		this.answer = answer;
		this.answered = answered;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public boolean isAnswered() {
		return answered;
	}
}
