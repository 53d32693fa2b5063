package cn.bralevia.kernel.web.velocity;

import org.apache.velocity.runtime.resource.loader.StringResourceLoader;
import org.springframework.stereotype.Component;

/**
 * Velocity's "resolved" loader (see ResolvedVelocityConfigurer): serves the templates the kernel
 * keeps in memory. Being a StringResourceLoader with the default settings, its init creates (or
 * joins) the static repository that StringResourceLoader.getRepository() returns, where
 * AbstractResourceRepository puts the generated "name.id.vm" templates.
 */
@Component
public class ResolvedResourceLoader extends StringResourceLoader {
}
