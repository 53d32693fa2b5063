/*
 * Checks that service-config.xml, loaded relative to this class, yields a working DemoService, an
 * interface marked AutoImplements. Three DemoEntity rows are stored in one committed transaction,
 * then byName and byKind are called. The byKind(1) result is compared as a set of names, so row
 * order does not matter. The finally block closes the context even when an assertion fails.
 */
package org.springframework.context.annotation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.Test;
import org.springframework.context.annotation.demo.DemoEntity;
import org.springframework.context.annotation.demo.DemoService;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ServiceConfigDefinitionParserTest {

	@Test
	public void registersAWorkingImplementationOfAnAutoImplementsService() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("service-config.xml", getClass());
		try {
			EntityManager em = context.getBean(EntityManagerFactory.class).createEntityManager();
			em.getTransaction().begin();
			em.persist(new DemoEntity("a", 1));
			em.persist(new DemoEntity("b", 2));
			em.persist(new DemoEntity("c", 1));
			// The commit must come before the service calls so the rows are stored when its
			// queries run.
			em.getTransaction().commit();
			em.close();

			DemoService service = context.getBean(DemoService.class);
			assertEquals(Integer.valueOf(2), service.byName("b").getKind());
			Set<String> names = new HashSet<String>();
			for (DemoEntity entity : service.byKind(1)) {
				names.add(entity.getName());
			}
			assertEquals(new HashSet<String>(Arrays.asList("a", "c")), names);
		} finally {
			context.close();
		}
	}
}
