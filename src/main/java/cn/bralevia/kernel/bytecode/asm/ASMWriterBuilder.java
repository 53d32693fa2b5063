/*
 * Generates the bytecode of an EntityWriter class that copies an object's properties onto a
 * persistence entity. internalBuild sorts the object's properties by write mode and emits one
 * private init method for the properties written on both insert and update. Then, according to the
 * class-level WriteModel, it emits public writeInsert and writeUpdate overloads, each forwarding
 * to a private worker. Each worker stamps audit fields from the event, calls the object's optional
 * initWriter hook and the init method, applies its mode-only properties and returns the entity.
 * ASMWriterProperty.init registers embedded intermediates through put, and the init method visits
 * those entries first.
 */
package cn.bralevia.kernel.bytecode.asm;

import static org.springframework.asm.Opcodes.ACC_PRIVATE;
import static org.springframework.asm.Opcodes.ALOAD;
import static org.springframework.asm.Opcodes.ARETURN;
import static org.springframework.asm.Opcodes.CHECKCAST;
import static org.springframework.asm.Opcodes.DUP;
import static org.springframework.asm.Opcodes.INVOKESPECIAL;
import static org.springframework.asm.Opcodes.INVOKEVIRTUAL;
import static org.springframework.asm.Opcodes.NEW;
import static org.springframework.asm.Opcodes.RETURN;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.annotations.AppendProperty;
import cn.bralevia.kernel.annotations.Transform;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.annotations.WriteModel;
import cn.bralevia.kernel.bytecode.EntityWriter;
import cn.bralevia.kernel.descriptors.ClassPropertyAccessor;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.entities.Persistable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;
import org.springframework.context.ApplicationContext;

public class ASMWriterBuilder extends ASMAbstractConvertBuilder<EntityWriter>{
	/**
	 * Class-level write mode; in internalBuild it decides whether the insert worker, the update
	 * worker, both or neither are emitted.
	 */
	private final WriteModel model;
	/**
	 * Generated names for the three private methods, so they cannot clash with members of the
	 * built class; the public overloads call insertName and updateName, and parseWriter calls
	 * initName.
	 */
	private final String initName = IdGenerator.build();
	private final String insertName = IdGenerator.build();
	private final String updateName = IdGenerator.build();
	/**
	 * Both descriptors are built in the constructor and take (event, manager, entity, object);
	 * initDes returns void and writerDes returns the entity.
	 */
	private final String initDes, writerDes;
	
	/**
	 * BOTH equals INSERTONLY | UPDATEONLY; a property left at BOTH goes into the init method that
	 * both workers call.
	 */
	protected final static int UPDATEONLY = 2, INSERTONLY = 1, BOTH = 3;
	
	/**
	 * Name of an optional method on the object class that takes the entity; parseWriter calls it
	 * before the init method when it can be found.
	 */
	protected final String initWriter;
	
	/**
	 * Embedded intermediate entries keyed by mapped name; put fills them while properties
	 * initialise, and the init method visits them before any property.
	 */
	protected final Map<String, WriterInitProperty> initializeProperties;
	
	public ASMWriterBuilder(
			Transform transform, 
			ApplicationContext applicationContext, 
			ObjectDescriptor objectDescriptor,
			EntityDescriptor entityDescriptor) {
		super(applicationContext, EntityWriter.class, objectDescriptor, entityDescriptor, OperateEvent.class);
		this.model = transform.write();
		this.initWriter = transform.initWriter();
		// Example: with event, manager, entity and object paths a/E, a/M, a/Ent and a/Obj this is
		// (La/E;La/M;La/Ent;La/Obj;), which then gets the suffix La/Ent; for writerDes or V for
		// initDes.
		String des = "(L"+eventPath+";L"+managerPath+";L"+entityPath+";L"+objectPath+";)";
		this.writerDes = des + "L"+entityPath+";";
		this.initDes = des + "V";
		this.initializeProperties = new HashMap<>(2);
	}
	
