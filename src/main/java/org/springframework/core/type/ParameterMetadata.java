package org.springframework.core.type;

import org.springframework.asm.Type;

/**
 * One parameter of a service method, as read from the method descriptor.
 */
public class ParameterMetadata {

	private final Type type;

	public ParameterMetadata(Type type) {
		this.type = type;
	}

	/**
	 * The declared (erased) type; getClassName() gives e.g. "java.lang.String" or "int".
	 */
	public Type getType() {
		return type;
	}
}
