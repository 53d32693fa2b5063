/*
 * Generates a ConfigConverter subclass whose set and get move a config object's properties to and
 * from stored string values through ConfigHandler. The generated constructor stores
 * objectDescriptor.md5() in configDomain, and every ConfigHandler is built with that value. set
 * converts each property to a String, runs its Unique and Keyword checks and saves it against the
 * list from loadEntities. After the loop it calls remove with that list. get reads a
 * name-to-string map from loadMap, parses each value back into the config object and returns that
 * object.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.entities.plugins.ConfigEntity;
import cn.bralevia.kernel.annotations.Keyword;
import cn.bralevia.kernel.annotations.ObjectClass;
import cn.bralevia.kernel.annotations.Unique;
import cn.bralevia.kernel.bytecode.ConfigConverter;
import cn.bralevia.kernel.bytecode.ConfigHandler;
import cn.bralevia.kernel.descriptors.ConfigDescriptor;
import cn.bralevia.kernel.descriptors.ConfigPropertyAccessor;
import cn.bralevia.kernel.events.BaseEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;
import org.springframework.context.ApplicationContext;

/**
 * 构建配置对象的存取转换器，配置项按属性名以字符串形式保存
 */
public class ASMConfigBuilder extends ASMAbstractBuilder<ConfigConverter, ConfigDescriptor>{
	
	public ASMConfigBuilder(ApplicationContext applicationContext, ConfigDescriptor configDescriptor){
		super(applicationContext, ConfigConverter.class, ConfigEntity.class, configDescriptor);
	}