	/**
	 * Returns the existing entry when the name is already present, so duplicates share one
	 * WriterInitProperty and the first accessor registered under a name is kept; otherwise it
	 * creates and stores a new entry with a null second argument.
	 */
	public WriterInitProperty put(String name, ClassPropertyAccessor initializeProperty){
		WriterInitProperty ip = this.initializeProperties.get(name);
		if(null == ip){
			ip = new WriterInitProperty(initializeProperty, null);
			this.initializeProperties.put(name, ip);
		}
		return ip;
	}
	
	/**
	 * Opens a private method with the (event, manager, entity, object) descriptor; as parseWriter
	 * shows, the returned event's setterPoint addresses the entity and its getterPoint the object,
	 * and all later emits for that method go through its writer.
	 */
	private ASMEvent write_start(String name, String des){
		MethodVisitor writer = this.visitMethod(ACC_PRIVATE, name, des, null, null);
		writer.visitCode();
		return new ASMEvent(writer, 3, 4, 5);//locals: 1=event, 2=manager, 3=entity, 4=object
	}

	@Override
	protected void internalBuild() throws Exception {
		// items collects properties limited to insert or update, and boths those written in either
		// case; priority properties go to the head of their list.
		List<ASMWriterProperty> items = new ArrayList<>(this.objectDescriptor.size());
		List<ASMWriterProperty> boths = new ArrayList<>(objectDescriptor.size());
		for (ObjectPropertyAccessor objectProperty : ((ObjectDescriptor) this.objectDescriptor).values()) {
			// Properties marked AppendProperty are never written.
			if(objectProperty.isAnnotationPresent(AppendProperty.class)) continue;
			boolean ignoreNull;
			String name;
			WriteModel model = null;
			TransformField transformField = objectProperty.getAnnotation(TransformField.class);
			if(null != transformField){
				model = transformField.writable();
				if(model == WriteModel.NONE) continue;
				// Resolves the entity property path from the annotation value; for a property
				// named owner, "" gives owner, "dept." gives dept.owner, ".id" gives owner.id
				// (startsWith is tested before endsWith ".id"), "dept.id" gives dept, and a value
				// with '[' after its first character is skipped.
				name = transformField.value();
				if("".equals(name)){
					name = objectProperty.getName();
				}else if(name.endsWith(".")){
					name = name + objectProperty.getName();
				}else if(name.startsWith(".")){
					name = objectProperty.getName() + name;
				}else if(name.endsWith(".id")){
					name = name.substring(0, name.length() - 3);
				}else if(name.indexOf('[') > 0){
					continue;
				}
				ignoreNull = transformField.writeIgnoreNull();
			}else{
				// Without TransformField the entity property with the same name is used, and null
				// values are written too.
				name = objectProperty.getName();
				ignoreNull = false;
			}
			List<ASMWriterProperty> properties = boths;
			EntityPropertyAccessor entityProperty = this.entityDescriptor.get(name);
			// Object properties with no matching entity property are skipped silently.
			if(null == entityProperty) continue;
			ASMWriterProperty propertyWriter = new ASMWriterProperty(this, name, objectProperty, entityProperty, ignoreNull);
			// init chooses the parser, which can set model to INSERTONLY or set priority, so it
			// must run before the mode checks below.
			propertyWriter.init();
			
			// An explicit UPDATEONLY or INSERTONLY annotation overrides the mode that init set;
			// WRITABLE or no annotation leaves that mode unchanged.
			if(model == WriteModel.UPDATEONLY){
				propertyWriter.model = UPDATEONLY;
			}else if(model == WriteModel.INSERTONLY){
				propertyWriter.model = INSERTONLY;
			}
			if(propertyWriter.model != BOTH){
				properties = items;
			}
			// Priority properties are inserted at index 0, so among themselves the last one found
			// is emitted first.
			if(propertyWriter.priority){
				properties.add(0, propertyWriter);
			}else{
				properties.add(propertyWriter);
			}
		}
		// The init method first builds the registered embedded intermediates and then writes every
		// BOTH property, so these run before any mode-specific property in a worker.
		ASMEvent event = this.write_start(initName, initDes);
		for(WriterInitProperty initProperty : initializeProperties.values()){
			initProperty.visitInit(event);
		}
		for(ASMAbstractProperty property : boths){
			property.parseProperty(event);
		}
		event.writer.visitInsn(RETURN);
		event.writer.visitMaxs(0, 0);
		event.writer.visitEnd();
		
		// Workers are emitted only for these three class-level modes; with any other mode the
		// class has just the init method.
		if(this.model == WriteModel.WRITABLE){
			this.insertWriter(items);
			this.updateWriter(items);
		}else if(this.model == WriteModel.INSERTONLY){
			this.insertWriter(items);
		}else if(this.model == WriteModel.UPDATEONLY){
			this.updateWriter(items);
		}
		boths = null;
		items = null;
	}
	
