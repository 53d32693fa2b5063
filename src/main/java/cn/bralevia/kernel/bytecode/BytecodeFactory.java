/*
 * Static entry points that build generated converters. Each turns a domain, condition or config
 * class into a descriptor through DescriptorFactory, hands it with the Spring ApplicationContext
 * to the matching ASM builder, and returns what build() yields. Only the reader path inspects the
 * Transform annotation itself; the writer passes it on unchecked.
 */
package cn.bralevia.kernel.bytecode;

import cn.bralevia.kernel.annotations.ReadModel;
import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.bytecode.asm.ASMConfigBuilder;
import cn.bralevia.kernel.bytecode.asm.ASMQueryBuilder;
import cn.bralevia.kernel.bytecode.asm.ASMReaderBuilder;
import cn.bralevia.kernel.bytecode.asm.ASMWriterBuilder;
import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;

import org.springframework.context.ApplicationContext;

public class BytecodeFactory {
	/**
	 * Init method name the reader uses when the domain class carries no Transform annotation.
	 */
	private static final String DEFAULT_INIT_READER = "initReader";

	public static EntityReader reader(ApplicationContext applicationContext,
			Class<?> domainClass, EntityDescriptor entityDescriptor) throws Exception {
		return reader(applicationContext, DescriptorFactory.objectDescriptor(domainClass), entityDescriptor);
	}

	public static EntityReader reader(ApplicationContext applicationContext,
			ObjectDescriptor objectDescriptor, EntityDescriptor entityDescriptor) throws Exception{
		ReadModel read;
		Transform transform = objectDescriptor.getAnnotation(Transform.class);
		String initReader;
		// Without Transform, reading uses OPTIMIZE mode and the default init name; with it, both
		// come from the annotation.
		if(null == transform){
			initReader = DEFAULT_INIT_READER;
			read = ReadModel.OPTIMIZE;
		}else{
			read = transform.read();
			// NONE marks the class as write-only, so building a reader fails at once with a
			// RuntimeException.
			if(read == ReadModel.NONE)
				throw new RuntimeException("只写模式，不能从数据库实体里读值！");
			initReader = transform.initReader();
		}
		return new ASMReaderBuilder(read, initReader, applicationContext, objectDescriptor, entityDescriptor).build();
	}

	public static EntityWriter writer(ApplicationContext applicationContext,
			Class<?> domainClass, EntityDescriptor entityDescriptor) throws Exception {
		ObjectDescriptor objectDescriptor = DescriptorFactory.objectDescriptor(domainClass);
		// The annotation can be null here, as the reader's null check shows, and the writer
		// builder receives it as is.
		return new ASMWriterBuilder(objectDescriptor.getAnnotation(Transform.class), applicationContext, objectDescriptor, entityDescriptor).build();
	}

	public static QueryConverter query(ApplicationContext applicationContext,
			Class<?> conditionClass, EntityDescriptor entityDescriptor) throws Exception {
		return new ASMQueryBuilder(applicationContext, entityDescriptor, DescriptorFactory.queryDescriptor(conditionClass)).build();
	}

	/**
	 * Config classes need no entity descriptor, only their own config descriptor.
	 */
	public static ConfigConverter config(
			ApplicationContext applicationContext, Class<?> configClass) throws Exception {
		return new ASMConfigBuilder(applicationContext, DescriptorFactory.configDescriptorImpl(configClass)).build();
	}
}
