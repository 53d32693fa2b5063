/*
 * Maps DemoEntity to table T_DEMO, with the name in C_NAME and the kind in C_KIND; the rest of its
 * mapping comes from AbstractPersistable. JPA needs the no-argument constructor, and the test's
 * inserts use the two-argument one.
 */
package org.springframework.context.annotation.demo;

import cn.bralevia.kernel.support.entities.AbstractPersistable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "T_DEMO")
public class DemoEntity extends AbstractPersistable {

	private static final long serialVersionUID = 1L;

	@Column(name = "C_NAME")
	private String name;

	@Column(name = "C_KIND")
	private Integer kind;

	public DemoEntity() {
	}

	public DemoEntity(String name, Integer kind) {
		this.name = name;
		this.kind = kind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getKind() {
		return kind;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}
}
