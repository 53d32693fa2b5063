/*
 * Generates, through ASM, the bytecode of an EntityReader class that copies a persisted entity, or
 * a row of selected columns in optimize mode, into a target object. internalBuild emits three read
 * overloads, and each funnels into one private reader method; a private lookup method loads the
 * source by id through an EntityManager. The reader body is built by walking every target
 * property, resolving its source path against the entity descriptor and handing code emission to a
 * per-property parser chosen from its annotations and types. readerDes and findDes must be set
 * before any overload emits a call to them, so internalBuild assigns them first.
 */
package cn.bralevia.kernel.bytecode.asm;

import static org.springframework.asm.Opcodes.*;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.annotations.AppendProperty;
import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.annotations.Cutoff;
import cn.bralevia.kernel.annotations.FormatString;
import cn.bralevia.kernel.annotations.ReadModel;
import cn.bralevia.kernel.annotations.Secrecy;
import cn.bralevia.kernel.annotations.TransformField;
import cn.bralevia.kernel.annotations.ValueReader;
import cn.bralevia.kernel.bytecode.EntityReader;
import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ManyPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.descriptors.OnePropertyAccessor;
import cn.bralevia.kernel.events.ReadEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;
import org.springframework.context.ApplicationContext;

public class ASMReaderBuilder extends ASMAbstractConvertBuilder<EntityReader> {

	private final ReadModel read;
	/**
	 * Identifiers from IdGenerator name the private reader and lookup methods of the generated
	 * class; the read overloads invoke those methods by these names.
	 */
	private final String readerName = IdGenerator.build();
	private final String findName = IdGenerator.build();
	/**
	 * Name of an optional method on the target object that receives the source before any property
	 * is copied; read_start emits the call only when a method with this name and the source type
	 * as parameter exists.
	 */
	private final String initReader;
	/**
	 * Descriptors of the reader and lookup methods. They differ by mode (Object[] source versus
	 * entity class) and are filled at the start of internalBuild, before any instruction refers to
	 * them.
	 */
	private String readerDes;
	private String findDes;

	/**
	 * Parsers are created lazily and shared by every property that needs them. Only
	 * createPropertyReader fills them in entity mode, and only createOptimizedReader fills them in
	 * optimize mode; since read is fixed per builder, each cache holds one family of parser.
	 */
	private PropertyParser defaultParser;
	private PropertyParser typeParser;
	private PropertyParser stringParser;

	public ASMReaderBuilder(ReadModel read, String initReader, ApplicationContext applicationContext, ObjectDescriptor objectDescriptor, EntityDescriptor entityDescriptor) {
		super(applicationContext, EntityReader.class, objectDescriptor, entityDescriptor, ReadEvent.class);
		this.read = read;
		this.initReader = initReader;
	}

	/**
	 * Leaves a new target object on the operand stack. The constructor lookup runs before any
	 * instruction is emitted, so when no constructor takes the source type the catch writes the
	 * no-argument construction without leftover NEW or DUP instructions.
	 */
	private void initObject(MethodVisitor reader, int entityPoint, Class<?> parameterType) throws Exception {
		try {
			Constructor<?> con = ((ObjectDescriptor) objectDescriptor).getConstructor(parameterType);
			reader.visitTypeInsn(NEW, objectPath);
			reader.visitInsn(DUP);
			reader.visitVarInsn(ALOAD, entityPoint);
			reader.visitMethodInsn(INVOKESPECIAL, objectPath, "<init>", Type.getConstructorDescriptor(con), false);
		} catch (Exception ex) {
			//没有以entity为参数的构造函数时，使用无参构造函数
			reader.visitTypeInsn(NEW, objectPath);
			reader.visitInsn(DUP);
			reader.visitMethodInsn(INVOKESPECIAL, objectPath, "<init>", "()V", false);
		}
	}

	private ASMEvent read_start(Class<?> type) {
		// With readerDes the locals are 0 this, 1 the event, 2 the source and 3 the target;
		// setterPoint and getterPoint are used below as the target and the source, matching slots
		// 3 and 2.
		MethodVisitor reader = visitMethod(ACC_PRIVATE, readerName, readerDes, null, null);
		ASMEvent event = new ASMEvent(reader, 3, 2, 4);
		reader.visitCode();
		try {
			// getMethod is resolved before anything is written, so a missing init method leaves
			// the body untouched; otherwise the emitted call is target.<initReader>(source).
			Method init = ((ObjectDescriptor) objectDescriptor).getMethod(initReader, type);
			reader.visitVarInsn(ALOAD, event.setterPoint);
			reader.visitVarInsn(ALOAD, event.getterPoint);
			reader.visitMethodInsn(INVOKEVIRTUAL, objectPath, init.getName(), Type.getMethodDescriptor(init), false);
		} catch (Exception ex) {
		}
		return event;
	}

	private void read_end(ASMEvent event) {
		// Every reader method returns the same target object it was given, after all property code
		// has been emitted.
		event.writer.visitVarInsn(ALOAD, event.setterPoint);
		event.writer.visitInsn(ARETURN);
		event.writer.visitMaxs(0, 0);
		event.writer.visitEnd();
	}

