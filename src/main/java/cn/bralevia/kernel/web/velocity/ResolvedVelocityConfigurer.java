/*
 * Extends Spring's Velocity setup so the engine can also load resources through a Spring-injected
 * ResolvedResourceLoader, registered under the loader name "resolved".
 */
package cn.bralevia.kernel.web.velocity;

import org.apache.velocity.app.VelocityEngine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.view.velocity.VelocityConfigurer;

public class ResolvedVelocityConfigurer extends VelocityConfigurer {
	@Autowired
	private ResolvedResourceLoader resolvedResourceLoader;
	@Override
	protected void postProcessVelocityEngine(VelocityEngine velocityEngine) {
		super.postProcessVelocityEngine(velocityEngine);
		// addProperty appends to the existing loader list, so the loaders set up by the superclass
		// stay in place and are tried before this one.
		velocityEngine.addProperty("resource.loader", "resolved");
		velocityEngine.setProperty("resolved.resource.loader.class", ResolvedResourceLoader.class.getName());
        // Handing over the injected bean lets the engine use this instance instead of creating its
        // own from the class name.
        velocityEngine.setProperty("resolved.resource.loader.instance", resolvedResourceLoader);
		
	}
}
