/*
 * Holds the generated script, block and include fragments for one HTML builder, and can register
 * that builder's markup as a Velocity string template. Subclasses take these pieces from a
 * builder, and the template path comes from the given name and the builder's id.
 */
package cn.bralevia.kernel.web.resources;

import org.apache.velocity.runtime.resource.loader.StringResourceLoader;

public abstract class AbstractResourceRepository {

	protected static final String VM_EXT = ".vm";
	protected final String path;
	protected final String name;
	protected final StringBuilder script;
	protected final StringBuilder block;
	protected final StringBuilder includes;
	protected final String id;

	/**
	 * The fields keep the passed StringBuilder objects themselves, so appending through a getter
	 * changes the caller's builders too.
	 */
	public AbstractResourceRepository(String name, String id, StringBuilder includes, StringBuilder script, StringBuilder block) {
		this.includes = includes;
		this.script = script;
		this.block = block;
		this.id = id;
		// With name "user" and id "edit", name becomes "user.edit" and path "user.edit.vm".
		this.name = name + '.' + id;
		this.path = this.name + VM_EXT;
	}

	public String getName() {
		return name;
	}

	public StringBuilder getBlock() {
		return block;
	}

	public StringBuilder getIncludes() {
		return includes;
	}

	public StringBuilder getScript() {
		return script;
	}

	/**
	 * Stores the markup in StringResourceLoader's shared repository under path, replacing any
	 * template already stored under that path.
	 */
	public void putStringResource(StringBuilder html) {
		StringResourceLoader.getRepository().putStringResource(path, html.toString());
	}
}