	/**
	 * Emits the shared prologue of a worker: object.initWriter(entity) when the object class has
	 * such a method taking the entity class, then this.init(event, manager, entity, object).
	 */
	private void parseWriter(ASMEvent event)throws Exception{
		Method init;
		try{
			// If the lookup throws, no hook call is emitted and generation continues.
			init = ((ObjectDescriptor) this.objectDescriptor).getMethod(initWriter, this.entityDescriptor.toClass());
			event.writer.visitVarInsn(ALOAD, event.getterPoint);
			event.writer.visitVarInsn(ALOAD, event.setterPoint);
			event.writer.visitMethodInsn(INVOKEVIRTUAL, objectPath, init.getName(), Type.getMethodDescriptor(init), false);
		}catch(Exception ex){
			//如果对象中没有初始化方法
		}
		// Pushes the arguments in initDes order: this, event, manager, entity, object.
		event.writer.visitVarInsn(ALOAD, 0);
		event.writer.visitVarInsn(ALOAD, 1);
		event.writer.visitVarInsn(ALOAD, 2);
		event.writer.visitVarInsn(ALOAD, event.setterPoint);
		event.writer.visitVarInsn(ALOAD, event.getterPoint);
		event.writer.visitMethodInsn(INVOKEVIRTUAL, classPath, initName, initDes, false);
	}
	
	/**
	 * Ends a worker by returning the entity held in the setter slot.
	 */
	private void writerReturn(ASMEvent event){
		event.writer.visitVarInsn(ALOAD, event.setterPoint);
		event.writer.visitInsn(ARETURN);
		event.writer.visitMaxs(0, 0);
		event.writer.visitEnd();
	}
	
	/**
	 * Emits the two public writeInsert overloads and the private insert worker; properties holds
	 * only non-BOTH properties, and the INSERTONLY ones among them are written here.
	 */
	private void insertWriter(List<ASMWriterProperty> properties) throws Exception{
		MethodVisitor writer;
		// writeInsert(object, event, manager) creates a new entity with its no-arg constructor and
		// passes it with the cast object to the worker, whose argument order is event, manager,
		// entity, object.
		writer = this._visitMethod("writeInsert", Object.class, OperateEvent.class, EntityManager.class);
		writer.visitVarInsn(ALOAD, 0);
		writer.visitVarInsn(ALOAD, 2);
		writer.visitVarInsn(ALOAD, 3);
		writer.visitTypeInsn(NEW, entityPath);
		writer.visitInsn(DUP);
		writer.visitMethodInsn(INVOKESPECIAL, entityPath, "<init>","()V", false);
		writer.visitVarInsn(ALOAD, 1);
		writer.visitTypeInsn(CHECKCAST, objectPath);
		writer.visitMethodInsn(INVOKEVIRTUAL, classPath, insertName, writerDes, false);
		writer.visitInsn(ARETURN);
		writer.visitMaxs(0, 0);
		writer.visitEnd();
		
		// The Persistable overload passes the entity from local 4, cast to the entity type,
		// instead of creating a new one.
		writer = this._visitMethod("writeInsert", Object.class, OperateEvent.class, EntityManager.class, Persistable.class);
		writer.visitVarInsn(ALOAD, 0);
		writer.visitVarInsn(ALOAD, 2);
		writer.visitVarInsn(ALOAD, 3);
		writer.visitVarInsn(ALOAD, 4);
		writer.visitTypeInsn(CHECKCAST, entityPath);
		writer.visitVarInsn(ALOAD, 1);
		writer.visitTypeInsn(CHECKCAST, objectPath);
		writer.visitMethodInsn(INVOKEVIRTUAL, classPath, insertName, writerDes, false);
		writer.visitInsn(ARETURN);
		writer.visitMaxs(0, 0);
		writer.visitEnd();
		
		ASMEvent event = this.write_start(insertName, writerDes);
		writer = event.writer;
		
		// When entityDescriptor.is(1) is true, all four creation audit setters are called
		// unconditionally; otherwise each setter is called only if the entity has that property.
		if(this.entityDescriptor.is(1)){
			//创建人ID, 所有者ID, 创建时间, 创建人
			writer.visitVarInsn(ALOAD, event.setterPoint);
			// Each group loads the entity and the event, calls an event getter and passes the
			// result to the entity setter; ownerId takes a primitive long from toOwnerId.
			writer.visitVarInsn(ALOAD, 1);
			writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getId", "()Ljava/lang/Long;", false);
			writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setCreatorId", "(Ljava/lang/Long;)V", false);
			
			writer.visitVarInsn(ALOAD, event.setterPoint);
			writer.visitVarInsn(ALOAD, 1);
			writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "toOwnerId", "()J", false);
			writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setOwnerId", "(J)V", false);
			
			writer.visitVarInsn(ALOAD, event.setterPoint);
			writer.visitVarInsn(ALOAD, 1);
			writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "now", "()Ljava/util/Date;", false);
			writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setCreateAt", "(Ljava/util/Date;)V", false);
			
