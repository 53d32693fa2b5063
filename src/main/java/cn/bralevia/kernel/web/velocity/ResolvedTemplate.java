/*
 * Velocity Template subclass that adds nothing to what it inherits.
 */
package cn.bralevia.kernel.web.velocity;

import org.apache.velocity.Template;

public class ResolvedTemplate extends Template {
}