	@SuppressWarnings({
			"rawtypes",
			"resource"
	})
	@Override
	protected void internalBuild() throws Exception {
		// Optimize mode reads a selected row: the source is an Object[] whose columns come from
		// the select list that root collects while properties are resolved.
		if (read == ReadModel.OPTIMIZE) {
			NameMapped root = new NameMapped();
			Class<?> type = Object[].class;
			// For an array, Type.getInternalName gives the descriptor form [Ljava/lang/Object;, so
			// it is inserted into readerDes and findDes as is, while the entity branch wraps its
			// class path in L and ;. This local also hides the inherited entityPath inside this
			// branch.
			String entityPath = Type.getInternalName(type);
			readerDes = "(L" + eventPath + ";" + entityPath + "L" + objectPath + ";)L" + objectPath + ";";
			findDes = "(L" + managerPath + ";Ljava/lang/Long;)" + entityPath;
			MethodVisitor reader;
			Label notMatched;

			// read(event, source, target) returns null when the source is not an Object[],
			// including a null source, since instanceof fails on null; otherwise it delegates to
			// the reader method.
			reader = _visitMethod("read", ReadEvent.class, Object.class, Object.class);
			notMatched = visitInstanceCheck(reader, entityPath, 2);
			visitReaderCall(reader, entityPath);
			visitReturnNull(reader, notMatched);

			// read(event, source) runs the same check, then keeps the row in local 3, because the
			// new target is built from it and it is also passed to the reader.
			reader = _visitMethod("read", ReadEvent.class, Object.class);
			notMatched = visitInstanceCheck(reader, entityPath, 2);
			reader.visitVarInsn(ALOAD, 2);
			reader.visitTypeInsn(CHECKCAST, entityPath);
			reader.visitVarInsn(ASTORE, 3);
			visitReaderCallWithNew(type, reader, 3);
			visitReturnNull(reader, notMatched);

			// read(event, manager, id) loads the row through the private lookup into local 4 and
			// returns null when the result is not an Object[].
			reader = _visitMethod("read", ReadEvent.class, EntityManager.class, Long.class);
			reader.visitVarInsn(ALOAD, 0);
			reader.visitVarInsn(ALOAD, 2);
			reader.visitVarInsn(ALOAD, 3);
			reader.visitMethodInsn(INVOKEVIRTUAL, classPath, findName, findDes, false);
			reader.visitVarInsn(ASTORE, 4);
			notMatched = visitInstanceCheck(reader, entityPath, 4);
			visitReaderCallWithNew(type, reader, 4);
			visitReturnNull(reader, notMatched);

			// The id is set first. setId(Long) is tried, then setId(long); each attempt looks the
			// setter up before emitting, so a failed attempt writes nothing, and a target without
			// either setter gets no id.
			ASMEvent event = read_start(type);
			reader = event.writer;
			try {
				visitSetIdFromEvent(event, Long.class);
			} catch (Exception ex) {
				try {
					visitSetIdFromEvent(event, long.class);
				} catch (Exception ex1) {}
			}
			// Each readable property's path is registered in root, which decides the selected
			// columns, and its copy code is emitted immediately, in descriptor order.
			for(ObjectPropertyAccessor objectProperty : ((ObjectDescriptor) objectDescriptor).values()){
				if(objectProperty.isInvalid()){
					continue;
				}
				TransformField transformField = objectProperty.getAnnotation(TransformField.class);
				String name;
				// No annotation, or an empty, "." or "[" value, means the property's own name. A
				// leading dot prefixes the property name and a trailing dot appends it: on
				// property address the value .city becomes address.city, and on property city the
				// value address. also becomes address.city. Both rules can apply: .b. on property
				// a becomes a.b.a.
				if(null == transformField) {
					name = objectProperty.getName();
				}else if(!transformField.readable()){
					continue;
				}else {
					name = transformField.value();
					if (name.isEmpty() || ".".equals(name) || "[".equals(name)) {
						name = objectProperty.getName();
					}else if(name.startsWith(".")){
						name = objectProperty.getName() + name;
					}
					if(name.endsWith(".")) {
						name = name + objectProperty.getName();
					}
				}
				// Such a property is left out of both the selected row and the target.
				NameMapped tnm = root.append(entityDescriptor, name);
				if(null == tnm){//没有可读属性
					continue;
				}
				PropertyReader currParser = createOptimizedReader(name, objectProperty, tnm, root).init();
				currParser.parseProperty(event);
			};
			read_end(event);
			// The select list is fixed at build time and baked into properties() as a constant
			// string.
			StringBuilder selectProperties = new StringBuilder();
			root.toString(selectProperties);
			//////////////////properties//////////
			reader = visitMethod(ACC_PUBLIC, "properties", "()Ljava/lang/String;", null, null);
			reader.visitCode();
			reader.visitLdcInsn(selectProperties.toString());
			reader.visitInsn(ARETURN);
			reader.visitMaxs(0, 0);
			reader.visitEnd();
			
			// Appends to the generated constructor an assignment of true to the instance field
			// optimize.
			constructor.visitVarInsn(ALOAD, 0);
			constructor.visitInsn(ICONST_1);
			constructor.visitFieldInsn(PUTFIELD, classPath, "optimize", "Z");
			
			// Lookup method: builds the query text at run time as select + properties() + from
			// <entity> x where x.id=?, binds the id as positional parameter 1 and casts the single
			// result to Object[]. Under the JPA Query contract, getSingleResult throws when no row
			// matches.
			reader = visitMethod(ACC_PRIVATE, findName, findDes, null, null);
			reader.visitCode();
			String builderPath = "java/lang/StringBuilder";
			// Local 1 is the EntityManager. It is pushed first so that it sits under the query
			// string when createQuery is invoked.
			reader.visitVarInsn(ALOAD, 1);
			reader.visitTypeInsn(NEW, builderPath);
			reader.visitInsn(DUP);
			reader.visitLdcInsn("select ");
			reader.visitMethodInsn(INVOKESPECIAL, builderPath, "<init>", "(Ljava/lang/String;)V", false);
			reader.visitVarInsn(ALOAD, 0);
			//selectProperties
			reader.visitMethodInsn(INVOKEVIRTUAL, classPath, "properties", "()Ljava/lang/String;", false);
			reader.visitMethodInsn(INVOKEVIRTUAL, builderPath, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;", false);
			// entityName() is evaluated while building, so only the property list is fetched at
			// run time.
			reader.visitLdcInsn(" from " + entityName() + " x where x.id=?");
			reader.visitMethodInsn(INVOKEVIRTUAL, builderPath, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;", false);
			
			reader.visitMethodInsn(INVOKEVIRTUAL, builderPath, "toString", "()Ljava/lang/String;", false);
			reader.visitMethodInsn(INVOKEINTERFACE, managerPath, "createQuery", "(Ljava/lang/String;)Ljavax/persistence/Query;", true);
			reader.visitInsn(ICONST_1);
			reader.visitVarInsn(ALOAD, 2);
			reader.visitMethodInsn(INVOKEINTERFACE, "javax/persistence/Query", "setParameter", "(ILjava/lang/Object;)Ljavax/persistence/Query;", true);
			reader.visitMethodInsn(INVOKEINTERFACE, "javax/persistence/Query", "getSingleResult", "()Ljava/lang/Object;", true);
			reader.visitTypeInsn(CHECKCAST, entityPath);
			reader.visitInsn(ARETURN);
			
			reader.visitMaxs(0, 0);
			reader.visitEnd();
		} else {
			Class<?> type = entityDescriptor.toClass();
			readerDes = "(L" + eventPath + ";L" + entityPath + ";L" + objectPath + ";)L" + objectPath + ";";
			findDes = "(L" + managerPath + ";Ljava/lang/Long;)L" + entityPath + ";";
			MethodVisitor reader;

			// Unlike optimize mode, these overloads do not check the source type; a source of
			// another class makes the CHECKCAST throw ClassCastException.
			reader = _visitMethod("read", ReadEvent.class, Object.class, Object.class);
			visitReaderCall(reader, entityPath);
			reader.visitMaxs(0, 0);
			reader.visitEnd();

			reader = _visitMethod("read", ReadEvent.class, Object.class);
			reader.visitVarInsn(ALOAD, 2);
			reader.visitTypeInsn(CHECKCAST, entityPath);
			reader.visitVarInsn(ASTORE, 3);
			visitReaderCallWithNew(type, reader, 3);

			reader.visitMaxs(0, 0);
			reader.visitEnd();

			// Locals 2 and 3 are the manager and the id, matching the lookup method's parameters;
			// the loaded entity goes to local 4 and also feeds the target's constructor.
			reader = _visitMethod("read", ReadEvent.class, EntityManager.class, Long.class);
			reader.visitVarInsn(ALOAD, 0);
			reader.visitVarInsn(ALOAD, 2);
			reader.visitVarInsn(ALOAD, 3);
			reader.visitMethodInsn(INVOKEVIRTUAL, classPath, findName, findDes, false);
			reader.visitVarInsn(ASTORE, 4);
			visitReaderCallWithNew(type, reader, 4);

			reader.visitMaxs(0, 0);
			reader.visitEnd();

			ASMEvent event = read_start(type);
			reader = event.writer;
			// Same Long-then-long fallback as in optimize mode, but the id is read through the
			// entity's getId.
			try {
				visitSetIdFromEntity(entityPath, event, Long.class);
			} catch (Exception ex) {
				try {
					visitSetIdFromEntity(entityPath, event, long.class);
				} catch (Exception ex1) {}
			}
			// Top-level initializer nodes, keyed by path. Nodes for related or embedded properties
			// collect child readers and emit their code only after the loop, while plain top-level
			// columns emit at once.
			Map<String, PropertyReaderInitialize> initProperties = new HashMap<>(2);
			outer:
			for(ObjectPropertyAccessor objectProperty : ((ObjectDescriptor) objectDescriptor).values()){
				if(objectProperty.isInvalid()){
					continue;
				}
				TransformField transformField = objectProperty.getAnnotation(TransformField.class);
				// Without an annotation, only a same-named entity property is read and a
				// collection is skipped, so collections are copied only when a path asks for them.
				// A name with no entity property is ignored, because _parseRelatedEntity then
				// returns false.
				if(null == transformField) {
					String name = objectProperty.getName();
					EntityPropertyAccessor entityProperty = entityDescriptor.get(name);
					if(entityProperty instanceof ManyPropertyAccessor){
						continue;
					}
					_parseRelatedEntity(name, objectProperty, entityProperty, initProperties, event);
				}else if(!transformField.readable()){
					//忽略不可读属性。
					continue;
				}else {
					String name = transformField.value();
					// Here [ is handled like a dot, and only one of the trailing or leading rules
					// applies: value orders[ on property amount gives orders[amount, and value
					// .city on property address gives address.city.
					if(name.isEmpty() || ".".equals(name) ||"[".equals(name)) {
						name = objectProperty.getName();
						_parseRelatedEntity(name, objectProperty, entityDescriptor.get(name), initProperties, event);
						continue;
					}
					if(name.endsWith(".") || name.endsWith("[")) {
						name = name + objectProperty.getName();
					}else if(name.startsWith(".") || name.startsWith("[")) {
						name = objectProperty.getName() + name;
					}
					// A direct lookup handles any path the descriptor knows as a whole; only when
					// that fails is the path split and walked segment by segment.
					EntityPropertyAccessor entityProperty = entityDescriptor.get(name);
					if(_parseRelatedEntity(name, objectProperty, entityProperty, initProperties, event)){
						continue;
					}
					// Dotted paths without a bracket, e.g. dept.manager.name: the first segment
					// reuses or creates the node for dept, the loop handles manager, and the last
					// segment, name, is bound after the loop.
					String[] names = name.split("\\.");//->a.b.c || a , b
					if(names.length > 1 && name.indexOf('[') < 0){
						EntityDescriptor entityDescriptor = this.entityDescriptor;
						String tem = names[0];
						String mappath = tem;
						// The first segment's node comes from the top-level map. A new node
						// receives the map instead of being put into it here, and a path whose
						// first segment is unknown is dropped.
						PropertyReaderInitialize toPre = initProperties.get(mappath);
						if(toPre == null){
							EntityPropertyAccessor epa = entityDescriptor.get(tem);
							if(null == epa){
								continue;
							}
							toPre = new PropertyReaderInitializeImpl(initProperties, epa);
						}
						int i = 1;
						int l = names.length - 1;
						// For each middle segment, tem is the path relative to the current
						// descriptor and mappath is the node's full key. A segment the descriptor
						// does not know, such as dept.manager, is retried as manager on the
						// descriptor of the previous node's type; if that also fails, continue
						// outer skips the whole property.
						for(; i < l; i++){
							tem = tem + '.' + names[i];
							mappath = mappath + '.' + names[i];
							PropertyReaderInitialize curr = toPre.get(mappath);
							if(null == curr){
								EntityPropertyAccessor epa = entityDescriptor.get(tem);
								if(null == epa){
									entityDescriptor = DescriptorFactory.entityDescriptor(toPre.getType());
									tem = names[i];
									epa = entityDescriptor.get(tem);
									if(null == epa){
										continue outer;
									}
								}
								curr = new PropertyReaderInitializeImpl(toPre, epa);
								toPre.add(mappath, curr);
							}
							toPre = curr;
						}
						// The last segment gets the same retry against the previous node's type:
						// manager.name, then name on the manager's descriptor.
						tem = tem + '.' + names[i];
						entityProperty = entityDescriptor.get(tem);
						if(null == entityProperty){
							tem = names[i];
							entityDescriptor = DescriptorFactory.entityDescriptor(toPre.getType());
							entityProperty = entityDescriptor.get(tem);
							if(null == entityProperty){
								continue;
							}
						}
						// A single related entity gets its own child node, created once per full
						// path, and the entity parser is added to that node.
						if(entityProperty instanceof OnePropertyAccessor){
							mappath = mappath + '.' + names[i];
							PropertyReaderInitialize curr = toPre.get(mappath);
							if(null == curr){
								curr = new PropertyReaderInitializeImpl(toPre, entityProperty);
								toPre.add(mappath, curr);
							}
							ReadEntityParser erp = new ReadEntityParser(this, name, objectProperty, (OnePropertyAccessor) entityProperty, curr);
							curr.add(erp.init());
							continue;
						}
						// A collection gets a collection node under the full path, and the
						// collection parser is added to that node.
						if(entityProperty instanceof ManyPropertyAccessor){
							ManyPropertyAccessor mpa = (ManyPropertyAccessor) entityProperty;
							mappath = mappath + '.' + names[i];
							CollctionReaderInitializeImpl curr = (CollctionReaderInitializeImpl) toPre.get(mappath);
							if(null == curr){
								curr = new CollctionReaderInitializeImpl(toPre, mpa);
								toPre.add(mappath, curr);
								toPre = curr;
							}
							ReadCollectionParser crp = new ReadCollectionParser(this, name, objectProperty, mpa, curr);
							curr.add(crp.init());
							continue;
						}
						// A plain column is read by a reader attached to the parent node, so its
						// code is emitted as part of that node.
						PropertyReader asmrp = createPropertyReader(name, objectProperty, entityProperty, toPre);
						toPre.add(asmrp.init());
						continue;
					}
					// Bracket paths: the part before [ names a collection and the part after it
					// names what is read from each element, e.g. orders[amount. When there is no [
					// after the first character, or the path resolves to nothing, the property
					// stays unread.
					int cp = name.indexOf('[');
					if(cp > 0){
						String prename = name.substring(0, cp);
						String lastname = name.substring(cp + 1);
						entityProperty = entityDescriptor.get(prename);
						// A collection directly on the entity uses a collection node keyed by the
						// text before the bracket.
						if(entityProperty instanceof ManyPropertyAccessor){
							ManyPropertyAccessor mpa = (ManyPropertyAccessor) entityProperty;
							CollctionReaderInitializeImpl toPre = getOrCreateCollectionInit(entityProperty, initProperties, mpa, prename);
							ReadCollectionParser crp = new ReadCollectionParser(this, prename, lastname, objectProperty, mpa, toPre);
							toPre.add(crp.init());
						}else{
							// Otherwise the text before the bracket is walked as a dotted path
							// with the same retry rules. Only a collection as the last segment is
							// read; any other last segment is ignored.
							names = prename.split("\\.");//->a.b.c || a , b
							if(names.length > 1){
								EntityDescriptor entityDescriptor = this.entityDescriptor;
								String tem = names[0];
								String mappath = tem;
								PropertyReaderInitialize toPre = initProperties.get(mappath);
								if(toPre == null){
									EntityPropertyAccessor epa = entityDescriptor.get(tem);
									if(null == epa){
										continue;
									}
									toPre = new PropertyReaderInitializeImpl(initProperties, epa);
								}
								int i = 1;
								int l = names.length - 1;
								for(; i < l; i++){
									tem = tem + '.' + names[i];
									mappath = mappath + '.' + names[i];
									PropertyReaderInitialize curr = toPre.get(mappath);
									if(null == curr){
										EntityPropertyAccessor epa = entityDescriptor.get(tem);
										if(null == epa){
											entityDescriptor = DescriptorFactory.entityDescriptor(toPre.getType());
											tem = names[i];
											epa = entityDescriptor.get(tem);
											if(null == epa){
												continue outer;
											}
										}
										curr = new PropertyReaderInitializeImpl(toPre, epa);
										toPre.add(mappath, curr);
									}
									toPre = curr;
								}
								tem = tem + '.' + names[i];
								entityProperty = entityDescriptor.get(tem);
								if(null == entityProperty){
									tem = names[i];
									entityDescriptor = DescriptorFactory.entityDescriptor(toPre.getType());
									entityProperty = entityDescriptor.get(tem);
									if(null == entityProperty){
										continue;
									}
								}
								if(entityProperty instanceof ManyPropertyAccessor){
									ManyPropertyAccessor mpa = (ManyPropertyAccessor) entityProperty;
									mappath = mappath + '.' + names[i];
									CollctionReaderInitializeImpl curr = (CollctionReaderInitializeImpl) toPre.get(mappath);
									if(null == curr){
										curr = new CollctionReaderInitializeImpl(toPre, mpa);
										toPre.add(mappath, curr);
										toPre = curr;
									}
									ReadCollectionParser crp = new ReadCollectionParser(this, prename, lastname, objectProperty, mpa, curr);
									curr.add(crp.init());
								}
							}
						}
					}
					
				}
			}
			// Grouped code is emitted only after every property has been registered, so target
			// properties that share a related path are served by one node.
			for(PropertyReaderInitialize rip : initProperties.values()) {
				rip.parseProperty(event);
			}
			read_end(event);

			//////////////////findById///////////
			reader = visitMethod(ACC_PRIVATE, findName, findDes, null, null);
			reader.visitCode();
			reader.visitVarInsn(ALOAD, 1);
			reader.visitLdcInsn(Type.getType(type));
			reader.visitVarInsn(ALOAD, 2);
			visitMethodFind(reader);
			reader.visitTypeInsn(CHECKCAST, entityPath);
			_return(reader, ARETURN);
		}
	}

	/**
	 * Shared tail of the optimized overloads. The label from visitInstanceCheck lands here, null
	 * is returned and the method is closed, so this must be the last call for that method.
	 */
	private void visitReturnNull(MethodVisitor reader, Label notMatched) {
		reader.visitLabel(notMatched);
		reader.visitInsn(ACONST_NULL);
		reader.visitInsn(ARETURN);
		reader.visitMaxs(0, 0);
		reader.visitEnd();
	}

	/**
	 * Emits a jump to the returned label when the local at point is not an instance of entityPath;
	 * instanceof yields 0 for null, so null also jumps. The caller must later place the label with
	 * visitReturnNull.
	 */
	private Label visitInstanceCheck(MethodVisitor reader, String entityPath, int point) {
		reader.visitVarInsn(ALOAD, point);
		reader.visitTypeInsn(INSTANCEOF, entityPath);
		Label notMatched = new Label();
		reader.visitJumpInsn(IFEQ, notMatched);
		return notMatched;
	}

	/**
	 * Emits return this.<reader>(event, (source) arg2, (target) arg3), assuming locals 1 to 3 hold
	 * the three arguments of read(event, source, target).
	 */
	private void visitReaderCall(MethodVisitor reader, String entityPath) {
		reader.visitVarInsn(ALOAD, 0);
		reader.visitVarInsn(ALOAD, 1);
		reader.visitVarInsn(ALOAD, 2);
		reader.visitTypeInsn(CHECKCAST, entityPath);
		reader.visitVarInsn(ALOAD, 3);
		reader.visitTypeInsn(CHECKCAST, objectPath);
		reader.visitMethodInsn(INVOKEVIRTUAL, classPath, readerName, readerDes, false);
		reader.visitInsn(ARETURN);
	}

	/**
	 * Just before the call, the stack holds this, the event, the source and the new target. The
	 * source is loaded once as the reader argument and again inside initObject as the constructor
	 * argument.
	 */
	private void visitReaderCallWithNew(Class<?> type, MethodVisitor reader, int entityPoint) throws Exception {
		reader.visitVarInsn(ALOAD, 0);
		reader.visitVarInsn(ALOAD, 1);
		reader.visitVarInsn(ALOAD, entityPoint);
		initObject(reader, entityPoint, type);
		reader.visitMethodInsn(INVOKEVIRTUAL, classPath, readerName, readerDes, false);
		reader.visitInsn(ARETURN);
	}

	/**
	 * 从查询结果的第一列获取id值，经event加密后设置到slave。
	 * 
	 * @param event 读事件
	 * @param cls slave参数类型
	 * @throws Exception 
	 */
	private void visitSetIdFromEvent(ASMEvent event, Class<?> cls) throws Exception {
		// getMethod throws before anything is emitted when the setter is missing, which lets the
		// caller retry with another parameter type.
		Method id = ((ObjectDescriptor) objectDescriptor).getMethod("setId", cls);
		MethodVisitor reader = event.writer;
		//slave.setId(event.encryptId(((Number) master[0]).longValue()));
		reader.visitVarInsn(ALOAD, event.setterPoint);
		reader.visitVarInsn(ALOAD, 1);//event
		reader.visitVarInsn(ALOAD, event.getterPoint);//master : Object[]
		reader.visitInsn(ICONST_0);//id位于第一列
		reader.visitInsn(AALOAD);
		reader.visitTypeInsn(CHECKCAST, "java/lang/Number");
		reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "longValue", "()J", false);
		reader.visitMethodInsn(INVOKEVIRTUAL, eventPath, "encryptId", "(J)J", false);
		
		// encryptId returns a primitive long here, so only a Long setter needs boxing.
		if(!cls.isPrimitive()){
			reader.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;");
		}
		reader.visitMethodInsn(INVOKEVIRTUAL, objectPath, id.getName(), Type.getMethodDescriptor(id), false);
	}
	
	/**
	 * 从entity中获取id值，并调用slave。
	 * 
	 * @param entityPath entity的完整路径
	 * @param event 读事件
	 * @param cls slave参数类型
	 * @throws Exception 
	 */
	private void visitSetIdFromEntity(String entityPath, ASMEvent event, Class<?> cls) throws Exception {
		// getMethod fails before emission, as in visitSetIdFromEvent.
		Method id = ((ObjectDescriptor) objectDescriptor).getMethod("setId", cls);
		MethodVisitor reader = event.writer;
		//slave.setId(event.encryptId(master.getId()));
		reader.visitVarInsn(ALOAD, event.setterPoint);
		reader.visitVarInsn(ALOAD, 1);//event
		reader.visitVarInsn(ALOAD, event.getterPoint);//master
		reader.visitMethodInsn(INVOKEVIRTUAL, entityPath, "getId", "()Ljava/lang/Long;");
		reader.visitMethodInsn(INVOKEVIRTUAL, eventPath, "encryptId", "(Ljava/lang/Long;)Ljava/lang/Long;");
		// Here encryptId takes and returns Long, so the value is unboxed only for a long setter; a
		// null Long at that point fails in longValue.
		if(cls.isPrimitive()){
			reader.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Long", "longValue", "()J");
		}
		reader.visitMethodInsn(INVOKEVIRTUAL, objectPath, id.getName(), Type.getMethodDescriptor(id));
	}
	
	/**
	 * 创建PropertyReaderInitialize的实例。
	 * 如果{@link EntityPropertyAccessor#getEmbeddedProperty()}不为空，则获取或创建嵌入属性的PropertyReaderInitialize实例。
	 * @param pre 数据库属性访问器
	 * @param initProperties PropertyReaderInitialize的初始映射
	 * @return 创建的PropertyReaderInitialize实例
	 */
	private PropertyReaderInitialize getOrCreateInit(EntityPropertyAccessor pre, Map<String, PropertyReaderInitialize> initProperties) {
		// Nodes follow the embedding chain: for c embedded in b embedded in a, the outermost owner
		// a is looked up in the map by mapped name, then its node is asked for the child of b, and
		// that node for the child of c.
		EntityPropertyAccessor next = pre.getEmbeddedProperty();
		if(null == next){
			PropertyReaderInitialize rpi = initProperties.get(pre.getMappedName());
			if(null != rpi){//已存在。
				return rpi;
			}
			return new PropertyReaderInitializeImpl(initProperties, pre);
		}else{
			return getOrCreateInit(next, initProperties).get(pre);
		}
	}

	/**
	 * 对应某属性，构建读取器与初始化操作。
	 * 
	 * @param name 属性对应的属性路径
	 * @param objectProperty slave对应属性
	 * @param entityProperty 数据库对应属性
	 * @param initProperties 读取器初始化
	 * @param event 读事件
	 * @return 是否找到数据库对应属性。false 未能找到，true 已处理
	 * @throws Exception
	 */
	private boolean _parseRelatedEntity(String name, ObjectPropertyAccessor objectProperty, EntityPropertyAccessor entityProperty, Map<String, PropertyReaderInitialize> initProperties, ASMEvent event) throws Exception {
		// Returns false only for a missing entity property. A related entity and any property
		// inside an embedded owner are deferred into nodes; a plain top-level column is emitted
		// into the reader at once.
		if(entityProperty instanceof OnePropertyAccessor){
			PropertyReaderInitialize toPre = getOrCreateInit(entityProperty, initProperties);
			ReadEntityParser erp = new ReadEntityParser(this, name, objectProperty, (OnePropertyAccessor) entityProperty, toPre);
			toPre.add(erp.init());
		}else {
			if(entityProperty instanceof ManyPropertyAccessor){
				ManyPropertyAccessor mpa = (ManyPropertyAccessor) entityProperty;
				String mappedName = entityProperty.getMappedName();
				// Collections reached by their own name are keyed by their mapped name.
				CollctionReaderInitializeImpl toPre = getOrCreateCollectionInit(entityProperty, initProperties, mpa, mappedName);
				ReadCollectionParser crp = new ReadCollectionParser(this, name, objectProperty, mpa, toPre);
				toPre.add(crp.init());
			}else if(null == entityProperty){
				return false;
			}else {
				EntityPropertyAccessor pre = entityProperty.getEmbeddedProperty(); 
				if(null != pre){
					PropertyReaderInitialize toPre = getOrCreateInit(pre, initProperties);
					PropertyReader asmrp = createPropertyReader(name, objectProperty, entityProperty, toPre);
					toPre.add(asmrp.init());
				}else{
					// No node owns this column, so the reader gets a null parent and writes its
					// code straight into the event.
					PropertyReader asmrp = createPropertyReader(name, objectProperty, entityProperty, null);
					asmrp.init().parseProperty(event);
				}
			}
		}
		return true;
	}

	private CollctionReaderInitializeImpl getOrCreateCollectionInit(EntityPropertyAccessor entityProperty, Map<String, PropertyReaderInitialize> initProperties, ManyPropertyAccessor mpa, String mappedName) throws Exception {
		// Looks first in the top-level map under the given key. An embedded collection is then
		// found or created as a child of its owner's node under the same key; a top-level one is
		// created without a parent and put into the map here.
		CollctionReaderInitializeImpl toPre = (CollctionReaderInitializeImpl) initProperties.get(mappedName);
		if(null == toPre){
			EntityPropertyAccessor pre = entityProperty.getEmbeddedProperty();
			if(null != pre){
				PropertyReaderInitialize cip = getOrCreateInit(pre, initProperties);
				toPre = (CollctionReaderInitializeImpl) cip.get(mappedName);
				if(null == toPre){
					toPre = new CollctionReaderInitializeImpl(cip, mpa);
					cip.add(mappedName, toPre);
				}
			}else{
				toPre = new CollctionReaderInitializeImpl(null, mpa);
				initProperties.put(mappedName, toPre);
			}
		}
		return toPre;
	}

	private PropertyReader createPropertyReader(String name, ObjectPropertyAccessor objectProperty, EntityPropertyAccessor entityProperty, PropertyReaderInitialize toPre) throws Exception {
		// Choice order: ValueReader wins over everything. For String to String, Cutoff comes
		// before Secrecy; then, for any String target, FormatString, then Cipher, then the plain
		// string parser. For equal types, Cipher comes before the same-type parser; otherwise the
		// primitive parser is chained to the object parser. A String field with both Cutoff and
		// Secrecy therefore gets only the cutoff.
		ValueReader valueReader = objectProperty.getAnnotation(ValueReader.class);
		if (null != valueReader) {
			return new ReadValueParser(this, name, objectProperty, entityProperty, toPre, valueReader);
		}
		Class<?> getterType = entityProperty.getType();
		Class<?> setterType = objectProperty.getType();
		if(String.class.equals(setterType)) {
			if(String.class.equals(getterType)) {
				Cutoff cutoff = objectProperty.getAnnotation(Cutoff.class);
				if (null != cutoff) {
					ReadCutoffParser rcp = new ReadCutoffParser(cutoff);
					return new ASMReaderProperty(this, name, objectProperty, entityProperty, toPre, rcp);
				}
				Secrecy secrecy = objectProperty.getAnnotation(Secrecy.class);
				if (null != secrecy) {
					Cipher cipher = objectProperty.getAnnotation(Cipher.class);
					return new ReadSecrecyParser(this, name, objectProperty, entityProperty, toPre, secrecy, cipher);
				}
			}
			FormatString formatString = objectProperty.getAnnotation(FormatString.class);
			Cipher cipher = objectProperty.getAnnotation(Cipher.class);
			if (null != formatString) {
				return new ReadFormatParser(this, name, objectProperty, entityProperty, toPre, formatString, cipher);
			}
			if (null != cipher) {
				return new ReadCipherParser(this, name, objectProperty, entityProperty, toPre, cipher);
			}
			if(null == stringParser) {
				stringParser = new ReadStringParser();
			}
			return new ASMReaderProperty(this, name, objectProperty, entityProperty, toPre, stringParser);
		}
		if (getterType.equals(setterType)) {
			Cipher cipher = objectProperty.getAnnotation(Cipher.class);
			if (null != cipher) {
				return new ReadCipherParser(this, name, objectProperty, entityProperty, toPre, cipher);
			}
			if(null == typeParser) {
				typeParser = new SameParser();
			}
			return new ASMReaderProperty(this, name, objectProperty, entityProperty, toPre, typeParser);
		}
		if(null == defaultParser){
			defaultParser = new PrimitiveParser().next(new ObjectParser());
		}
		return new ASMReaderProperty(this, name, objectProperty, entityProperty, toPre, defaultParser);
	}

	/**
	 * Mirrors createPropertyReader for row columns. The direct copy is chosen when the slave type
	 * can hold the column's value. Cipher on a non-String slave needs equal types.
	 */
	private PropertyReader createOptimizedReader(String name, ObjectPropertyAccessor objectProperty, NameMapped entityProperty, NameMapped root) throws Exception {
		// Unlike entity mode, no ValueReader check is made here, so that annotation does not
		// affect a row read.
		Class<?> getterType = entityProperty.entityType;
		Class<?> setterType = objectProperty.getType();
		if(String.class.equals(setterType)) {
			if(String.class.equals(getterType)) {
				Cutoff cutoff = objectProperty.getAnnotation(Cutoff.class);
				if (null != cutoff) {
					ReadCutoffParser rcp = new ReadCutoffParser(cutoff);
					return new ASMOptimizeProperty(this, name, objectProperty, entityProperty, rcp);
				}
				Secrecy secrecy = objectProperty.getAnnotation(Secrecy.class);
				if (null != secrecy) {
					Cipher cipher = objectProperty.getAnnotation(Cipher.class);
					return new OptimizeSecrecyParser(this, name, objectProperty, entityProperty, secrecy, cipher);
				}
			}
			FormatString formatString = objectProperty.getAnnotation(FormatString.class);
			Cipher cipher = objectProperty.getAnnotation(Cipher.class);
			if (null != formatString) {
				// Each AppendProperty path is also appended to root so that its column enters the
				// select list. An entry is null when the path has no readable column, and nms
				// stays null when no paths are given.
				NameMapped[] nms;
				AppendProperty[] properties = formatString.properties();
				int len = properties.length;
				if(len > 0){
					nms = new NameMapped[len];
					for(int i=0;i<len;i++) {
						nms[i] = root.append(entityDescriptor, properties[i].value());
					}
				}else{
					nms = null;
				}
				return new OptimizeFormatParser(this, name, objectProperty, entityProperty, formatString, nms, cipher);
			}
			if (null != cipher) {
				return new OptimizeCipherParser(this, name, objectProperty, entityProperty, cipher);
			}
			if(null == stringParser) {
				stringParser = new OptimizeStringParser();
			}
			return new ASMOptimizeProperty(this, name, objectProperty, entityProperty, stringParser);
		}
		Cipher cipher = objectProperty.getAnnotation(Cipher.class);
		if (null != cipher && getterType.equals(setterType)) {
			return new OptimizeCipherParser(this, name, objectProperty, entityProperty, cipher);
		}
		
		// For example, a Number or Object target can take a Long column value directly; other
		// targets go through the shared object parser.
		if(setterType.isAssignableFrom(entityProperty.dbType)) {
			if(null == typeParser) {
				typeParser = new SameParser();
			}
			return new ASMOptimizeProperty(this, name, objectProperty, entityProperty, typeParser);
		}
		
		if(null == defaultParser) {
			defaultParser = new OptimizeObjectParser();
		}
		return new ASMOptimizeProperty(this, name, objectProperty, entityProperty, defaultParser);
	}

}