			writer.visitVarInsn(ALOAD, event.setterPoint);
			writer.visitVarInsn(ALOAD, 1);
			writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getUsername", "()Ljava/lang/String;", false);
			writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setCreatorName", "(Ljava/lang/String;)V", false);
		}else{
			if(entityDescriptor.get("creatorId") != null){
				writer.visitVarInsn(ALOAD, event.setterPoint);
				writer.visitVarInsn(ALOAD, 1);
				writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getId", "()Ljava/lang/Long;", false);
				writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setCreatorId", "(Ljava/lang/Long;)V", false);
			}
			if(entityDescriptor.get("ownerId") != null){
				writer.visitVarInsn(ALOAD, event.setterPoint);
				writer.visitVarInsn(ALOAD, 1);
				writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "toOwnerId", "()J", false);
				writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setOwnerId", "(J)V", false);
			}
			if(entityDescriptor.get("createAt") != null){
				writer.visitVarInsn(ALOAD, event.setterPoint);
				writer.visitVarInsn(ALOAD, 1);
				writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "now", "()Ljava/util/Date;", false);
				writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setCreateAt", "(Ljava/util/Date;)V", false);
			}
			if(entityDescriptor.get("creatorName") != null){
				writer.visitVarInsn(ALOAD, event.setterPoint);
				writer.visitVarInsn(ALOAD, 1);
				writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getUsername", "()Ljava/lang/String;", false);
				writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setCreatorName", "(Ljava/lang/String;)V", false);
			}
		}
		
		// Steps run in this order: audit fields, object hook and init method, then insert-only
		// properties, so those properties can overwrite values set earlier.
		this.parseWriter(event);
		for(ASMWriterProperty property : properties){
			if(property.model == INSERTONLY){
				property.parseProperty(event);
			}
		}
		
		this.writerReturn(event);
	}
	
	/**
	 * Emits the two public writeUpdate overloads and the private update worker, which writes audit
	 * fields and then the UPDATEONLY properties.
	 */
	private void updateWriter(List<ASMWriterProperty> properties) throws Exception{
		MethodVisitor writer;
		writer = this._visitMethod("writeUpdate", Object.class, OperateEvent.class, EntityManager.class, Long.class);
		writer.visitVarInsn(ALOAD, 0);
		writer.visitVarInsn(ALOAD, 2);
		writer.visitVarInsn(ALOAD, 3);
		// The manager is loaded twice: once as a worker argument, and once with the entity Class
		// literal and the Long id as input to the lookup that visitMethodFind emits, whose result
		// is cast to the entity type.
		writer.visitVarInsn(ALOAD, 3);
		writer.visitLdcInsn(Type.getType(this.entityDescriptor.toClass()));
		writer.visitVarInsn(ALOAD, 4);
		this.visitMethodFind(writer);
		writer.visitTypeInsn(CHECKCAST, entityPath);
		writer.visitVarInsn(ALOAD, 1);
		writer.visitTypeInsn(CHECKCAST, objectPath);
		writer.visitMethodInsn(INVOKEVIRTUAL, classPath, updateName, writerDes, false);
		writer.visitInsn(ARETURN);
		writer.visitMaxs(0, 0);
		writer.visitEnd();
		
		writer = this._visitMethod("writeUpdate", Object.class, OperateEvent.class, EntityManager.class, Persistable.class);
		writer.visitVarInsn(ALOAD, 0);
		writer.visitVarInsn(ALOAD, 2);
		writer.visitVarInsn(ALOAD, 3);
		writer.visitVarInsn(ALOAD, 4);
		writer.visitTypeInsn(CHECKCAST, entityPath);
		writer.visitVarInsn(ALOAD, 1);
		writer.visitTypeInsn(CHECKCAST, objectPath);
		writer.visitMethodInsn(INVOKEVIRTUAL, classPath, updateName, writerDes, false);
		writer.visitInsn(ARETURN);
		writer.visitMaxs(0, 0);
		writer.visitEnd();
		
		ASMEvent event = this.write_start(updateName, writerDes);
		writer = event.writer;
		// Follows the same pattern as insert, using the updater id, update time and updater name.
		if(this.entityDescriptor.is(1)){
			writer.visitVarInsn(ALOAD, event.setterPoint);
			writer.visitVarInsn(ALOAD, 1);
			writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getId", "()Ljava/lang/Long;", false);
			writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setUpdaterId", "(Ljava/lang/Long;)V", false);
			
			writer.visitVarInsn(ALOAD, event.setterPoint);
			writer.visitVarInsn(ALOAD, 1);
			writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "now", "()Ljava/util/Date;", false);
			writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setUpdateAt", "(Ljava/util/Date;)V", false);
			
			writer.visitVarInsn(ALOAD, event.setterPoint);
			writer.visitVarInsn(ALOAD, 1);
			writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getUsername", "()Ljava/lang/String;", false);
			writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setUpdaterName", "(Ljava/lang/String;)V", false);
		}else{
			if(entityDescriptor.get("updaterId") != null){
				writer.visitVarInsn(ALOAD, event.setterPoint);
				writer.visitVarInsn(ALOAD, 1);
				writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getId", "()Ljava/lang/Long;", false);
				writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setUpdaterId", "(Ljava/lang/Long;)V", false);
			}
			if(entityDescriptor.get("updateAt") != null){
				writer.visitVarInsn(ALOAD, event.setterPoint);
				writer.visitVarInsn(ALOAD, 1);
				writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "now", "()Ljava/util/Date;", false);
				writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setUpdateAt", "(Ljava/util/Date;)V", false);
			}
			if(entityDescriptor.get("updaterName") != null){
				writer.visitVarInsn(ALOAD, event.setterPoint);
				writer.visitVarInsn(ALOAD, 1);
				writer.visitMethodInsn(INVOKEVIRTUAL, eventPath, "getUsername", "()Ljava/lang/String;", false);
				writer.visitMethodInsn(INVOKEVIRTUAL, entityPath, "setUpdaterName", "(Ljava/lang/String;)V", false);
			}
		}
		
		this.parseWriter(event);
		for(ASMWriterProperty property : properties){
			if(property.model == UPDATEONLY){
				property.parseProperty(event);
			}
		}
		
		this.writerReturn(event);
	}
	
	PropertyParser defaultParser;
	/**
	 * Lazily built parser chain of PrimitiveParser, ObjectParser and WriteStringParser, shared by
	 * every property that reaches the default branch.
	 */
	PropertyParser defaultParser(){
		if(null==this.defaultParser){
			this.defaultParser = new PrimitiveParser().next(new ObjectParser()).next(new WriteStringParser());
		}
		return this.defaultParser;
	}
	
	SameParser typeParser;
	/**
	 * Lazily created WriteSameParser, shared by properties whose object and entity types are
	 * equal.
	 */
	SameParser typeParser(){
		if(null==this.typeParser){
			this.typeParser = new WriteSameParser();
		}
		return this.typeParser;
	}
}