	@Override
	protected void internalBuild() throws Exception {
		Constructor<ConfigHandler> handlerInit = ConfigHandler.class.getConstructor(EntityManager.class, BaseEvent.class, String.class);
		
		String chdes = Type.getConstructorDescriptor(handlerInit);
		// Slot 0 is this, and slots 1 and 2 are the EntityManager and BaseEvent parameters. __list
		// and __map share slot 5 because the list lives only in set and the map only in get.
		int __this = 0;
		int __manager = 1;
		int __event = 2;
		int __config = 3;
		int __handler = 4;
		int __list = 5;
		int __map = 5;
		int __value = 6;
		
		String fdes = "Ljava/lang/String;";
		String fn = "configDomain";
		
		constructor.visitVarInsn(ALOAD, __this);
		constructor.visitLdcInsn(this.objectDescriptor.md5());
		constructor.visitFieldInsn(PUTFIELD, classPath, fn, fdes);
		
		// Both methods are opened before the property loop so that one pass appends each
		// property's instructions to both of them.
		MethodVisitor setter = _visitMethod("set", EntityManager.class, BaseEvent.class);
		MethodVisitor getter = _visitMethod("get", EntityManager.class, BaseEvent.class);
		
		String eventPath = Type.getInternalName(BaseEvent.class);
		String handlerPath = Type.getInternalName(ConfigHandler.class);
		
		setter.visitVarInsn(ALOAD, __event);
		setter.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getSource", "()Ljava/lang/Object;");
		setter.visitTypeInsn(CHECKCAST, this.objectPath);
		setter.visitVarInsn(ASTORE, __config);
		
		setter.visitTypeInsn(NEW, handlerPath);
		setter.visitInsn(DUP);
		setter.visitVarInsn(ALOAD, __manager);
		setter.visitVarInsn(ALOAD, __event);
		setter.visitVarInsn(ALOAD, __this);
		setter.visitFieldInsn(GETFIELD, classPath, fn, fdes);
		setter.visitMethodInsn(INVOKESPECIAL, handlerPath, "<init>", chdes);
		// The handler is kept in slot 4 because every uniqueCheck and save call below loads it
		// again.
		setter.visitVarInsn(ASTORE, __handler);
		setter.visitVarInsn(ALOAD, __handler);
		setter.visitMethodInsn(INVOKEVIRTUAL, handlerPath, "loadEntities", "()Ljava/util/List;");
		setter.visitVarInsn(ASTORE, __list);
		
		Label ifnull = new Label();
		getter.visitVarInsn(ALOAD, __event);
		getter.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getSource", "()Ljava/lang/Object;");
		getter.visitTypeInsn(CHECKCAST, this.objectPath);
		getter.visitVarInsn(ASTORE, __config);
		
		getter.visitVarInsn(ALOAD, __config);
		// The jump goes to the label named ifnull when the source is non-null. A new config object
		// is therefore made with its no-argument constructor only when the event carries none.
		getter.visitJumpInsn(IFNONNULL, ifnull);
		getter.visitTypeInsn(NEW, this.objectPath);
		getter.visitInsn(DUP);
		getter.visitMethodInsn(INVOKESPECIAL, this.objectPath, "<init>", "()V");
		getter.visitVarInsn(ASTORE, __config);
		
		getter.visitLabel(ifnull);
		
		getter.visitTypeInsn(NEW, handlerPath);
		getter.visitInsn(DUP);
		getter.visitVarInsn(ALOAD, __manager);
		getter.visitVarInsn(ALOAD, __event);
		getter.visitVarInsn(ALOAD, __this);
		getter.visitFieldInsn(GETFIELD, classPath, fn, fdes);
		getter.visitMethodInsn(INVOKESPECIAL, handlerPath, "<init>", chdes);
		getter.visitVarInsn(ASTORE, __handler);
		getter.visitVarInsn(ALOAD, __handler);
		getter.visitMethodInsn(INVOKEVIRTUAL, handlerPath, "loadMap", "()Ljava/util/Map;");
		getter.visitVarInsn(ASTORE, __map);
		
		// The descriptor of save(ConfigHandler, List, String, String) is read from
		// ConfigConverter's own declaration, and each per-property call reuses it.
		String saveDes = getDes("save", ConfigHandler.class, List.class, String.class, String.class);
		
		for(ConfigPropertyAccessor cpa : ((ConfigDescriptor)this.objectDescriptor).values()){
			Method gm = cpa.getter();
			Method sm = cpa.setter();
			Class<?> ct = cpa.getType();
			
			// The property's current value is pushed on the set side; the branches below turn it
			// into the String that is stored into slot 6.
			setter.visitVarInsn(ALOAD, __config);
			setter.visitMethodInsn(INVOKEVIRTUAL, this.objectPath, gm.getName(), Type.getMethodDescriptor(gm));
			
			getter.visitVarInsn(ALOAD, __map);
			getter.visitLdcInsn(cpa.getName());
			// A missing key makes Map.get return null, which the branches below either skip or
			// pass on.
			getter.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
			getter.visitTypeInsn(CHECKCAST, "java/lang/String");
			getter.visitVarInsn(ASTORE, __value);
			
			// Every type but String and Date skips the setter on a null stored value, so the field
			// keeps its default.
			if(ct.isPrimitive()){
				// A fresh label is made for each property; the earlier label object has already
				// been placed in get.
				ifnull = new Label();
				getter.visitVarInsn(ALOAD, __value);
				getter.visitJumpInsn(IFNULL, ifnull);
				
				// The StringDescriptor for the primitive type emits the set-side conversion of the
				// value to the string that is stored.
				StringDescriptor sd = new StringDescriptor(ct);
				sd.visitMethodInsn(setter);
				
				getter.visitVarInsn(ALOAD, __config);
				getter.visitVarInsn(ALOAD, __value);
				
				// The parse call matches the primitive, so the stored "42" for an int becomes 42.
				// A malformed number throws NumberFormatException out of get, while parseBoolean
				// gives false for anything but "true", ignoring case.
				if(int.class.equals(ct)){
					getter.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "parseInt", "(Ljava/lang/String;)I");
				}else if(long.class.equals(ct)){
					getter.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "parseLong",	"(Ljava/lang/String;)J");
				}else if(double.class.equals(ct)){
					getter.visitMethodInsn(INVOKESTATIC, "java/lang/Double", "parseDouble",	"(Ljava/lang/String;)D");
				}else if(float.class.equals(ct)){
					getter.visitMethodInsn(INVOKESTATIC, "java/lang/Float", "parseFloat",	"(Ljava/lang/String;)F");
				}else if(boolean.class.equals(ct)){
					getter.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "parseBoolean",	"(Ljava/lang/String;)Z");
				}else if(short.class.equals(ct)){
					getter.visitMethodInsn(INVOKESTATIC, "java/lang/Short", "parseShort",	"(Ljava/lang/String;)S");
				}else if(byte.class.equals(ct)){
					getter.visitMethodInsn(INVOKESTATIC, "java/lang/Byte", "parseByte",	"(Ljava/lang/String;)B");
				}else{
					// The only primitive left is char. String.valueOf(char) stored the character
					// itself, so its first character is read back.
					getter.visitInsn(ICONST_0);
					getter.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "charAt", "(I)C");
				}
				getter.visitMethodInsn(INVOKEVIRTUAL, this.objectPath, sm.getName(), Type.getMethodDescriptor(sm));
				
				getter.visitLabel(ifnull);
				
			}else if(Date.class.equals(ct)){
				// Date goes through StringHelper in both directions, and unlike the other
				// non-String branches, get emits no null test before toDatetime and the setter.
				setter.visitMethodInsn(INVOKESTATIC, "cn/bralevia/kernel/util/StringHelper",
						"datetime2String", "(Ljava/util/Date;)Ljava/lang/String;");
				getter.visitVarInsn(ALOAD, __config);
				getter.visitVarInsn(ALOAD, __value);
				getter.visitMethodInsn(INVOKESTATIC, "cn/bralevia/kernel/util/StringHelper",
						"toDatetime", "(Ljava/lang/String;)Ljava/util/Date;");
				getter.visitMethodInsn(INVOKEVIRTUAL, this.objectPath, sm.getName(), Type.getMethodDescriptor(sm));
			}else if(!String.class.equals(ct)){
				// A null value is turned into a null String rather than calling toString on it.
				setter.visitInsn(ACONST_NULL);
				setter.visitMethodInsn(INVOKESTATIC, "java/util/Objects", "toString", "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/String;");
				Label skip = new Label();
				getter.visitVarInsn(ALOAD, __value);
				getter.visitJumpInsn(IFNULL, skip);
				try{
					// The lookup finds a valueOf(String) declared on the type itself, as on
					// Integer or on an enum, so "7" becomes Integer.valueOf("7"). INVOKESTATIC
					// then assumes that method is static.
					Method vof = ct.getDeclaredMethod("valueOf", String.class);
					String des = Type.getInternalName(ct);
					getter.visitVarInsn(ALOAD, __config);
					getter.visitVarInsn(ALOAD, __value);
					getter.visitMethodInsn(INVOKESTATIC, des, "valueOf", Type.getMethodDescriptor(vof));
					getter.visitMethodInsn(INVOKEVIRTUAL, this.objectPath, sm.getName(), Type.getMethodDescriptor(sm));
				}catch(Exception ex){
					// Character has no valueOf(String), so the first character of the stored text
					// is read back.
					if(Character.class.equals(ct)){
						getter.visitVarInsn(ALOAD, __config);
						getter.visitVarInsn(ALOAD, __value);
						getter.visitInsn(ICONST_0);
						getter.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "charAt", "(I)C");
						getter.visitMethodInsn(INVOKESTATIC, "java/lang/Character", "valueOf",	"(C)Ljava/lang/Character;");
						getter.visitMethodInsn(INVOKEVIRTUAL, this.objectPath, sm.getName(), Type.getMethodDescriptor(sm));
					}else{
						// The ObjectClass annotation can name the class to construct in place of
						// the property type. That class needs a public String constructor, as in
						// new BigDecimal("1.5"). If none exists, nothing is emitted and get leaves
						// the property as it is.
						ObjectClass oc = cpa.getAnnotation(ObjectClass.class);
						Class<?> tryClass = null == oc ? ct : oc.value();
						try{
							Constructor<?> con = tryClass.getConstructor(String.class);
							
							String tcDes = Type.getInternalName(tryClass);
							getter.visitVarInsn(ALOAD, __config);
							getter.visitTypeInsn(NEW, tcDes);
							getter.visitInsn(DUP);
							getter.visitVarInsn(ALOAD, __value);
							getter.visitMethodInsn(INVOKESPECIAL, tcDes, "<init>", Type.getConstructorDescriptor(con));
							getter.visitMethodInsn(INVOKEVIRTUAL, this.objectPath, sm.getName(), Type.getMethodDescriptor(sm));
						}catch(Exception ex0){}
					}
				}
				getter.visitLabel(skip);
			}else{
				// A String is passed as stored, so a missing key sets the property to null.
				getter.visitVarInsn(ALOAD, __config);
				getter.visitVarInsn(ALOAD, __value);
				getter.visitMethodInsn(INVOKEVIRTUAL, this.objectPath, sm.getName(), Type.getMethodDescriptor(sm));
			}
			
			// The converted String in slot 6 is what the Unique and Keyword checks and save all
			// read.
			setter.visitVarInsn(ASTORE, __value);
			
			Unique unique = cpa.getAnnotation(Unique.class);
			if (null != unique) {
				setter.visitVarInsn(ALOAD, __this);
				setter.visitVarInsn(ALOAD, __handler);
				setter.visitLdcInsn(cpa.getName());
				setter.visitVarInsn(ALOAD, __value);
				setter.visitLdcInsn(unique.value());
				// uniqueCheck(handler, name, value, unique.value()) runs on the generated object
				// before the value is saved.
				visitMethodInsn(setter, "uniqueCheck", ConfigHandler.class, String.class, String.class, String.class);
			}

			Keyword keyword = cpa.getAnnotation(Keyword.class);
			if(null != keyword){
				// KeywordChecker decides which checks apply. The array check takes only the value,
				// while the database check takes the EntityManager and the value.
				KeywordChecker kChecker = new KeywordChecker(keyword, this);
				if(kChecker.checkArray()){
					setter.visitVarInsn(ALOAD, __value);
					kChecker.checkArray(setter);
				}
				if(kChecker.checkDB()){
					setter.visitVarInsn(ALOAD, __manager);
					setter.visitVarInsn(ALOAD, __value);
					kChecker.checkDB(setter);
				}
			}
			
			setter.visitVarInsn(ALOAD, __this);
			setter.visitVarInsn(ALOAD, __handler);
			setter.visitVarInsn(ALOAD, __list);
			setter.visitLdcInsn(cpa.getName());
			setter.visitVarInsn(ALOAD, __value);
			
			// save(handler, list, name, value) is called once for each property, all against the
			// same list.
			setter.visitMethodInsn(INVOKEVIRTUAL, classPath, "save", saveDes);
		}
		
		setter.visitVarInsn(ALOAD, __this);
		setter.visitVarInsn(ALOAD, __manager);
		setter.visitVarInsn(ALOAD, __list);
		
		// remove(manager, list) runs once, after all properties have been saved.
		visitMethodInsn(setter, "remove", EntityManager.class, List.class);
		
		_return(setter, RETURN);
		
		getter.visitVarInsn(ALOAD, __config);
		_return(getter, ARETURN);
	}
	
	/**
	 * The call is INVOKEVIRTUAL on the generated class, with its descriptor taken from
	 * ConfigConverter's declared method of that name and those parameter types.
	 */
	private void visitMethodInsn(MethodVisitor visitor, String name, Class<?>... pts) throws Exception{
		visitor.visitMethodInsn(INVOKEVIRTUAL, classPath, name, getDes(name, pts));
	}
	
	private String getDes(String name, Class<?>... parameterTypes) throws Exception{
		return Type.getMethodDescriptor(parentClass.getDeclaredMethod(name, parameterTypes));
	}
}
