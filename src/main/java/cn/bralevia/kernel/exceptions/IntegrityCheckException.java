/*
 * Unchecked exception carrying an entity id and a count alongside a message built from a
 * StringBuilder; the no-argument form leaves id null and count zero.
 */
package cn.bralevia.kernel.exceptions;

public class IntegrityCheckException extends RuntimeException{
	private static final long serialVersionUID = -8280345186762088703L;

	private Long id;
	
	private int count;
	
	public IntegrityCheckException() {
	}

	public IntegrityCheckException(Long id, int count, StringBuilder msg) {
		super(msg.toString());
		this.id = id;
		this.count = count;
	}

	public Long getId() {
		return id;
	}

	public int getCount() {
		return count;
	}
}
