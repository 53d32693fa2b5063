/*
 * Checks that the VelocityEngine built by ResolvedVelocityConfigurer, in a context holding only it
 * and ResolvedResourceLoader, finds a template put into StringResourceLoader's static repository.
 * The engine must then render that template with the model's value. Try-with-resources closes the
 * context.
 */
package cn.bralevia.kernel.web.velocity;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ResolvedResourceLoaderTest {

	@Test
	public void rendersATemplatePutIntoTheStringRepository() throws Exception {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(
				ResolvedResourceLoader.class, ResolvedVelocityConfigurer.class)) {
			VelocityEngine engine = ctx.getBean(ResolvedVelocityConfigurer.class).getVelocityEngine();
			// The repository is static, so a template put there after the engine is built can
			// still be found by name.
			StringResourceLoader.getRepository().putStringResource("grid.1234.vm", "Hello $who");
			VelocityContext model = new VelocityContext();
			model.put("who", "kernel");
			StringWriter out = new StringWriter();
			engine.getTemplate("grid.1234.vm").merge(model, out);
			assertEquals("Hello kernel", out.toString());
		}
	}
}
